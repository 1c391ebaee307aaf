/*
 * Stand-in for WMA's MessageConnection. Sending a text is carrier billing, which is not here: a
 * send is refused as unpaid unless a test has called accept(true); then the last address and
 * payload are kept for it to read.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public class MessageConnection implements Connection {
    public static final String TEXT_MESSAGE = "text";
    private static boolean accept;
    private static String lastAddress, lastPayload;

    public MessageConnection(String url) {
    }

    public Message newMessage(String type) {
        // The type is ignored and every message is a TextMessage, unlike WMA, where BINARY_MESSAGE
        // gives a BinaryMessage.
        return new TextMessage();
    }

    public void send(Message message) throws IOException {
        if (!accept)
            throw new IOException("unpaid: the billing service refused the message");
        lastAddress = ((TextMessage) message).address;
        lastPayload = ((TextMessage) message).payload;
    }

    public void close() {
    }

    /** For a test only: let sends through, or refuse them again. */
    public static void accept(boolean accepting) {
        accept = accepting;
        lastAddress = lastPayload = null;
    }

    public static String lastAddress() {
        return lastAddress;
    }

    public static String lastPayload() {
        return lastPayload;
    }
}
