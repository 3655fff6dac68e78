/*
 * Robolectric tests that run AssetServer against the application's packaged assets. The
 * constructor loads the default manifest, and the tests check how request paths map to entries,
 * how a top-level or missing index is reported, and how serve fills an entry's data. Requests are
 * Properties holding only the path, and responses go into an in-memory buffer, so no network is
 * used.
 */
package app.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Properties;

import model.AssetEntry;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import util.SecretStrings;

@RunWith(RobolectricTestRunner.class)
public class AssetServerTest {
    private Context context;
    private AssetServer server;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Each test gets a fresh server, so aliases added by putEntry or a manifest swapped in by
        // loadManifest do not carry over to other tests.
        server = new AssetServer(context);
    }

    @Test
    public void manifestLoadListsEveryFileAndPrefersTheShallowerFolder() {
        // manifest.json lists www/docs/help.html before www/index.html.
        assertEquals("www", server.rootDir);
        // The index page is named relative to rootDir, so www/index.html comes back as index.html.
        assertEquals("index.html", server.getIndexPage(false, 0));
        assertEquals("www/docs/help.html", server.findEntry("/docs/help.html").assetName);
        assertEquals("text/html", server.findEntry("/index.html").contentType);
    }

    @Test
    public void manifestWithATopLevelIndexOrNoIndexStillLoads() {
        // A top-level file has no parent folder, both as the first index and as a later one.
        server.loadManifest("test/top-level-index.json", "");
        assertEquals("", server.rootDir);
        assertEquals("index.html", server.getIndexPage(false, 0));
        server.loadManifest("test/no-index.json", "");
        // A manifest without an index reports null, even right after loading a manifest that had
        // one.
        assertNull(server.getIndexPage(false, 0));
    }

    @Test
    public void lookUpIsCaseInsensitiveMissesUnlistedPathsAndRemembersAliases() {
        AssetEntry index = server.findEntry("/index.html");
        assertSame(index, server.resolveEntry("/INDEX.html"));
        assertNull(server.resolveEntry("/missing.html"));
        server.putEntry("/Start", index);
        // An alias stored by putEntry is matched by resolveEntry regardless of case.
        assertSame(index, server.resolveEntry("/start"));
    }

    @Test
    public void serveReadsAListedFileOnceAndKeepsItOnTheEntry() throws IOException {
        server.serve(socket(), request("/index.html"), 0);
        AssetEntry entry = server.findEntry("/index.html");
        byte[] data = entry.data;
        try (InputStream in = context.getAssets().open("www/index.html")) {
            assertArrayEquals(in.readAllBytes(), data);
        }
        server.serve(socket(), request("/index.html"), 0);
        // assertSame rather than assertArrayEquals: the second serve must keep the same array
        // instead of reading the asset again.
        assertSame(data, entry.data);
    }

    private static Properties request(String path) {
        Properties headers = new Properties();
        // Uses the same header key as MainActivity.accept, so serve finds the path where it would
        // in the app.
        headers.setProperty(SecretStrings.get(-216895851841L), path);
        return headers;
    }

    private static Socket socket() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Only getOutputStream is overridden, so serve's response goes into an in-memory buffer
        // that nothing reads back.
        return new Socket() {
            @Override
            public OutputStream getOutputStream() {
                return out;
            }
        };
    }
}
