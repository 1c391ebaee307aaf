/*
 * Tests MainCanvas rules that need no running game: text wrapping, touch hit tests, key-repeat
 * timing and option value steps. The canvas is built with null and never started, so each call is
 * checked on its own.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidpTestRunner.class)
public class MainCanvasRulesTest {
    final MainCanvas mc = new MainCanvas(null);

    /**
     * Converts each char[] line to a String, so the arrays compare by content.
     */
    String[] lines(String s, int width) {
        return Arrays.stream(mc.groupString(s, width)).map(String::valueOf).toArray(String[]::new);
    }

    @Test
    public void groupStringBreaksAndWraps() {
        // A # breaks the line and is dropped.
        assertArrayEquals(new String[]{"ab", "cd"}, lines("ab#cd", 0));
        assertArrayEquals("a # that starts a line is text", new String[]{"ab", "#cd"}, lines("ab##cd", 0));
        assertArrayEquals(new String[]{"#ab"}, lines("#ab", 0));
        // A width of exactly two characters makes every third character start a new line.
        int two = MainCanvas.font.stringWidth("一二");
        assertArrayEquals("the overflowing character starts the next line",
                new String[]{"一二", "三四", "五"}, lines("一二三四五", two));
        assertArrayEquals("width 0 does not wrap", new String[]{"一二三四五"}, lines("一二三四五", 0));
        assertEquals(0, mc.groupString("", 592).length);
    }

    @Test
    public void checkButtonHitsInsideTheRightAndBottomEdges() {
        // (59, 359) is the last point inside button 1 and (60, 320) is outside it; a hit sets key
        // and clears downX.
        assertEquals(1, mc.checkButton(0, 59, 359));
        assertEquals(-6, MainCanvas.key);
        assertEquals(-1, mc.downX);
        assertEquals(2, mc.checkButton(0, 587, 309));
        assertEquals(-7, MainCanvas.key);
        MainCanvas.key = 0;
        assertEquals(-1, mc.checkButton(0, 60, 320));
        assertEquals(-1, mc.checkButton(0, 10, 306));
        assertEquals("a miss leaves the key", 0, MainCanvas.key);
    }

    @Test
    public void isSelectTestsATwoPixelBoxAgainstEachRow() {
        // rows of 50x20 at (10, 100 + 30 i)
        assertEquals(0, mc.isSelect(3, 8, 98, 10, 100, 50, 20, 30, 0));
        assertEquals(-1, mc.isSelect(3, 7, 105, 10, 100, 50, 20, 30, 0));
        // x 60 is 10 + 50, past the row's right edge.
        assertEquals(-1, mc.isSelect(3, 60, 105, 10, 100, 50, 20, 30, 0));
        // y 128 is 2 above row 1 at 130; y 125 is 5 below row 0 and 5 above row 1, so it hits
        // neither.
        assertEquals(1, mc.isSelect(3, 20, 128, 10, 100, 50, 20, 30, 0));
        assertEquals(-1, mc.isSelect(3, 20, 125, 10, 100, 50, 20, 30, 0));
        // Row 2 would start at 160, but a length of 2 tests only rows 0 and 1.
        assertEquals("only length rows", -1, mc.isSelect(2, 20, 165, 10, 100, 50, 20, 30, 0));
    }

    @Test
    public void keyDelayShortensTheGapsOfAHeldKey() throws Exception {
        Field delay = MainCanvas.class.getDeclaredField("key_delay");
        delay.setAccessible(true);
        StringBuilder gaps = new StringBuilder();
        int frames = 0;
        // Counts the frames between calls that act, spaced the way the game loop would space them.
        for (int acts = 0; acts < 5; frames++) {
            // the run loop's countdown, one frame at a time; a call only once it has run down
            if ((byte) delay.get(mc) > 0) {
                delay.set(mc, (byte) ((byte) delay.get(mc) - 1));
                continue;
            }
            assertFalse(mc.key_delay());
            gaps.append(frames).append(' ');
            // frames is set to -1 because the loop's frames++ runs next, so counting restarts at
            // 0.
            frames = -1;
            acts++;
        }
        // The gaps run 6, 4, 2, then 0: the delay shrinks by 2 with each act while the key stays
        // held.
        assertEquals("0 6 4 2 0 ", gaps.toString());
        // After a release the next call acts, a call during the delay returns true, and the
        // following act sets the gap to 6 again.
        mc.keyReleased(0);
        assertFalse(mc.key_delay());
        assertTrue("a call while the delay runs", mc.key_delay());
        delay.set(mc, (byte) 0);
        mc.key_delay();
        assertEquals("resets the gap to 6", (byte) 6, delay.get(mc));
    }

    @Test
    public void keyOptionWrapsBothWays() {
        mc.cwaSound = new CwaSound(mc);
        // 90 is the top step, so stepping up wraps to 0 and turns the sound off.
        mc.volume = 90;
        mc.keyOption(0);
        assertEquals(0, mc.volume);
        assertFalse(mc.sound_on);
        // key -3 steps 0 back to 90, turning the sound on and passing the volume to cwaSound; key
        // -4 steps 90 on to 0.
        MainCanvas.key = -3;
        mc.keyOption(1);
        assertEquals(90, mc.volume);
        assertTrue(mc.sound_on);
        assertEquals(90, mc.cwaSound.volume);
        MainCanvas.key = -4;
        mc.keyOption(1);
        assertEquals(0, mc.volume);
    }
}
