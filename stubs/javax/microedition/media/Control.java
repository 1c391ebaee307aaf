/* Stand-in for MMAPI's Control: what Player.getControl hands out. */
package javax.microedition.media;

public interface Control {
}
