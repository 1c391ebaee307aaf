/*
 * Plays one MIDI track at a time for MainCanvas through a single MMAPI Player: setMusic builds or
 * reuses it, soundStop halts it, and soundPlay starts it again. The volume field is read on every
 * setMusic call, so it must be set before the music starts.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class CwaSound {
    MainCanvas mc;
    byte volume;
    Player snd_music;
    /**
     * -1 matches no track id, so the first setMusic call always builds a player.
     */
    int musicID = -1;
    /** Whether each music loops; only music 0 exists. */
    boolean[] loop = {true};

    public CwaSound(MainCanvas mc) {
        this.mc = mc;
    }

    /**
     * Plays /music/<id>.mid: a new player when the id changes or restart is set, looping forever
     * when loop is set, at the current volume. Returns true when it plays.
     */
    public boolean setMusic(int id, boolean loop, boolean restart) {
        try {
            // Reusing the player skips reloading and prefetching; only a new id or restart opens
            // the file again.
            if (snd_music == null || id != musicID || restart) {
                // The old player is closed first, so its resources are released before another
                // MIDI is opened.
                if (snd_music != null)
                    snd_music.close();
                InputStream in = CwaSound.class.getResourceAsStream("/music/" + id + ".mid");
                snd_music = Manager.createPlayer(in, "audio/midi");
                musicID = id;
                // Realize and then prefetch take the player through MMAPI's states in order, so
                // start below can begin at once.
                snd_music.realize();
                snd_music.prefetch();
            }
            // -1 is MMAPI's loop-forever count; 1 plays the track once.
            snd_music.setLoopCount(loop ? -1 : 1);
            ((VolumeControl) snd_music.getControl("VolumeControl")).setLevel(volume);
            snd_music.start();
            return true;
        } catch (Exception e) {
            // Dropping the player makes the next setMusic build a new one, through the null check
            // above.
            snd_music = null;
            return false;
        }
    }

    /**
     * Starts the current player again when play is set.
     */
    public void soundPlay(boolean play) {
        if (play && snd_music != null)
            snd_music.start();
    }

    /**
     * Stops the music; returns false, which is no longer playing.
     */
    public boolean soundStop() {
        if (snd_music != null)
            snd_music.stop();
        return false;
    }
}
