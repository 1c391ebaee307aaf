/*
 * Wraps java.util.Base64 behind one static call. The call spells out the full name because this
 * class has the same simple name.
 */
import java.nio.charset.StandardCharsets;

public class Base64 {
    /**
     * Standard Base64 of the UTF-8 bytes of s.
     */
    public static String encode(String s) {
        return java.util.Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }
}
