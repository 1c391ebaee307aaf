/*
 * Drives the whole game the way a player would. Each test starts the app anew through newGame,
 * then checks saving, walking on the map and the pause menu through the public state of
 * MainCanvas, GameRun and Map.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class GameTest extends Host {
    /**
     * The map's colour at (600, 240) while the on-screen buttons are hidden, so any other colour
     * there shows they are drawn.
     */
    static final int GROUND = 0xFF4A8C3A;

    /** From the menu, past the intro, 新游戏 confirmed, to the map. */
    void newGame() {
        openMenu();
        // A tap off the buttons skips the intro and leaves the selection on the first option,
        // which must be 新游戏 when no save exists.
        tap(400, 150);
        assertEquals("新游戏", mc.gr.action_str[mc.gr.selectx]);
        key("DPAD_CENTER");
        // Every test here waits for game_state 30 with run_state -10 as the map.
        waitFor("the map", () -> mc.game_state == 30 && GameRun.run_state == -10);
    }

    /** The pause menu's 系统 tab, down to row, confirmed. */
    void systemRow(int row) {
        key("MENU");
        key("DPAD_RIGHT");
        for (int i = 0; i < row; i++)
            key("DPAD_DOWN");
        key("DPAD_CENTER");
    }

    @Test
    public void newGameLoadsThenPlaysAndAsksBeforeOverwriting() {
        newGame();
        assertEquals("saved as it starts", 0, mc.otherV[0]);
        // -1 shows that the loading thread has finished.
        assertEquals(-1, mc.gr.createOver);
        // Row 3 of 系统 leads back to the main menu, game_state 40.
        systemRow(3);
        waitFor("the menu", () -> mc.game_state == 40);
        tap(400, 150);
        // From 继续游戏, which leads when a save exists, one step right reaches the next option, and 5
        // confirms it.
        key("DPAD_RIGHT");
        key("5");
        assertEquals(2, mc.menu_state);
        // Because a save exists, confirming asks whether to erase all earlier records (menu_state
        // 2) instead of starting.
        assertEquals("这将清除您之前的所有记录，是否继续？", mc.gr.gogoString);
        // BACK declines and MENU reopens the prompt; a second MENU agrees, and the new game begins
        // at START_X.
        key("BACK");
        assertEquals(0, mc.menu_state);
        key("MENU");
        assertEquals(2, mc.menu_state);
        key("MENU");
        waitFor("a new game", () -> mc.game_state == 30 && GameRun.run_state == -10);
        assertEquals(Map.START_X, Map.XX);
    }

    @Test
    public void continueLoadsTheSavedPosition() {
        newGame();
        key("DPAD_LEFT");
        key("DPAD_UP");
        systemRow(3);
        waitFor("the menu", () -> mc.game_state == 40);
        tap(400, 150);
        assertEquals("继续游戏", mc.gr.action_str[mc.gr.selectx]);
        // Zeroing the position first proves that the values after loading come from the save, not
        // from statics left by the walk.
        Map.XX = Map.pointYY = 0;
        key("DPAD_CENTER");
        waitFor("the map", () -> mc.game_state == 30 && GameRun.run_state == -10);
        // One step left and one step up, 16 pixels each, is what the save held.
        assertEquals(Map.START_X - 16, Map.XX);
        assertEquals(Map.START_Y - 16, Map.pointYY);
    }

    @Test
    public void theMapWalksByKeyAndTapAndOpensThePauseMenu() {
        newGame();
        key("DPAD_RIGHT");
        key("DPAD_UP");
        // Each key moves one 16-pixel step.
        assertEquals(Map.START_X + 16, Map.XX);
        assertEquals(Map.START_Y - 16, Map.pointYY);
        int x = Map.XX, y = Map.pointYY;
        List<int[]> path = new ArrayList<>();
        tap(x + 48 + 5, y + 5);
        // Every poll records the position, so the path can be checked once downX is back at -1 and
        // the walk is over.
        waitFor("the walk ends", () -> {
            path.add(new int[]{Map.XX, Map.pointYY});
            return mc.downX == -1;
        });
        assertEquals(x + 48, Map.XX);
        assertEquals(y + 16, Map.pointYY);
        // Each sample lies on the start row or the target column, so the walk never moves
        // diagonally or goes down first.
        for (int[] at : path)
            assertTrue("across first, then down", at[1] == y || at[0] == x + 48);
        assertEquals(GROUND, shot().getPixel(600, 240));
        // A tap at (600, 330) shows the buttons, which cover the ground pixel checked above;
        // tapping that spot then sets run_state 97.
        tap(600, 330);
        assertTrue(mc.isButton);
        assertNotEquals("the buttons show", GROUND, shot().getPixel(600, 240));
        tap(600, 240);
        assertEquals(97, GameRun.run_state);
        // BACK leaves 97 for -10, and a second BACK returns to 97, so BACK works in both
        // directions here.
        key("BACK");
        assertEquals(-10, GameRun.run_state);
        key("BACK");
        assertEquals(97, GameRun.run_state);
    }

    @Test
    public void thePauseMenuActsByTapAndKey() {
        newGame();
        key("MENU");
        // Taps along the top pick the tab: (340, 60) picks tab 1, and (250, 50) later picks tab 0.
        tap(340, 60);
        assertEquals(1, mc.gr.selectx);
        tap(300, 88);
        assertNotNull("保存游戏 says so", mc.gr.showS);
        // A tap lower down dismisses the message and clears showS.
        tap(300, 250);
        assertNull(mc.gr.showS);
        tap(300, 123);
        // The volume row steps the volume by 30, from its start value of 30 to 60.
        assertEquals(60, mc.volume);
        tap(300, 157);
        // The next row opens help in game_state 40; BACK from there returns to the same tab and
        // row.
        assertEquals(4, mc.menu_state);
        assertEquals(40, mc.game_state);
        key("BACK");
        assertEquals(30, mc.game_state);
        assertEquals(97, GameRun.run_state);
        assertEquals(1, mc.gr.selectx);
        assertEquals(2, mc.gr.selecty);
        tap(250, 50);
        assertEquals(0, mc.gr.selectx);
        // Row 0 of tab 0 returns to -10, and so does a tap at (600, 340) once the menu is open.
        tap(300, 88);
        assertEquals(-10, GameRun.run_state);
        key("MENU");
        tap(600, 340);
        assertEquals(-10, GameRun.run_state);
    }

    @Test
    public void leavingAndReturningResumesOnATap() {
        newGame();
        // Pausing sets game_state 100; after resuming, run_state 98 waits for a tap before play
        // goes on.
        app.pause();
        assertEquals(100, mc.game_state);
        app.resume();
        waitMs(100);
        assertEquals(98, GameRun.run_state);
        tap(320, 180);
        assertEquals(-10, GameRun.run_state);
        // The second pause happens inside help, and the tap brings back help itself rather than
        // the map.
        systemRow(2);
        assertEquals(4, mc.menu_state);
        app.pause();
        app.resume();
        waitMs(100);
        assertEquals(98, GameRun.run_state);
        tap(320, 180);
        assertEquals("back in help", 40, mc.game_state);
        key("BACK");
        assertEquals(97, GameRun.run_state);
    }

    @Test
    public void quitAfterPlayingThenContinueAtTheNextStart() {
        newGame();
        // The step down before saving lets the restart prove that the saved position survived.
        key("DPAD_DOWN");
        systemRow(3);
        waitFor("the menu", () -> mc.game_state == 40);
        tap(400, 150);
        // Two steps left from 继续游戏 reach 退出.
        key("DPAD_LEFT");
        key("DPAD_LEFT");
        assertEquals("退出", mc.gr.action_str[mc.gr.selectx]);
        key("DPAD_CENTER");
        waitFor("the activity finishes", () -> app.get().isFinishing());
        // The activity is torn down as the system would do it, and openMenu then builds a new one
        // with the saved files kept.
        app.pause().stop().destroy();
        openMenu();
        tap(400, 150);
        assertEquals("继续游戏", mc.gr.action_str[mc.gr.selectx]);
        key("DPAD_CENTER");
        waitFor("the map", () -> mc.game_state == 30 && GameRun.run_state == -10);
        // START_Y + 16 matches the single step down taken before quitting.
        assertEquals(Map.START_Y + 16, Map.pointYY);
    }
}
