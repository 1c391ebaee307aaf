/* Stand-in for Nokia UI's FullCanvas: a Canvas that fills the screen, as every Canvas here does. */
public abstract class FullCanvas extends javax.microedition.lcdui.Canvas {
}
