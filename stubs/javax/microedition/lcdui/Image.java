/*
 * Stand-in for MIDP's Image on Android: a bitmap read from the class path, or a mutable one.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class Image {
    final Bitmap bitmap;

    private Image(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static Image createImage(String name) throws IOException {
        try (InputStream in = Image.class.getResourceAsStream(name)) {
            Bitmap b = in == null ? null : BitmapFactory.decodeStream(in);
            if (b == null)
                throw new IOException("no image " + name);
            return new Image(b);
        }
    }

    /** A mutable image, white as MIDP makes it. */
    public static Image createImage(int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFFFFFFFF);
        return new Image(b);
    }

    public Graphics getGraphics() {
        // Any image, even one read from a resource, gets a Graphics here, unlike MIDP, which
        // throws IllegalStateException for an immutable image.
        return new Graphics(new android.graphics.Canvas(bitmap));
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }
}
