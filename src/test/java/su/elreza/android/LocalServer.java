/*
 * An HttpServer on a free loopback port that records every request as a Hit and then answers it.
 * Before answering, a request waits on any latch set for its path. The answer is the PNG
 * registered for the path, or otherwise a fixed JSON object whose "result" is "ok". Tests register
 * images and holds before sending requests, then read hits or count. The thread pool lets held
 * requests wait without blocking the others, and stop releases both the port and the threads.
 */
package su.elreza.android;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/**
 * A web server on 127.0.0.1 for the tests: serves PNGs at the paths given, answers every other
 * request with a JSON object, and keeps what each request brought.
 */
public class LocalServer {

    /**
     * One recorded request. The body is the full request body, read before the answer is sent.
     */
    public static class Hit {
        public final String method;
        public final String path;
        public final String contentType;
        public final byte[] body;

        Hit(String method, String path, String contentType, byte[] body) {
            this.method = method;
            this.path = path;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /**
     * A copy-on-write list, so tests can iterate it (as in count) while server threads are still
     * appending.
     */
    public final List<Hit> hits = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final Map<String, CountDownLatch> holds = new ConcurrentHashMap<>();
    /**
     * A cached pool starts new threads as needed, so a request held on a latch does not stop
     * another path from being answered.
     */
    private final ExecutorService threads = Executors.newCachedThreadPool();
    private final HttpServer server;

    public LocalServer() throws IOException {
        // Port 0 lets the system pick a free port; url reads back the one actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(threads);
        server.createContext("/", this::answer);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Serves a solid PNG of that size at the path. */
    public void serveImage(String path, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Every pixel gets the same colour. Only the size matters to the tests, which
                // compare the decoded width.
                image.setRGB(x, y, 0x3366CC);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        images.put(path, png.toByteArray());
    }

    /** Answers requests for the path only once the latch is down. */
    public void hold(String path, CountDownLatch latch) {
        holds.put(path, latch);
    }

    /**
     * Counts hits whose path matches exactly; the query string is not part of the recorded path.
     */
    public int count(String path) {
        int n = 0;
        for (Hit hit : hits) {
            if (hit.path.equals(path)) {
                n++;
            }
        }
        return n;
    }

    public void stop() {
        server.stop(0);
        // shutdownNow interrupts pool threads, which ends any request still waiting on a latch.
        threads.shutdownNow();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[8192];
        int count;
        // The whole body is read before anything else, so multipart uploads are recorded complete.
        while ((count = in.read(buffer)) != -1) {
            body.write(buffer, 0, count);
        }
        // The hit is recorded before the hold, so count already sees a request that is still
        // waiting for its latch.
        hits.add(new Hit(exchange.getRequestMethod(), path,
                exchange.getRequestHeaders().getFirst("Content-Type"), body.toByteArray()));

        CountDownLatch hold = holds.get(path);
        if (hold != null) {
            try {
                // After 30 seconds the request is answered anyway, so a latch that is never
                // counted down cannot hang the test forever.
                hold.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Paths without a registered image (form and multipart posts) get the JSON object instead.
        byte[] reply = images.get(path);
        if (reply != null) {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            reply = "{\"result\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        // Passing the exact length makes the server send a Content-Length header instead of
        // chunked encoding.
        exchange.sendResponseHeaders(200, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        // Closing the response body completes the exchange.
        out.close();
    }
}
