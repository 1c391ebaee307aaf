/*
 * Stand-in for MIDP's Display on Android: setCurrent shows the canvas's view in the activity.
 */
package javax.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

public class Display {
    private static final java.util.Map<MIDlet, Display> displays = new java.util.WeakHashMap<>();
    private Canvas current;

    public static synchronized Display getDisplay(MIDlet midlet) {
        return displays.computeIfAbsent(midlet, m -> new Display());
    }

    /**
     * Unlike MIDP, this calls no hideNotify or showNotify.
     */
    public void setCurrent(Canvas canvas) {
        current = canvas;
        CwaActivity activity = CwaActivity.current;
        activity.runOnUiThread(() -> activity.setContentView(canvas.createView(activity)));
    }

    public Canvas getCurrent() {
        return current;
    }
}
