/*
 * Checks MainCanvas's touch walk and swipe by feeding it frames by hand. walkTo places a tap on a
 * tile and calls gogogo once per frame. Whenever gogogo leaves keyRepeat set, walkTo records
 * MainCanvas.key and passes it to key_gameRun, which moves the player 16 px and clears keyRepeat.
 * @Before resets the static map position and keyRepeat, which the tests share.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** MainCanvas's touch walk and swipe, frame by frame, without the game thread. */
@RunWith(MidpTestRunner.class)
public class WalkRulesTest {
    final MainCanvas mc = new MainCanvas(null);
    /**
     * Each key the walk produced, space-separated, so one string checks a whole walk.
     */
    String keys = "";

    @Before
    public void onTheMap() {
        // 320, 192 is Map's START_X, START_Y, so the player's tile spans x 320..335 and y
        // 176..191.
        mc.game_state = 30;
        GameRun.run_state = -10;
        Map.XX = 320;
        Map.pointYY = 192;
        MainCanvas.keyRepeat = false;
    }

    /** A tap at tile (dx, dy) from the player's, then frames as the run loop gives them. */
    void walkTo(int dx, int dy) {
        // The tap hits the tile's top-left pixel. For walkTo(1, 3) that is x 336 and y 192 - 16 +
        // 48 = 224, the tile whose pointYY is 240.
        mc.intXX = mc.downX = Map.XX + dx * 16;
        mc.intYY = mc.downY = Map.pointYY - 16 + dy * 16;
        mc.point_show = true;
        // Twenty frames outlast every walk here, the longest being four steps, so the spare frames
        // confirm that nothing more is pressed.
        for (int frame = 0; frame < 20; frame++) {
            mc.gogogo();
            if (MainCanvas.keyRepeat) {
                keys += MainCanvas.key + " ";
                mc.gr.key_gameRun(MainCanvas.key);
            }
        }
    }

    @Test
    public void theLongerAxisGoesFirstAndTwoSwitchesStop() {
        // dy 3 outranks dx 1, so the walk goes three -2 (down), then one -4 (right).
        walkTo(1, 3);
        assertEquals("-2 -2 -2 -4 ", keys);
        assertEquals("stopped", -1, mc.downX);
        assertFalse(MainCanvas.keyRepeat);
        assertEquals("on the tapped tile", 336, Map.XX);
        assertEquals(240, Map.pointYY);
        keys = "";
        walkTo(-3, 1);
        assertEquals("-3 -3 -3 -2 ", keys);
        assertEquals(-1, mc.downX);
        keys = "";
        walkTo(2, 0);
        assertEquals("no step past the tile on either switch", "-4 -4 ", keys);
    }

    @Test
    public void anExactDiagonalOrTheSameTileStops() {
        walkTo(2, -2);
        assertEquals("", keys);
        assertEquals(-1, mc.downX);
        walkTo(0, 0);
        assertEquals("", keys);
        assertEquals(320, Map.XX);
    }

    @Test
    public void aSwipeInState17PressesItsDirectionThenCoolsDown() {
        // A drag leaves key_c at 4, which blocks the next drag, so key_c is zeroed before each
        // drag that should count.
        mc.gr.map.my_state = 17;
        mc.key_c = 0;
        mc.downX = 300;
        mc.downY = 150;
        mc.pointerDragged(270, 155);
        assertEquals(-3, MainCanvas.key);
        assertEquals(4, mc.key_c);
        MainCanvas.key = 0;
        mc.pointerDragged(300, 200);
        assertEquals("cooling down", 0, MainCanvas.key);
        mc.key_c = 0;
        mc.pointerDragged(305, 230);
        assertEquals(-2, MainCanvas.key);
        mc.key_c = 0;
        MainCanvas.key = 0;
        mc.pointerDragged(315, 160);
        assertEquals("20 px is no swipe", 0, MainCanvas.key);
        assertEquals(4, mc.key_c);
        mc.key_c = 0;
        mc.pointerDragged(300, 90);
        assertEquals("outside the centre", 0, MainCanvas.key);
        mc.gr.map.my_state = 0;
        mc.pointerDragged(250, 150);
        assertFalse(MainCanvas.key == -3);
    }
}
