import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

public class StartTest extends Host {
    @Test
    public void startsOnTheMusicPromptThenTheMenuWithMusic() {
        start();
        waitFor("the music prompt", () -> mc.game_state == 10);
        tap(10, 340);
        waitFor("the main menu", () -> mc.game_state == 40);
        assertTrue(mc.sound_on);
        assertEquals(Player.STARTED, mc.cwaSound.snd_music.getState());
        assertEquals("the title from fengmian.png", 0xFFE07020, shot().getPixel(320, 100));
    }
}
