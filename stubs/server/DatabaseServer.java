package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the database server that DatabaseTask's download mode reaches
 * (db.docsdk-vendor.example/mobile_sdk_db/): serves a folder on localhost. GET ID/db.json gives
 * the folder's ID/db.json, or, when it has none, describes ID/db.dat: its url on this server and
 * its SHA-256 as hash_sha. Any other path gives that file; a "Range: bytes=FROM-[TO]" header gives
 * only that part (206 with Content-Range), one past the end gives 416. DatabaseTask is pointed at
 * it by the system property docreader.db.url=http://127.0.0.1:PORT/ .
 */
public final class DatabaseServer {
    private DatabaseServer() {
    }

    /** Serves folder on the loopback address; port 0 picks a free one (server.getAddress()). */
    public static HttpServer start(File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try (exchange) {
                serve(folder, exchange);
            }
        });
        server.start();
        return server;
    }

    /** Arguments: FOLDER [PORT]. Prints the setting that points DatabaseTask here. */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("-Ddocreader.db.url=http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private static void serve(File folder, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(folder, path);
        byte[] data;
        if (file.isFile()) {
            data = Files.readAllBytes(file.toPath());
        } else if (path.endsWith("/db.json") && new File(file.getParentFile(), "db.dat").isFile()) {
            String datPath = path.substring(0, path.length() - "db.json".length()) + "db.dat";
            String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + datPath;
            String sha = sha256(Files.readAllBytes(new File(file.getParentFile(), "db.dat").toPath()));
            data = ("{\"url\":\"" + url + "\",\"hash_sha\":\"" + sha + "\"}").getBytes(StandardCharsets.UTF_8);
        } else {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        int from = 0;
        int to = data.length - 1;
        int status = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring("bytes=".length()).split("-", -1);
            from = Integer.parseInt(bounds[0].trim());
            if (!bounds[1].trim().isEmpty()) {
                to = Math.min(to, Integer.parseInt(bounds[1].trim()));
            }
            if (from > to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                exchange.sendResponseHeaders(416, -1);
                return;
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        int count = to - from + 1;
        exchange.sendResponseHeaders(status, count > 0 ? count : -1);
        if (count > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data, from, count);
            }
        }
    }

    private static String sha256(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
