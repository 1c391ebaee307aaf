import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class XConnection extends MIDlet
{
    private MainCanvas gamecanvas = new MainCanvas(this);

    /**
     * The canvas is shown and started here, before startApp. startApp does nothing, so resuming
     * does not restart the game.
     */
    public XConnection() {
        Display.getDisplay(this).setCurrent(gamecanvas);

        gamecanvas.game_start();
    }

    public void startApp() {
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean parm) {
        if (gamecanvas != null)
            gamecanvas.game_stop();
        notifyDestroyed();
    }
    
}
