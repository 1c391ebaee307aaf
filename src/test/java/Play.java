/*
 * Runs as a program: main runs the play test through JUnit, which starts the app and carries out
 * commands one line at a time with the Host helpers. Each command finishes before the next line is
 * read. The exit code is 0 when the session ends without error.
 */
import android.graphics.Bitmap;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Starts the app and reads commands from standard input until "quit" or the end of input:
 * tap X Y (a point of the 640x360 screen), key NAME (an Android key: BACK, MENU, DPAD_LEFT,
 * DPAD_CENTER, 5...), wait MS, shot FILE (a PNG of the screen), pause, resume, quit.
 */
public class Play extends Host {
    public static void main(String[] args) {
        // JUnit is needed so the Robolectric runner that Host declares sets up the sandbox.
        Result result = JUnitCore.runClasses(Play.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws IOException {
        start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            // Splits on runs of whitespace; an empty line yields the single word "" and is
            // skipped.
            String[] w = line.trim().split("\\s+");
            switch (w[0]) {
                // A bad number or a missing argument throws, which ends the session as a failure.
                case "tap": tap(Integer.parseInt(w[1]), Integer.parseInt(w[2])); break;
                case "key": key(w[1]); break;
                case "wait": waitMs(Integer.parseInt(w[1])); break;
                case "shot":
                    try (FileOutputStream out = new FileOutputStream(w[1])) {
                        shot().compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    break;
                case "pause": app.pause(); break;
                case "resume": app.resume(); break;
                case "": break;
                default: System.err.println("unknown command: " + line);
            }
        }
        // Tears the activity down unless the game has already finished it, so the game thread ends
        // when input runs out too.
        if (!app.get().isFinishing())
            app.pause().stop().destroy();
    }
}
