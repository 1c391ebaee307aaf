/*
 * Stand-in for MMAPI's Player: there is no audio device here, so the player holds the bytes it
 * read and keeps its state, loop count and volume as a real one would.
 */
package javax.microedition.media;

import javax.microedition.media.control.VolumeControl;

public class Player {
    public static final int CLOSED = 0, UNREALIZED = 100, REALIZED = 200, PREFETCHED = 300,
            STARTED = 400;

    private final byte[] data;
    private int state = UNREALIZED;
    private int loopCount = 1;
    private final VolumeControl volume = new VolumeControl();

    Player(byte[] data) {
        this.data = data;
    }

    public int getState() {
        return state;
    }

    public void realize() {
        if (state == UNREALIZED)
            state = REALIZED;
    }

    public void prefetch() {
        realize();
        if (state == REALIZED)
            state = PREFETCHED;
    }

    public void start() {
        prefetch();
        if (state == PREFETCHED)
            state = STARTED;
    }

    public void stop() {
        if (state == STARTED)
            state = PREFETCHED;
    }

    public void close() {
        state = CLOSED;
    }

    public void setLoopCount(int count) {
        // Any count is kept here, unlike MMAPI, which throws IllegalArgumentException for zero.
        loopCount = count;
    }

    public Control getControl(String type) {
        // Only the short name matches in this stub; MMAPI also accepts the fully qualified control
        // name.
        return "VolumeControl".equals(type) ? volume : null;
    }
}
