/*
 * Opens a server socket on a free loopback port, starts a daemon thread that accepts connections
 * and passes each request's path to the AssetServer, then points a WebView at the server's index
 * page. The activity and the accept thread share the one AssetServer instance.
 */
package app.server;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;

import util.SecretStrings;

// Starts the asset server on this device's loopback address and opens its index page in a WebView.
public class MainActivity extends Activity {
    AssetServer server;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        server = new AssetServer(this);
        ServerSocket serverSocket;
        try {
            // Port 0 asks the system for any free port, with a backlog of 50. Binding to loopback
            // accepts connections only from this device.
            serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        Thread thread = new Thread(() -> accept(serverSocket));
        // A daemon thread, so the endless accept loop does not keep the process alive on its own.
        thread.setDaemon(true);
        thread.start();
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl("http://localhost:" + serverSocket.getLocalPort() + "/" + server.getIndexPage(false, 0));
    }

    private void accept(ServerSocket serverSocket) {
        while (true) {
            // Try-with-resources closes each connection once serve returns, which ends the
            // response for the client. Connections are handled one after another on this thread.
            try (Socket socket = serverSocket.accept()) {
                String requestLine = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
                if (requestLine != null) {
                    Properties headers = new Properties();
                    // Only the request line is parsed. Its second space-separated token, the path,
                    // is stored under the key serve reads, so "GET /index.html HTTP/1.1" yields
                    // /index.html. The other headers are ignored.
                    headers.setProperty(SecretStrings.get(-216895851841L), requestLine.split(" ")[1]);
                    server.serve(socket, headers, System.currentTimeMillis());
                }
            } catch (IOException e) {
                // An I/O failure on one connection is logged, and the loop goes on to the next
                // connection.
                e.printStackTrace();
            }
        }
    }
}
