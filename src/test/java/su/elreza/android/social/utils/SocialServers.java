/*
 * before() loads or generates a key and certificate for HOSTS. From that single certificate it
 * builds a server TLS context and a client context that trusts only it, then starts the HTTPS
 * server on loopback. Next it starts a CONNECT proxy that tunnels each connection to that server,
 * and finally swaps the default ProxySelector and HttpsURLConnection's default socket factory.
 * after() closes screens and sign-ins first, then restores the two defaults and stops the server
 * and proxy. The server's handler threads append to calls and read replies, while the test thread
 * registers replies and waits in await, so both collections are thread-safe. The static helpers
 * set SDK state directly and step a screen through being covered and brought back.
 */
package su.elreza.android.social.utils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Session;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKSdk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ru.cynevan.android.BackendRule;
import ru.cynevan.android.ui.base.Steps;

/**
 * The social networks for the tests, whose servers can't be reached here, and the steps of their
 * screens. For one test, what the SDKs and the app send to VK's API, Facebook's Graph API and
 * Google's profile API goes (by the proxy setting, and a certificate made for these hosts that
 * the test trusts) to a local HTTPS server, which records it and answers with the reply the test
 * gave for its path, else with an empty JSON object. Afterwards the settings are put back, the
 * screens (opened with Steps) closed and the SDKs' signed-in state, kept in static fields, cleared.
 */
public class SocialServers extends ExternalResource {

    /**
     * One list serves both as the hosts sent to the proxy and as the certificate's DNS names, so a
     * host added here gets both.
     */
    static final List<String> HOSTS = Arrays.asList("api.vk.com", "graph.facebook.com", "www.googleapis.com");

    /** The VK user of the tests, as users.get answers for the signed-in user. */
    public static final String VK_USER = "{\"response\":[{\"id\":2051,\"first_name\":\"Иван\",\"last_name\":\"Петров\","
            + "\"sex\":2,\"photo_100\":\"https://pp.vk.me/c1/ivan.jpg\",\"mobile_phone\":\"+79161234567\"}]}";

    /** One request as it reached a social network. */
    public static class Call {
        /**
         * params is the raw query and the decoded body joined by "&", so param can search both in
         * one string.
         */
        public String host, path, params;

        /** A parameter's value from the query or the body (a plain or a multipart form). */
        public String param(String name) {
            // Tries urlencoded pairs first, and the first pair with the name wins.
            for (String pair : params.split("&")) {
                if (pair.startsWith(name + "=")) {
                    try {
                        return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
                    } catch (IOException e) {
                        throw new AssertionError(e);
                    }
                }
            }
            // Falls back to a multipart part with that name: the value runs from the blank line
            // after the part's headers to the next CRLF, so only single-line values come back
            // whole. If the name is not found, at is -1 and the result is null; the indexOf call
            // before the check still returns a position rather than throwing.
            int at = params.indexOf("name=\"" + name + "\"");
            int start = params.indexOf("\r\n\r\n", at) + 4;
            return at < 0 ? null : params.substring(start, params.indexOf("\r\n", start));
        }
    }

    /**
     * Server threads add to this while await iterates it, so the iteration holds the list's lock.
     */
    private final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    private HttpsServer server;
    private ServerSocket proxy;
    private ProxySelector oldProxies;
    private SSLSocketFactory oldSockets;

    /** The JSON that a request to this host and path gets, e.g. "api.vk.com/method/users.get". */
    public void reply(String hostAndPath, String json) {
        replies.put(hostAndPath, json);
    }

    /** The last request to this host and path, waiting for it while the main looper runs. */
    public Call await(final String hostAndPath) {
        // A one-element array lets the lambda hand back its result. The scan goes through every
        // call, so the last match wins.
        final Call[] found = new Call[1];
        BackendRule.waitFor(() -> {
            synchronized (calls) {
                for (Call call : calls) {
                    if ((call.host + call.path).equals(hostAndPath)) {
                        found[0] = call;
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** VK's sign-in has handed back a token, which the SDK saves as its current one. */
    public static void vkToken() {
        // The token comes in the form of a sign-in redirect's parameters. Its user_id 2051 matches
        // the id in VK_USER.
        VKAccessToken.tokenFromUrlString("access_token=vk-token&user_id=2051&email=ivan@example.com&expires_in=0"
                + "&https_required=1").save();
    }

    /** Facebook's sign-in has handed back a token with these permissions, and the session is open. */
    public static void facebookToken(String... permissions) {
        // The token is created as if from a web-view sign-in with exactly the given permissions.
        // No state callback is passed.
        Session.openActiveSessionWithAccessToken(RuntimeEnvironment.getApplication(), AccessToken
                .createFromExistingAccessToken("fb-token", null, null, AccessTokenSource.WEB_VIEW, Arrays.asList(permissions)),
                null);
    }

    /**
     * The Graph API's answer to "me", kept where FacebookUtils keeps what the SDK hands over.
     * Facebook SDK 3 streams every request in chunks, which the JVM's HttpURLConnection (unlike
     * Android's) refuses for a GET, so the SDK's GET requests can't reach the server here.
     */
    public static void facebookUser() {
        try {
            // The user is built from JSON as a GraphUser, the type FacebookUtils holds.
            FacebookUtils.currentUser = GraphObject.Factory.create(new JSONObject("{\"id\":\"100042\",\"name\":\"Иван Петров\","
                    + "\"first_name\":\"Иван\",\"last_name\":\"Петров\",\"email\":\"ivan@example.com\",\"gender\":\"male\"}"),
                    GraphUser.class);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The screen has started another one, which comes over it: Android pauses and stops it. */
    public static void cover(ActivityController<?> screen) {
        screen.pause().stop();
    }

    /** The covered screen comes back with the result of the screen it started with this Intent. */
    public static void back(ActivityController<?> screen, Intent sent, int resultCode, Intent data) {
        // Restart, then the result, then resume, so the screen has its result before it resumes;
        // settle runs at the end.
        screen.restart();
        shadowOf(screen.get()).receiveResult(sent, resultCode, data);
        screen.resume();
        BackendRule.settle(0);
    }

    /** The covered screen comes back with what the finished one set. */
    public static void back(ActivityController<?> screen, Intent sent, Activity finished) {
        // Reads the code and data that the finished screen set through its shadow.
        back(screen, sent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The text that the view shows, waiting until it is there and shows one. */
    public static String text(Activity activity, int id) {
        // Screens fill these labels after asynchronous loads, so it waits for both the view and
        // non-empty text.
        BackendRule.waitFor(() -> activity.findViewById(id) != null
                && ((TextView) activity.findViewById(id)).getText().length() > 0);
        return Steps.text(activity, id);
    }

    @Override
    protected void before() throws Exception {
        // The VK SDK keeps the application it met first, and each test has a new one.
        VKSdk.wakeUpSession(RuntimeEnvironment.getApplication());
        // One password serves both the store and the key, matching the -storepass and -keypass
        // given to keytool.
        char[] secret = "secret".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore())) {
            keys.load(in, secret);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, secret);
        SSLContext serverSide = SSLContext.getInstance("TLS");
        // The server side presents the generated key and needs no trust managers.
        serverSide.init(keyManagers.getKeyManagers(), null, null);
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        // Loading with null creates an empty store. It then holds only the generated certificate.
        trusted.load(null, null);
        trusted.setCertificateEntry("social", keys.getCertificate("social"));
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(trusted);
        SSLContext clientSide = SSLContext.getInstance("TLS");
        // While this context is installed, HttpsURLConnection's default factory trusts only this
        // certificate.
        clientSide.init(null, trustManagers.getTrustManagers(), null);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverSide));
        server.createContext("/", exchange -> {
            Call call = new Call();
            // The Host header can carry ":443", which is dropped so the key matches "host/path" as
            // tests write it.
            call.host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":443$", "");
            call.path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            // The query comes first, joined to the body by "&". The body is read fully and decoded
            // as UTF-8, multipart included.
            call.params = (query == null ? "" : query + "&") + new String(read(exchange.getRequestBody()), "UTF-8");
            calls.add(call);
            String json = replies.get(call.host + call.path);
            // A host and path without a registered reply gets an empty JSON object.
            byte[] body = (json == null ? "{}" : json).getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();

        proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Each accepted connection is tunnelled on its own thread. Closing the socket in after()
        // makes accept throw, which ends this loop.
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    Socket client = proxy.accept();
                    new Thread(() -> tunnel(client)).start();
                }
            } catch (IOException closed) {
                // the test is over
            }
        });
        // A daemon thread, so a blocked accept cannot keep the JVM alive.
        accept.setDaemon(true);
        accept.start();

        // An HTTP proxy at the listening socket. HTTPS requests through it start with CONNECT,
        // which tunnel answers.
        final List<Proxy> toProxy = Collections.singletonList(new Proxy(Proxy.Type.HTTP, proxy.getLocalSocketAddress()));
        // Kept both to restore in after() and to handle every URI whose host is not in HOSTS.
        oldProxies = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return HOSTS.contains(uri.getHost()) ? toProxy : oldProxies.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        // The old factory is saved so after() can put it back.
        oldSockets = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(clientSide.getSocketFactory());
    }

    @Override
    protected void after() {
        // Screens close first, while the SDKs still hold their state, before sign-ins and user
        // data are cleared.
        Steps.closeScreens();
        VKSdk.logout();
        VKUtils.dropUser();
        // Only an existing session can be closed. Its token information is cleared as well, and
        // the active session is then unset.
        if (Session.getActiveSession() != null) {
            Session.getActiveSession().closeAndClearTokenInformation();
        }
        Session.setActiveSession(null);
        FacebookUtils.dropUser();
        HttpsURLConnection.setDefaultSSLSocketFactory(oldSockets);
        ProxySelector.setDefault(oldProxies);
        // Stopping with delay 0 does not wait for exchanges still in progress.
        server.stop(0);
        try {
            // Closing the listening socket ends the accept thread.
            proxy.close();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Answers the client's CONNECT, then passes the bytes both ways to the HTTPS server. */
    private void tunnel(Socket client) {
        // Every tunnel leads to the local HTTPS server, whatever host the CONNECT line names,
        // which is never parsed.
        try (Socket target = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            // Each byte is shifted into an int, so last always holds the four most recent bytes.
            // The loop stops at the CRLF CRLF that ends the CONNECT request's headers, or at end
            // of stream.
            for (int last = 0, b; last != 0x0d0a0d0a && (b = in.read()) >= 0; ) {
                last = last << 8 | b;
            }
            // After this reply the client starts TLS through the tunnel, and the handshake reaches
            // the local server.
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("US-ASCII"));
            // Server-to-client runs on its own thread and client-to-server on this one. The join
            // waits for both directions before the sockets close.
            Thread back = new Thread(() -> pipe(target, client));
            back.start();
            pipe(client, target);
            back.join();
        } catch (Exception e) {
            // the connection has ended
        } finally {
            try {
                client.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    /**
     * Once the input ends, shutdownOutput passes the half-close on, so the other side's read ends
     * too.
     */
    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) >= 0; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException e) {
            // the other side has closed
        }
    }

    /** A key and certificate for the three hosts, made once per test run with the JDK's keytool. */
    private static File keyStore() throws Exception {
        // The path is kept in a system property, so keytool runs once per JVM and later tests
        // reuse its store.
        String path = System.getProperty("social.servers.keystore");
        if (path != null) {
            return new File(path);
        }
        File file = new File(Files.createTempDirectory("social").toFile(), "servers.p12");
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "social", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=social", "-ext", "SAN=dns:" + String.join(",dns:", HOSTS),
                "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", "secret", "-keypass", "secret")
                .redirectErrorStream(true).start();
        // The merged output is read to the end before waitFor, so a full output pipe cannot block
        // keytool. On failure the output appears in the assertion message.
        String output = new String(read(keytool.getInputStream()), "UTF-8");
        assertTrue("keytool: " + output, keytool.waitFor() == 0);
        System.setProperty("social.servers.keystore", file.getPath());
        return file;
    }

    /**
     * Reads until end of stream; an empty stream gives an empty array.
     */
    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) >= 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
