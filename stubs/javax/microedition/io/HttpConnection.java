/*
 * Stand-in for MIDP's HttpConnection, handing on to java.net.HttpURLConnection (which honours
 * -Dhttp.proxyHost and -Dhttp.proxyPort).
 */
package javax.microedition.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpConnection implements Connection {
    private final HttpURLConnection http;

    HttpConnection(String url) throws IOException {
        http = (HttpURLConnection) new URL(url).openConnection();
    }

    public void setRequestMethod(String method) throws IOException {
        http.setRequestMethod(method);
    }

    public void setRequestProperty(String key, String value) {
        http.setRequestProperty(key, value);
    }

    public OutputStream openOutputStream() throws IOException {
        http.setDoOutput(true);
        return http.getOutputStream();
    }

    public InputStream openInputStream() throws IOException {
        return http.getInputStream();
    }

    /** The n-th header's key, counted from 0 without the status line; null past the last. */
    public String getHeaderFieldKey(int n) {
        return http.getHeaderFieldKey(n + 1);
    }

    public String getHeaderField(String name) {
        return http.getHeaderField(name);
    }

    /**
     * MIDP keeps the connection open until its streams close; here close disconnects at once.
     */
    public void close() {
        http.disconnect();
    }
}
