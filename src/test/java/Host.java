/*
 * Gives the app-level tests and Play one way to run the game. start builds the activity under
 * Robolectric and takes the MainCanvas from the J2ME Display, while tap, key and the waits feed it
 * input as the game thread runs in real time. Every wait idles the main looper, because work the
 * game thread posts there runs only then. Each press is held until the game thread has taken it,
 * so a test can assert as soon as tap or key returns.
 */
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.galvelor.game.src.PetKing4_Activity;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part: starts the app as Android does and gives it taps and keys as a user does,
 * with real time passing for the game thread.
 */
@RunWith(MidpTestRunner.class)
public abstract class Host {
    ActivityController<PetKing4_Activity> app;
    MainCanvas mc;

    /** Starts the app as a new process would, its saves kept. */
    void start() {
        // Statics outlive the activity, so they are reset here; otherwise a test would begin in
        // the run_state or key state a previous test left.
        GameRun.run_state = 0;
        MainCanvas.keyRepeat = false;
        app = Robolectric.buildActivity(PetKing4_Activity.class).setup();
        // The canvas is reached through the midlet's Display, as the J2ME side sees it.
        mc = (MainCanvas) Display.getDisplay(app.get().midlet).getCurrent();
    }

    /** Starts the app and answers the music prompt with 是 (bottom left). */
    void openMenu() {
        start();
        waitFor("the music prompt", () -> mc.game_state == 10);
        tap(10, 340);
        waitFor("the main menu", () -> mc.game_state == 40);
    }

    @After
    public void stopGameThread() {
        // quitGame makes the game thread leave its loop, and the wait gives it time before the
        // next test builds another app.
        if (mc != null)
            mc.quitGame = true;
        waitMs(100);
    }

    /** Lets real time pass while the main thread handles what the game thread posts. */
    void waitMs(long ms) {
        long end = System.currentTimeMillis() + ms;
        // The do-while idles at least once, so waitMs(0) still runs pending main-thread work.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early instead of failing the test.
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    void waitFor(String what, BooleanSupplier condition) {
        // Each condition gets at most ten seconds and is polled every 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
            waitMs(20);
        // Checking the condition once more makes a failure report name what was never reached.
        assertTrue(what, condition.getAsBoolean());
    }

    View screen() {
        return app.get().findViewById(android.R.id.content);
    }

    /** Holds a press until the game thread has taken its key, at most 300 ms. */
    void hold() {
        // keyRepeat stays true while a press is pending, so the loop ends as soon as the game
        // thread takes it; at least 10 ms pass either way.
        long end = System.currentTimeMillis() + 300;
        do
            waitMs(10);
        while (MainCanvas.keyRepeat && System.currentTimeMillis() < end);
    }

    /** Presses at a point of the 640x360 screen, holds, and lets go. */
    void tap(int x, int y) {
        View v = screen();
        // Maps 640x360 points onto the view's real size; for example, x 320 is the middle whatever
        // the width.
        float sx = x * v.getWidth() / 640f, sy = y * v.getHeight() / 360f;
        long t = SystemClock.uptimeMillis();
        // Both events share the down time t, as the events of one gesture do in Android.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, sx, sy, 0));
        hold();
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, sx, sy, 0));
        // The short wait lets the game react to the release before the caller asserts.
        waitMs(60);
    }

    /** Presses an Android key (KEYCODE_ less its prefix), holds, and lets go. */
    void key(String name) {
        // The name is appended to KEYCODE_, so "DPAD_CENTER" becomes KEYCODE_DPAD_CENTER.
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
        app.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        hold();
        app.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        waitMs(60);
    }

    /** What the activity's window shows. */
    Bitmap shot() {
        // Idling first lets drawing posted by the game thread reach the view before it is
        // rendered.
        shadowOf(Looper.getMainLooper()).idle();
        View v = app.get().getWindow().getDecorView();
        // ARGB_8888 keeps full colour, so getPixel returns values comparable with the tests' 0xFF
        // colour constants.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new android.graphics.Canvas(b));
        return b;
    }
}
