/*
 * Sends form and multipart posts through the RequestManager singleton to a fresh LocalServer. The
 * success and error listeners store into atomic references, and waitForAnswer waits until either
 * one is filled. The first two tests then check both the JSON passed to the listener and the raw
 * request the server recorded, decoding the urlencoded body or splitting the multipart body with
 * parts(). The missing-file test checks that the failure reaches the error listener and that no
 * request is made. Each test starts its own server, so hits.get(0) is always that test's request.
 */
package su.elreza.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ru.cynevan.android.BackendRule.waitFor;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import su.elreza.android.image.RequestManager;

/**
 * RequestManager's form and multipart posts, which ApiClient sends all its requests through,
 * against a server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestManagerPostTest {

    private LocalServer server;
    /**
     * JUnit creates a new instance per test, so these start empty each time.
     */
    private final AtomicReference<JSONObject> reply = new AtomicReference<>();
    private final AtomicReference<VolleyError> error = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns on the first answer of either kind. Each test then asserts which kind it was.
     */
    private void waitForAnswer() {
        waitFor(() -> reply.get() != null || error.get() != null);
    }

    @Test
    public void formPostReachesTheServerWithItsFields() throws Exception {
        // A LinkedHashMap keeps the insertion order. The fields are still compared as an unordered
        // map below, so the order on the wire is not asserted.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("login", "demo@example.com");
        // ApiClient writes some keys with a trailing space; the server must get them without it
        params.put("dispname ", "Иван & Co");

        RequestManager.getInstance().postForm(Request.Method.POST, server.url("/accountinfo"), params,
                reply::set, error::set);
        waitForAnswer();

        assertNull(error.get());
        assertEquals("ok", reply.get().getString("result"));
        LocalServer.Hit hit = server.hits.get(0);
        assertEquals("POST", hit.method);
        // The content type is checked as a prefix because a charset parameter may follow it.
        assertTrue(hit.contentType, hit.contentType.startsWith("application/x-www-form-urlencoded"));
        Map<String, String> fields = new HashMap<>();
        // An urlencoded body is pure ASCII. Splitting with limit 2 keeps any "=" after the first
        // one in the value.
        for (String pair : new String(hit.body, StandardCharsets.US_ASCII).split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        Map<String, String> expected = new HashMap<>();
        expected.put("login", "demo@example.com");
        // The key is expected without the trailing space it was put in with.
        expected.put("dispname", "Иван & Co");
        assertEquals(expected, fields);
    }

    @Test
    public void multipartPostReachesTheServerWithItsFieldsAndFile() throws Exception {
        // Each byte is i*7 cast to a byte, so values wrap around the byte range. For example, i=20
        // gives 140, stored as -116. The 3000 bytes therefore include high bytes and CR or LF,
        // which a text-mangling upload would corrupt.
        byte[] picture = new byte[3000];
        for (int i = 0; i < picture.length; i++) {
            picture[i] = (byte) (i * 7);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        FileOutputStream out = new FileOutputStream(file);
        out.write(picture);
        out.close();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("token", "t-1");
        params.put("dispname", "Иван");

        RequestManager.getInstance().postMultipart(Request.Method.POST, server.url("/avatar"), params,
                Collections.singletonMap("userpic", file), reply::set, error::set);
        waitForAnswer();

        assertNull(error.get());
        assertEquals("ok", reply.get().getString("result"));
        LocalServer.Hit hit = server.hits.get(0);
        assertEquals("POST", hit.method);
        assertTrue(hit.contentType, hit.contentType.startsWith("multipart/form-data; boundary="));
        Map<String, byte[]> parts = parts(hit);
        // Exactly three parts: the two fields and the one file.
        assertEquals(3, parts.size());
        assertEquals("t-1", new String(parts.get("name=\"token\""), StandardCharsets.UTF_8));
        assertEquals("Иван", new String(parts.get("name=\"dispname\""), StandardCharsets.UTF_8));
        // The file part's key carries the file's own name as its filename.
        assertArrayEquals(picture, parts.get("name=\"userpic\"; filename=\"avatar.png\""));
    }

    @Test
    public void multipartPostOfAMissingFileFailsThroughTheErrorListener() {
        // This file is never created, so the multipart upload cannot read it.
        File gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png");

        RequestManager.getInstance().postMultipart(Request.Method.POST, server.url("/avatar"),
                Collections.singletonMap("token", "t-1"), Collections.singletonMap("userpic", gone),
                reply::set, error::set);
        waitForAnswer();

        assertNull(reply.get());
        // No hit at all: the failure happened before any request left the client.
        assertEquals(0, server.hits.size());
    }

    /**
     * The parts of a multipart body by their Content-Disposition after "form-data; ", each with
     * its content.
     */
    private static Map<String, byte[]> parts(LocalServer.Hit hit) {
        // The 9 skips "boundary=" itself. The "--" is added because every delimiter line in the
        // body starts with two dashes before the boundary value.
        String boundary = "--" + hit.contentType.substring(hit.contentType.indexOf("boundary=") + 9);
        // ISO-8859-1 keeps one char per byte, so the file's bytes come back unchanged
        String body = new String(hit.body, StandardCharsets.ISO_8859_1);
        // The closing delimiter is the boundary followed by "--" and CRLF. Asserting it pins down
        // where the body ends.
        String end = boundary + "--\r\n";
        assertTrue(body.endsWith(end));
        Map<String, byte[]> parts = new HashMap<>();
        // With the closing delimiter cut off, splitting on the boundary leaves the preamble in
        // pieces[0], which is empty here. That is why the loop starts at 1.
        String[] pieces = body.substring(0, body.length() - end.length()).split(Pattern.quote(boundary));
        for (int i = 1; i < pieces.length; i++) {
            String piece = pieces[i];
            int headersEnd = piece.indexOf("\r\n\r\n");
            // The key runs from after "form-data; " to the end of that header line, e.g.
            // name="token".
            int from = piece.indexOf("form-data; ") + "form-data; ".length();
            String key = piece.substring(from, piece.indexOf("\r\n", from));
            // The content starts after the blank line that ends the part's headers. It drops the
            // final 2 characters, the CRLF that comes before the next delimiter.
            String content = piece.substring(headersEnd + 4, piece.length() - 2);
            parts.put(key, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }
}
