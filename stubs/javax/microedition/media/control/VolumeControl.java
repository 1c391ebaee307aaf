/* Stand-in for MMAPI's VolumeControl: keeps the level, 0 to 100. */
package javax.microedition.media.control;

import javax.microedition.media.Control;

public class VolumeControl implements Control {
    private int level = 100;

    public int setLevel(int level) {
        this.level = Math.max(0, Math.min(100, level));
        return this.level;
    }

    public int getLevel() {
        return level;
    }
}
