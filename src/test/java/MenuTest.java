/*
 * Drives the main menu by key and tap. The tests cover the intro, which holds input until it ends
 * or a tap skips it, option wrapping, the volume steps, help and about, quitting, and what pausing
 * does to the music. Colours are checked at fixed points of the 640x360 layout.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import javax.microedition.media.Player;

import org.junit.Test;

public class MenuTest extends Host {
    /**
     * These are the colours expected at fixed points: the option arrows, and a lit or unlit volume
     * step.
     */
    static final int TITLE = 0xFFE07020, STEP_ON = 0xFF40E040, STEP_OFF = 0xFF505050;

    /** A tap off the buttons injects KEY_NUM0, which skips the intro. */
    void skipIntro() {
        tap(400, 150);
    }

    boolean playing() {
        // STARTED is MMAPI's state for a running player.
        return mc.cwaSound.snd_music.getState() == Player.STARTED;
    }

    @Test
    public void theIntroPlaysOnceThenTheOptionShows() {
        openMenu();
        key("DPAD_RIGHT");
        // The intro is still playing, so the key is dropped and the selection stays on 新游戏.
        assertEquals("keys wait while the intro plays", 1, mc.gr.selectx);
        // Three seconds let the intro end on its own.
        waitMs(3000);
        key("DPAD_RIGHT");
        assertEquals(2, mc.gr.selectx);
        assertEquals("the option's arrows", TITLE, shot().getPixel(88, 290));
    }

    @Test
    public void aTapSkipsTheIntro() {
        openMenu();
        skipIntro();
        key("DPAD_RIGHT");
        assertEquals(2, mc.gr.selectx);
    }

    @Test
    public void leftAndRightWrapPastContinueWithoutASave() {
        openMenu();
        skipIntro();
        assertEquals("新游戏 first when there is no save", 1, mc.gr.selectx);
        key("DPAD_LEFT");
        // Left from 1 wraps to the last option, 5, skipping 继续游戏 at 0 because nothing is saved.
        assertEquals(5, mc.gr.selectx);
        // (233, 290) and (88, 290) are the right and left arrows, so right from 5 wraps to 1.
        tap(233, 290);
        assertEquals(1, mc.gr.selectx);
        tap(88, 290);
        assertEquals(5, mc.gr.selectx);
    }

    @Test
    public void musicStepsTheVolumeAndStopsAtZero() {
        openMenu();
        skipIntro();
        key("DPAD_RIGHT");
        // The volume starts at 30, and each confirm adds 30, wrapping from 90 to 0.
        assertEquals(30, mc.volume);
        key("DPAD_CENTER");
        assertEquals(60, mc.volume);
        assertEquals(STEP_ON, shot().getPixel(185, 279));
        key("DPAD_CENTER");
        key("DPAD_CENTER");
        assertEquals(0, mc.volume);
        assertFalse(mc.sound_on);
        // At 0 the player stops rather than just going silent, and the next step starts it again.
        assertFalse(playing());
        assertEquals(STEP_OFF, shot().getPixel(177, 279));
        key("DPAD_CENTER");
        assertEquals(30, mc.volume);
        assertTrue(playing());
    }

    @Test
    public void helpTurnsPagesAndReturnsToItsOption() {
        openMenu();
        skipIntro();
        key("DPAD_RIGHT");
        key("DPAD_RIGHT");
        // The tap confirms help, which must have at least two pages of text.
        tap(160, 290);
        assertEquals(4, mc.menu_state);
        assertTrue(mc.gr.page_max >= 2);
        assertTrue(mc.gr.aboutB.length > 10);
        key("DPAD_DOWN");
        assertEquals(1, mc.gr.help_page);
        // The left arrow turns back a page, as the DPAD does.
        tap(88, 290);
        assertEquals(0, mc.gr.help_page);
        key("DPAD_LEFT");
        // Left from the first page wraps to the last.
        assertEquals(mc.gr.page_max - 1, mc.gr.help_page);
        key("BACK");
        assertEquals(0, mc.menu_state);
        // BACK returns to the menu with help still selected.
        assertEquals("帮助", mc.gr.action_str[mc.gr.selectx]);
    }

    @Test
    public void aboutShowsAndBackReturns() {
        openMenu();
        skipIntro();
        key("DPAD_LEFT");
        // Left from 新游戏 wraps to 5, the about option, and key 5 confirms it.
        key("5");
        assertEquals(5, mc.menu_state);
        // A non-black corner shows that the about screen drew over the window.
        assertNotEquals(0xFF000000, shot().getPixel(1, 1));
        key("BACK");
        assertEquals(40, mc.game_state);
        assertEquals(0, mc.menu_state);
    }

    static boolean gameThreadRuns() {
        // The game thread is found by its stack, as any thread running MainCanvas.run.
        return Thread.getAllStackTraces().values().stream().anyMatch(trace -> Arrays.stream(trace)
                .anyMatch(e -> e.getClassName().equals("MainCanvas") && e.getMethodName().equals("run")));
    }

    void assertQuit() {
        waitFor("the activity finishes", () -> app.get().isFinishing());
        assertFalse(playing());
        // Quitting from the menu saves nothing, so no record file appears.
        assertFalse("nothing saved", new File(app.get().getFilesDir(), "rms-r10").exists());
        waitFor("the game thread ends", () -> !gameThreadRuns());
    }

    @Test
    public void quitStopsTheMusicAndCloses() {
        openMenu();
        skipIntro();
        key("DPAD_LEFT");
        key("DPAD_LEFT");
        assertEquals("退出", mc.gr.action_str[mc.gr.selectx]);
        // (10, 340) confirms; it is the same point that answers 是 on the music prompt.
        tap(10, 340);
        assertQuit();
    }

    @Test
    public void theQuitPromptReturnsOrQuits() {
        openMenu();
        skipIntro();
        key("BACK");
        // BACK opens the quit prompt, game_state 101, and BACK again closes it.
        assertEquals(101, mc.game_state);
        key("BACK");
        assertEquals(40, mc.game_state);
        // A tap at (620, 345) does what BACK does, in both directions.
        tap(620, 345);
        assertEquals(101, mc.game_state);
        tap(620, 345);
        assertEquals("返回 by tap", 40, mc.game_state);
        tap(620, 345);
        tap(10, 340);
        assertQuit();
    }

    @Test
    public void closingByTheSystemEndsTheGameThread() {
        openMenu();
        // Destroying the activity alone, with no quit chosen, must also end the game thread.
        app.pause().stop().destroy();
        assertTrue(app.get().isFinishing());
        waitFor("the game thread ends", () -> !gameThreadRuns());
    }

    @Test
    public void musicComesBackSixSecondsAfterReturning() {
        openMenu();
        app.pause();
        assertFalse(playing());
        app.resume();
        // At four seconds the music is still off; waitFor then allows up to ten more seconds.
        waitMs(4000);
        assertFalse(playing());
        waitFor("the music plays again", this::playing);
    }
}
