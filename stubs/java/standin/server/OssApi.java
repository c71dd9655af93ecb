// Stand-in for the object storage (Aliyun OSS bucket "circleimg") that feedback images are
// uploaded to, which can't be had: answers the OSS SDK's path-style requests for an IP endpoint
// (PUT and GET of http://127.0.0.1:<port>/<bucket>/<key>) and keeps each object as a file on this
// machine under StandInServer.objectDir/<bucket>/<key>.
package standin.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;

/**
 * Serves only PUT and GET for one bucket and checks no signature or Authorization header; other
 * methods get 405 here, unlike OSS, which also answers HEAD, DELETE and more.
 */
final class OssApi {

    static final String BUCKET = "circleimg";

    /** CRC-64/ECMA-182 as OSS computes it (reflected, all bits set before and after). */
    private static final long CRC64_POLY = 0xC96C5795D7870F42L;

    private OssApi() {
    }

    static void register(StandInServer server) {
        server.rawRoute(BUCKET + "/", (exchange, path) -> serve(server.objectDir, exchange, path));
    }

    private static void serve(Path root, HttpExchange exchange, String path) throws IOException {
        String requestId = UUID.randomUUID().toString().replace("-", "").substring(0, 24).toUpperCase(Locale.ROOT);
        exchange.getResponseHeaders().set("x-oss-request-id", requestId);
        Path file = root.resolve(path).normalize();
        String key = path.substring(BUCKET.length() + 1);
        if (!file.startsWith(root.resolve(BUCKET)) || key.isEmpty()) {
            error(exchange, 400, "InvalidObjectName", "The object name is not valid.", requestId);
            return;
        }
        String method = exchange.getRequestMethod();
        if ("PUT".equals(method)) {
            byte[] body = StandInServer.readAll(exchange.getRequestBody());
            Files.createDirectories(file.getParent());
            // The Content-Type and Content-MD5 headers of a PUT are ignored, unlike OSS, which
            // keeps the Content-Type and rejects a wrong Content-MD5; GET here guesses the type
            // from the key's file name.
            Files.write(file, body);
            describe(exchange, body);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        } else if ("GET".equals(method)) {
            String expires = query(exchange, "Expires");
            // Only the Expires value is checked, unlike OSS, which also verifies the presigned
            // URL's signature.
            if (expires != null && Long.parseLong(expires) < System.currentTimeMillis() / 1000) {
                error(exchange, 403, "AccessDenied", "Request has expired.", requestId);
                return;
            }
            if (!Files.isRegularFile(file)) {
                error(exchange, 404, "NoSuchKey", "The specified key does not exist.", requestId);
                return;
            }
            byte[] body = Files.readAllBytes(file);
            describe(exchange, body);
            String type = URLConnection.guessContentTypeFromName(file.getFileName().toString());
            exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } else {
            error(exchange, 405, "MethodNotAllowed", "The specified method is not allowed against this resource.", requestId);
        }
    }

    /** The headers OSS sends about an object: its ETag (the MD5) and its CRC-64. */
    private static void describe(HttpExchange exchange, byte[] body) {
        exchange.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
        exchange.getResponseHeaders().set("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(body)));
    }

    private static void error(HttpExchange exchange, int status, String code, String message, String requestId) throws IOException {
        byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>"
                + message + "</Message>\n  <RequestId>" + requestId + "</RequestId>\n  <HostId>127.0.0.1</HostId>\n</Error>\n")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getQuery();
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }

    static long crc64(byte[] data) {
        long crc = -1L;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ CRC64_POLY : crc >>> 1;
            }
        }
        return ~crc;
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
