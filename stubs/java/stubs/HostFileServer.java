/*
 * Stand-in for the servers the app downloads from: the hymns server (www.hymnsource.example: the
 * hymn files and the music sheet images) and the audio host (cdn.audiohost.example). It serves
 * the files of a folder as <folder>/<host>/<path> and takes requests the way an HTTP proxy does,
 * so the app's URLs stay as written once http.proxyHost and http.proxyPort point at it.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public class HostFileServer {
    private final HttpServer server;

    /**
     * Starts serving root on the loopback address; port 0 takes a free port.
     */
    public HostFileServer(final File root, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                URI uri = exchange.getRequestURI();
                String host = uri.getHost() != null ? uri.getHost()
                        : exchange.getRequestHeaders().getFirst("Host").split(":")[0];
                File file = new File(new File(root, host), uri.getPath());
                if (file.isFile()) {
                    byte[] body = Files.readAllBytes(file.toPath());
                    exchange.sendResponseHeaders(200, body.length);
                    OutputStream os = exchange.getResponseBody();
                    os.write(body);
                    os.close();
                } else {
                    exchange.sendResponseHeaders(404, -1);
                }
                exchange.close();
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Serves stubs/server on the port given (8080 by default) until the process ends.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HostFileServer server = new HostFileServer(new File("stubs/server"), port);
        System.out.println("Serving stubs/server as a proxy on 127.0.0.1:" + server.getPort());
    }
}
