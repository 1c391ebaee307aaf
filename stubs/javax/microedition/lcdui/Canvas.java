/*
 * Stand-in for MIDP's Canvas on Android: the game paints into an off-screen 640x360 bitmap, which
 * a view draws scaled to fit; touches on that view come back as pointer events in screen pixels.
 */
package javax.microedition.lcdui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

public abstract class Canvas {
    public static final int KEY_NUM0 = 48, KEY_NUM1 = 49, KEY_NUM2 = 50, KEY_NUM3 = 51,
            KEY_NUM4 = 52, KEY_NUM5 = 53, KEY_NUM6 = 54, KEY_NUM7 = 55, KEY_NUM8 = 56,
            KEY_NUM9 = 57;
    static final int WIDTH = 640, HEIGHT = 360;

    final Bitmap screen = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
    private View view;
    private boolean repaintPending;

    protected abstract void paint(Graphics g);

    /**
     * MIDP's repaint gets paint called by itself; here nothing paints until serviceRepaints runs,
     * on its caller's thread.
     */
    public void repaint() {
        repaintPending = true;
    }

    /** Paints a pending repaint now, on the calling thread, then shows it. */
    public void serviceRepaints() {
        synchronized (screen) {
            if (!repaintPending)
                return;
            repaintPending = false;
            paint(new Graphics(new android.graphics.Canvas(screen)));
        }
        if (view != null)
            view.postInvalidate();
    }

    protected void keyPressed(int keyCode) {
    }

    protected void keyReleased(int keyCode) {
    }

    protected void pointerPressed(int x, int y) {
    }

    protected void pointerDragged(int x, int y) {
    }

    protected void pointerReleased(int x, int y) {
    }

    protected void showNotify() {
    }

    protected void hideNotify() {
    }

    View createView(Context context) {
        view = new View(context) {
            private float scale() {
                return Math.min(getWidth() / (float) WIDTH, getHeight() / (float) HEIGHT);
            }

            @Override
            protected void onDraw(android.graphics.Canvas c) {
                synchronized (screen) {
                    c.save();
                    c.scale(scale(), scale());
                    c.drawBitmap(screen, 0, 0, null);
                    c.restore();
                }
            }

            @Override
            public boolean onTouchEvent(MotionEvent e) {
                int x = (int) (e.getX() / scale()), y = (int) (e.getY() / scale());
                switch (e.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN: pointerPressed(x, y); break;
                    case MotionEvent.ACTION_MOVE: pointerDragged(x, y); break;
                    case MotionEvent.ACTION_UP: pointerReleased(x, y); break;
                }
                return true;
            }
        };
        return view;
    }
}
