/*
 * Stand-in for MIDP's Graphics on Android: draws on an android.graphics.Canvas, with MIDP's
 * anchors, translation and clip.
 */
package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

public class Graphics {
    public static final int HCENTER = 1, VCENTER = 2, LEFT = 4, RIGHT = 8, TOP = 16, BOTTOM = 32,
            BASELINE = 64;

    private final android.graphics.Canvas canvas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Font font = Font.getFont(0, 0, 0);
    private int tx, ty;

    Graphics(android.graphics.Canvas canvas) {
        this.canvas = canvas;
        canvas.save();
    }

    public void setColor(int rgb) {
        paint.setColor(0xFF000000 | rgb);
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public void translate(int x, int y) {
        tx += x;
        ty += y;
    }

    /** Replaces the clip; x and y are in translated coordinates. */
    public void setClip(int x, int y, int w, int h) {
        canvas.restoreToCount(1);
        canvas.save();
        canvas.clipRect(x + tx, y + ty, x + tx + w, y + ty + h);
    }

    public void fillRect(int x, int y, int w, int h) {
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(x + tx, y + ty, x + tx + w, y + ty + h, paint);
    }

    /** Fills the polygon in an ARGB colour; DirectGraphics draws with it. */
    public void fillPolygon(int[] xs, int xOffset, int[] ys, int yOffset, int n, int argb) {
        Path path = new Path();
        for (int i = 0; i < n; i++) {
            float x = xs[xOffset + i] + tx, y = ys[yOffset + i] + ty;
            if (i == 0)
                path.moveTo(x, y);
            else
                path.lineTo(x, y);
        }
        path.close();
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setColor(argb);
        canvas.drawPath(path, fill);
    }

    private static int left(int x, int w, int anchor) {
        if ((anchor & HCENTER) != 0)
            return x - w / 2;
        return (anchor & RIGHT) != 0 ? x - w : x;
    }

    private static int top(int y, int h, int anchor) {
        if ((anchor & VCENTER) != 0)
            return y - h / 2;
        return (anchor & BOTTOM) != 0 ? y - h : y;
    }

    /**
     * MIDP rejects VCENTER for text with IllegalArgumentException; here it centres the text.
     */
    public void drawString(String s, int x, int y, int anchor) {
        Paint text = font.paint(paint.getColor());
        Paint.FontMetricsInt m = text.getFontMetricsInt();
        int baseline = (anchor & BASELINE) != 0 ? y
                : top(y, m.descent - m.ascent, anchor) - m.ascent;
        canvas.drawText(s, left(x, font.stringWidth(s), anchor) + tx, baseline + ty, text);
    }

    /**
     * MIDP rejects BASELINE for images with IllegalArgumentException; here it acts as TOP.
     */
    public void drawImage(Image img, int x, int y, int anchor) {
        int w = img.getWidth(), h = img.getHeight();
        int l = left(x, w, anchor) + tx, t = top(y, h, anchor) + ty;
        canvas.drawBitmap(img.bitmap, null, new Rect(l, t, l + w, t + h), null);
    }
}
