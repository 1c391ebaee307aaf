/* Stand-in for MMAPI's Manager: a player over the whole stream. */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

public class Manager {
    public static Player createPlayer(InputStream stream, String type) throws IOException {
        // A null stream gives IOException in this stub, unlike MMAPI, which throws
        // IllegalArgumentException; the content type is ignored, so none is refused.
        if (stream == null)
            throw new IOException("no stream");
        return new Player(stream.readAllBytes());
    }
}
