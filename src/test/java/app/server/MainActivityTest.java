/*
 * Starts MainActivity under Robolectric, reads the URL its WebView loaded, and talks to the real
 * loopback server over TCP. It checks the URL's host and path, then requests an unlisted path and
 * the index path, showing that the accept loop survives a miss and that serving the index fills
 * its entry's data.
 */
package app.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startOpensTheIndexPageAndServesRequestsOnTheSocket() throws IOException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The port is read from the loaded URL, because the activity does not expose its socket.
        Uri uri = Uri.parse(shadowOf(webView).getLastLoadedUrl());
        assertEquals("localhost", uri.getHost());
        assertEquals("/index.html", uri.getPath());
        // An unlisted path first: the server still answers the next request.
        request(uri.getPort(), "/missing.html");
        request(uri.getPort(), uri.getPath());
        // The server closes each connection only after serve returns, and request waits for that
        // close, so the data is already set when this check runs.
        assertNotNull(activity.server.findEntry("/index.html").data);
    }

    // Sends a request line and waits until the server closes the connection.
    private static void request(int port, String path) throws IOException {
        try (Socket socket = new Socket("localhost", port)) {
            // With a ten-second read timeout, the test fails with an exception instead of hanging
            // if the server never closes.
            socket.setSoTimeout(10000);
            OutputStream out = socket.getOutputStream();
            out.write(("GET " + path + " HTTP/1.1\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
            InputStream in = socket.getInputStream();
            while (in.read() != -1) {
            }
        }
    }
}
