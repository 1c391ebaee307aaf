/*
 * Tests small tools outside the game: the SMS sender against MessageConnection, which records the
 * last text and accepts only when told to; UDS serialization; the WBTool command line; and YScroll
 * drawing into an offscreen Image.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.microedition.lcdui.Image;
import javax.wireless.messaging.MessageConnection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidpTestRunner.class)
public class ToolsTest {
    @After
    public void refuseTextsAgain() {
        // accept is class-wide, so each test leaves texts refused for the next one.
        MessageConnection.accept(false);
    }

    @Test
    public void smsSenderSendsTheLastTextItWasGiven() {
        SMSSender sender = new SMSSender(null);
        // getInstance hands back the sender that was already built.
        assertSame(sender, SMSSender.getInstance(null));
        // callBack stores the text that send will use.
        sender.callBack("PAY 7");
        assertFalse("the billing service answers unpaid", sender.send((byte) 0, (byte) 0));
        MessageConnection.accept(true);
        sender.goSend((byte) 3, (byte) 1);
        assertEquals(4, sender.sending);
        assertNull("goSend only records", MessageConnection.lastPayload());
        // Once texts are accepted, send succeeds, and the recorded payload is the stored text.
        assertTrue(sender.send((byte) 0, (byte) 0));
        assertEquals("sms://1066800135", MessageConnection.lastAddress());
        assertEquals("PAY 7", MessageConnection.lastPayload());
    }

    @Test
    public void udsReadsBackWhatItWrites() throws Exception {
        UDS uds = new UDS();
        uds.userID = "u1";
        uds.userAgent = "MIDP-2.0 phone";
        uds.userProductionID = 12;
        uds.spid = 2;
        uds.cpid = 34;
        uds.userIAP = 1;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        uds.serialize(new DataOutputStream(bytes));
        UDS back = new UDS();
        back.deserialize(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        // The fields come back tab-separated, with the agent last and its space intact.
        assertEquals("u1\t12\t2\t34\t1\tMIDP-2.0 phone", back.toString());
    }

    String wbTool(String... args) {
        // Output is captured by swapping System.out, which is always restored in finally, even if
        // main throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            WBTool.main(args);
        } finally {
            System.setOut(out);
        }
        // trim drops the trailing newline that println adds.
        return printed.toString().trim();
    }

    @Test
    public void wbToolPrintsTheBase64OfItsFields() {
        // The expected output is "wb: " followed by the Base64 of the comma-joined fields, with
        // the two arguments filling the first two fields.
        assertEquals("wb: " + Base64.getEncoder().encodeToString(
                "12,34,02,0,http://wap.partner.example/WServlet".getBytes(StandardCharsets.UTF_8)),
                wbTool("12", "34"));
    }

    @Test
    public void wbToolRefusesMissingOrBadArguments() {
        // A single argument prints the usage text, and a non-numeric id or a cpId of 0 is refused.
        assertTrue(wbTool("12").startsWith("Usage:"));
        assertTrue(wbTool("x", "34").startsWith("args[0] productionId error"));
        assertTrue(wbTool("12", "0").startsWith("args[1] cpId error"));
    }

    @Test
    public void yScrollDrawsTheThumbWhereItHasScrolled() throws Exception {
        Image image = Image.createImage(40, 120);
        // The Image's private bitmap is read by reflection so its pixels can be checked.
        java.lang.reflect.Field field = Image.class.getDeclaredField("bitmap");
        field.setAccessible(true);
        Bitmap pixels = (Bitmap) field.get(image);
        // The bar sits at (10, 10), 12 wide and 100 tall, with a 20-tall thumb whose travel is cut
        // into 4 steps.
        YScroll scroll = new YScroll(10, 10, 12, 100);
        scroll.setThumbHeight(20);
        scroll.setMoveHeightOnce(4);
        scroll.setScrollDown();
        scroll.paint(image.getGraphics());
        scroll.setScrollDown();
        scroll.paint(image.getGraphics());
        // thumb top = 10 + 1 + 2 * (100 - 20 - 2) / 4 = 50
        assertEquals(0xFFDCDCDC, pixels.getPixel(15, 49));
        // The thumb spans the 20 rows from 50 to 69 and ends at x 20, one column inside the bar's
        // edge at 21.
        assertEquals(0xFF40A52F, pixels.getPixel(15, 50));
        assertEquals(0xFF40A52F, pixels.getPixel(20, 69));
        assertEquals(0xFFDCDCDC, pixels.getPixel(21, 69));
        scroll.setScrollUp();
        scroll.paint(image.getGraphics());
        // 11 + 78 / 4 = 30: the bar is cleared below
        assertEquals(0xFF40A52F, pixels.getPixel(15, 30));
        // Painting redraws the whole track, so the old thumb position shows the track colour
        // again.
        assertEquals(0xFFDCDCDC, pixels.getPixel(15, 50));
    }
}
