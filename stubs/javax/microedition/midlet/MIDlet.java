/*
 * Stand-in for MIDP's MIDlet on Android: CwaActivity creates it and drives its life cycle.
 */
package javax.microedition.midlet;

import javax.microedition.lcdui.CwaActivity;

public abstract class MIDlet {
    public abstract void startApp();

    public abstract void pauseApp();

    public abstract void destroyApp(boolean unconditional);

    /** Finishes the activity on the UI thread. */
    public final void notifyDestroyed() {
        CwaActivity activity = CwaActivity.current;
        activity.runOnUiThread(activity::finish);
    }
}
