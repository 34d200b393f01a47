/*
 * Local HTTP server for the loader tests. Tests register bodies under paths with put() or png(),
 * pass the returned URLs into a source, and close the server with try-with-resources. Requests are
 * answered from the files map on the server's own thread.
 */
package app.imageloader;

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/** Serves bytes on 127.0.0.1 under the paths given to put(); any other path answers 404. */
class ImageServer implements AutoCloseable {

    private final Map<String, byte[]> files = new HashMap<>();
    private final HttpServer server;

    ImageServer() throws IOException {
        // Port 0 lets the system pick a free port, so url() reads the real port back from the
        // bound address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            // A length of -1 tells HttpServer there is no body, so a 404 sends headers only.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    /** Serves a PNG of one solid colour at the given size under the path, and returns its URL. */
    String png(String path, int width, int height, Color color) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Color constants are opaque, so every pixel gets alpha 255 and keeps the exact
                // colour that assertScaled compares against.
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return put(path, bytes.toByteArray());
    }

    String put(String path, byte[] body) {
        files.put(path, body);
        return url(path);
    }

    String url(String path) {
        // Built from the port bound at construction, so it is valid even for paths never given to
        // put(), which then answer 404.
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }
}
