// Stand-in for the background image server (http://images.example/) that CutPaste_BgMobyAdapter's URLs name.
// It serves i_bgchanger/<sub>/<name>/thumb.jpg and moby.jpg from the files in this folder, on 127.0.0.1.
// The app reaches it through the JVM's proxy settings: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>.
package images.example;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class ImageServer {

    /** Serves the files under root on the given port (0 takes a free one). */
    public static HttpServer start(int port, final File root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            // Proxy-form requests carry the whole URL; only its path names the file.
            File file = new File(root, exchange.getRequestURI().getPath());
            if (file.isFile()) {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Arguments: port (default 8099), folder (default stubs/images/example). */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099,
                new File(args.length > 1 ? args[1] : "stubs/images/example"));
        System.out.println("Background image server on 127.0.0.1:" + server.getAddress().getPort());
    }
}
