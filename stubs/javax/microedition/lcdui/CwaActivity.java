/*
 * Stand-in for the J2ME-on-Android host activity: it creates the MIDlet named in /game.jad,
 * tells the shown Canvas of pause and resume, and hands Android keys to it as MIDP key codes.
 */
package javax.microedition.lcdui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import javax.microedition.midlet.MIDlet;

public class CwaActivity extends Activity {
    public static CwaActivity current;
    public MIDlet midlet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        current = this;
        try (BufferedReader jad = new BufferedReader(new InputStreamReader(
                CwaActivity.class.getResourceAsStream("/game.jad"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = jad.readLine()) != null) {
                if (line.startsWith("MIDlet-1:")) {
                    String name = line.substring(line.lastIndexOf(',') + 1).trim();
                    midlet = (MIDlet) Class.forName(name).getDeclaredConstructor().newInstance();
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot start the MIDlet of /game.jad", e);
        }
    }

    private Canvas shown() {
        return Display.getDisplay(midlet).getCurrent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shown() != null)
            shown().showNotify();
        midlet.startApp();
    }

    @Override
    protected void onPause() {
        if (shown() != null)
            shown().hideNotify();
        midlet.pauseApp();
        super.onPause();
    }

    /** A MIDlet that called notifyDestroyed() has already finished the activity. */
    @Override
    protected void onDestroy() {
        if (!isFinishing())
            midlet.destroyApp(true);
        super.onDestroy();
    }

    static int midpKey(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP: return -1;
            case KeyEvent.KEYCODE_DPAD_DOWN: return -2;
            case KeyEvent.KEYCODE_DPAD_LEFT: return -3;
            case KeyEvent.KEYCODE_DPAD_RIGHT: return -4;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER: return -5;
            case KeyEvent.KEYCODE_MENU: return -6;
            case KeyEvent.KEYCODE_BACK: return -7;
            case KeyEvent.KEYCODE_STAR: return 42;
            case KeyEvent.KEYCODE_POUND: return 35;
        }
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)
            return Canvas.KEY_NUM0 + keyCode - KeyEvent.KEYCODE_0;
        return 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int key = midpKey(keyCode);
        if (key == 0 || shown() == null)
            return super.onKeyDown(keyCode, event);
        shown().keyPressed(key);
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        int key = midpKey(keyCode);
        if (key == 0 || shown() == null)
            return super.onKeyUp(keyCode, event);
        shown().keyReleased(key);
        return true;
    }
}
