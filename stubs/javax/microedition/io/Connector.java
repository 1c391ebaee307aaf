/*
 * Stand-in for the Generic Connection Framework's Connector: sms:// gives a MessageConnection,
 * anything else an HttpConnection.
 */
package javax.microedition.io;

import java.io.IOException;

import javax.wireless.messaging.MessageConnection;

public class Connector {
    public static Connection open(String name) throws IOException {
        if (name.startsWith("sms://"))
            return new MessageConnection(name);
        // Unsupported schemes: ConnectionNotFoundException in MIDP, HttpConnection here.
        return new HttpConnection(name);
    }
}
