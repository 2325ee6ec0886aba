/*
 * Stand-in for the app's server (stubs/server), which runs on this machine in its place. This
 * file: Amazon S3 (objects kept in memory) and the Cognito identity calls the app takes its S3
 * credentials from.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Amazon S3 and, as a plain stand-in for a sign-in service, for the Cognito identity
 * pool that the app's S3FileUploader and S3FileDownloader take their credentials from (the app
 * finds both at Settings.getAwsEndpoint()). Objects are kept in memory.
 * - s3/{bucket}/{key} (path-style): PUT stores the object, GET returns it. An upload that has its
 *   ".payload_info" sidecar {destbucket, destpath, destname} is also stored where the app reads it
 *   back: destpath/destname and, not resized, destpath/{resolution}/destname.
 * - cognito (AWS JSON 1.1, X-Amz-Target): GetId hands out an identity of the pool,
 *   GetCredentialsForIdentity credentials for an hour; nothing is checked.
 */
public class S3Routes implements Routes {

    static final String SIDECAR = ".payload_info";
    static final String[] RESOLUTIONS = {"o", "t_2x", "s_2x", "l_2x", "xl_2x", "xl", "c", "cs"};

    private final Store store;
    /** The objects by "bucket/key" (kept in the Store, where a file delete of a part removes them). */
    private final Map<String, byte[]> objects;

    public S3Routes(Store store) {
        this.store = store;
        this.objects = store.objects;
    }

    @Override
    public void register(Router router) {
        router.raw("s3/", this::object);
        router.raw("cognito", this::cognito);
    }

    private void object(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/s3/".length());
        if (exchange.getRequestMethod().equals("PUT")) {
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (exchange.getRequestHeaders().containsKey("x-amz-decoded-content-length")) body = unchunk(body);
            put(name, body);
            exchange.getResponseHeaders().set("ETag", etag(body));
            exchange.sendResponseHeaders(200, -1);
            return;
        }
        byte[] body = objects.get(name);
        if (body == null) {
            send(exchange, 404, "application/xml", "<Error><Code>NoSuchKey</Code><Message>The specified key does not exist.</Message></Error>"
                    .getBytes(StandardCharsets.UTF_8));
            return;
        }
        exchange.getResponseHeaders().set("ETag", etag(body));
        send(exchange, 200, "application/octet-stream", body);
    }

    /** Stores an object; once an upload and its sidecar are both there, the upload is published. */
    private synchronized void put(String name, byte[] body) {
        objects.put(name, body);
        String upload = name.endsWith(SIDECAR) ? name.substring(0, name.length() - SIDECAR.length()) : name;
        byte[] file = objects.get(upload);
        byte[] sidecar = objects.get(upload + SIDECAR);
        if (file == null || sidecar == null) return;
        JsonObject info = JsonParser.parseString(new String(sidecar, StandardCharsets.UTF_8)).getAsJsonObject();
        String target = Json.str(info, "destbucket") + "/" + Json.str(info, "destpath") + "/";
        objects.put(target + Json.str(info, "destname"), file);
        for (String resolution : RESOLUTIONS) objects.put(target + resolution + "/" + Json.str(info, "destname"), file);
    }

    private void cognito(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        String target = String.valueOf(exchange.getRequestHeaders().getFirst("X-Amz-Target"));
        JsonObject answer;
        if (target.endsWith(".GetId")) {
            String pool = Json.str(request, "IdentityPoolId");
            answer = Json.of("IdentityId", pool.substring(0, pool.indexOf(':') + 1) + UUID.randomUUID());
        } else if (target.endsWith(".GetCredentialsForIdentity")) {
            JsonObject credentials = Json.of("AccessKeyId", UUID.randomUUID().toString(), "SecretKey", UUID.randomUUID().toString(),
                    "SessionToken", UUID.randomUUID().toString(), "Expiration", System.currentTimeMillis() / 1000 + 3600);
            answer = Json.of("IdentityId", Json.str(request, "IdentityId"), "Credentials", credentials);
        } else {
            send(exchange, 400, "application/x-amz-json-1.1", Json.of("__type", "UnknownOperationException").toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/x-amz-json-1.1", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The payload of an "aws-chunked" body: chunks of "{hex size};chunk-signature=...\r\n{bytes}\r\n". */
    static byte[] unchunk(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int at = 0;
        while (at < body.length) {
            int end = new String(body, at, Math.min(body.length - at, 200), StandardCharsets.ISO_8859_1).indexOf("\r\n") + at;
            String header = new String(body, at, end - at, StandardCharsets.ISO_8859_1);
            int size = Integer.parseInt(header.split(";")[0].trim(), 16);
            if (size == 0) break;
            out.write(body, end + 2, size);
            at = end + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private static String etag(byte[] body) {
        try {
            return "\"" + String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(body))) + "\"";
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
