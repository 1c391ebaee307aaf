/* Stand-in for WMA's TextMessage: an address and a text. */
package javax.wireless.messaging;

public class TextMessage implements Message {
    String address, payload;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPayloadText(String text) {
        payload = text;
    }
}
