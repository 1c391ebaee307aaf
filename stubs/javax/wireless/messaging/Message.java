/* Stand-in for WMA's Message. */
package javax.wireless.messaging;

public interface Message {
}
