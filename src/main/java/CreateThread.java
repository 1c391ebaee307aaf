/**
 * Loads the game on its own thread while MainCanvas shows the loading screen (game_state 20).
 * createOver is 0 while it loads and -1 once the game is ready to run.
 */
public class CreateThread extends Thread {
    private final GameRun gr;

    /**
     * Sets threadType and createOver before start(), so neither the new thread nor the canvas sees
     * values left by an earlier load.
     */
    public CreateThread(GameRun gr, int type) {
        this.gr = gr;
        gr.threadType = (byte) type;
        gr.createOver = 0;
        start();
    }

    /**
     * createOver turns -1 only after rmsOptions returns; if that call throws, the thread ends with
     * createOver still 0.
     */
    public void run() {
        gr.rmsOptions(0, null, 1);
        gr.createOver = -1;
    }
}
