/* Stand-in for Nokia UI's DirectGraphics: ARGB polygons on a Graphics. */
import javax.microedition.lcdui.Graphics;

public class DirectGraphics {
    private final Graphics g;

    DirectGraphics(Graphics g) {
        this.g = g;
    }

    public void fillPolygon(int[] xs, int xOffset, int[] ys, int yOffset, int n, int argb) {
        g.fillPolygon(xs, xOffset, ys, yOffset, n, argb);
    }
}
