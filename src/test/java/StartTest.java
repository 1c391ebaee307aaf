/*
 * Checks a fresh start: after 是 on the music prompt, the menu shows with sound on, the player
 * running and the title drawn.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

public class StartTest extends Host {
    @Test
    public void startsOnTheMusicPromptThenTheMenuWithMusic() {
        openMenu();
        assertTrue(mc.sound_on);
        assertEquals(Player.STARTED, mc.cwaSound.snd_music.getState());
        assertEquals("the title from fengmian.png", 0xFFE07020, shot().getPixel(320, 100));
    }
}
