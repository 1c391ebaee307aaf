/*
 * Stand-in for MIDP's Font on Android: a text paint whose size follows MIDP's size constants.
 */
package javax.microedition.lcdui;

import android.graphics.Paint;

public class Font {
    public static final int SIZE_SMALL = 8, SIZE_MEDIUM = 0, SIZE_LARGE = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int pixels;

    private Font(int pixels) {
        this.pixels = pixels;
        paint.setTextSize(pixels);
    }

    /**
     * Face and style are ignored here; MIDP honours them, as in bold.
     */
    public static Font getFont(int face, int style, int size) {
        return new Font(size == SIZE_SMALL ? 16 : size == SIZE_LARGE ? 24 : 20);
    }

    public int stringWidth(String s) {
        return (int) Math.ceil(paint.measureText(s));
    }

    public int getHeight() {
        return pixels;
    }

    Paint paint(int argb) {
        Paint p = new Paint(paint);
        p.setColor(argb);
        return p;
    }
}
