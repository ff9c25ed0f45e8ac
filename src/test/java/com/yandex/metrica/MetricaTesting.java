/*
 * A helper made per test in setUp and ended by tearDown. It holds the app, the shared Counter and
 * the package name, builds MetricaService instances through Robolectric for bind or start, and
 * drives the counter's executor and the main looper. It reads stored rows straight from the
 * service's SQLite file and runs a local HTTP server for network calls. Skipping tearDown leaves
 * services, threads, the crash handler and the Counter to later tests.
 */
package com.yandex.metrica;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Shared set-up of the analytics tests: the Counter that App created, the MetricaService that the
 * counter's bind or start intent reaches, the rows that service stores, and a host of the tests'
 * own. Until a test names another startup host, a quiet local host answers 503, so nothing leaves
 * 127.0.0.1.
 */
final class MetricaTesting {

    final Application app = RuntimeEnvironment.getApplication();
    final Counter counter = Counter.sharedInstance();
    final String pkg = app.getPackageName();
    /**
     * Every service built here, kept so that stopService can destroy them all.
     */
    private final List<ServiceController<MetricaService>> services = new ArrayList<>();
    private final Host quiet;

    MetricaTesting() throws IOException {
        // Status 503 with no startup reply, so every request gets 503, the startup one included.
        quiet = new Host(503, null);
        useStartupHost(quiet.url);
    }

    /** Forgets the Counter and the databases of an earlier App, so App.onCreate makes new ones. */
    static void forgetEarlierApp() {
        // Resets private static state by reflection, so the field names must match those in
        // Counter and SessionDatabase.
        ReflectionHelpers.setStaticField(Counter.class, "sInstance", null);
        ReflectionHelpers.<Map<String, SessionDatabase>>getStaticField(SessionDatabase.class, "instances").clear();
    }

    /** The run-time startup-host setting; it must be written before the service gets its first event. */
    void useStartupHost(String url) {
        StartupKey.getPrefs(app).edit().putString(StartupKey.KEY_STARTUP_HOST_URL.keyFor(pkg), url + "/").commit();
    }

    String startupValue(StartupKey key) {
        // String.valueOf turns a missing key into the text "null" rather than null.
        return String.valueOf(StartupKey.getPrefs(app).getAll().get(key.keyFor(pkg)));
    }

    /** Lets bindService connect the counter to a MetricaService created as the system creates it. */
    void bindService() {
        // create runs onCreate as the system would before any binding.
        ServiceController<MetricaService> service = Robolectric.buildService(MetricaService.class).create();
        services.add(service);
        // Robolectric then returns this binder for any bindService to that component, so the
        // counter connects to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MetricaService.class),
                service.get().onBind(MetricaServiceResolver.getServiceIntent(app)));
    }

    /** Starts MetricaService with the intent the counter sent, as the system would. */
    void startService(Intent intent) {
        // startCommand(0, 1) means no flags and start id 1.
        services.add(Robolectric.buildService(MetricaService.class, intent).create().startCommand(0, 1));
    }

    /** Runs the counter's tasks and the bind callbacks until every event has reached the service. */
    void deliver() throws Exception {
        // Up to five rounds, because a bind callback on the main looper can queue more executor
        // work and the reverse.
        for (int round = 0; round < 5; round++) {
            // Waits at most 5 s for an empty task on the counter's executor, and throws
            // TimeoutException if it stays busy.
            counter.executor.submit(() -> { }).get(5, TimeUnit.SECONDS);
            // idle runs the main looper's due messages, such as service-connection callbacks.
            shadowOf(Looper.getMainLooper()).idle();
            counter.executor.submit(() -> { }).get(5, TimeUnit.SECONDS);
            // Empty pendingEvents means the counter has passed everything to the service.
            if (counter.pendingEvents.isEmpty()) {
                return;
            }
        }
        fail("the counter never connected to MetricaService");
    }

    /** The stored reports as "type name", oldest first; none while the database is not made yet. */
    List<String> rows() {
        List<String> rows = new ArrayList<>();
        // The file is named db_metrica_ followed by the package, as the service names its
        // database.
        File file = app.getDatabasePath("db_metrica_" + pkg);
        if (!file.exists()) {
            return rows;
        }
        // Opened read-only and closed on each call, so the test never keeps the file open while
        // the service writes.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT type, name FROM reports ORDER BY id", null)) {
            while (c.moveToNext()) {
                rows.add(c.getInt(0) + " " + c.getString(1));
            }
        } catch (RuntimeException tablesNotMadeYet) {
            rows.clear();
        } finally {
            db.close();
        }
        return rows;
    }

    /** Polls for up to 10 s: the database worker and the network thread run on their own. */
    static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        // A condition that becomes true after 300 ms is seen within one 20 ms sleep of that.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting until " + what);
            }
            Thread.sleep(20);
        }
    }

    /**
     * Destroys the services and waits for their network and database threads to end, so a request
     * in hand is finished.
     */
    void stopService() throws InterruptedException {
        for (ServiceController<MetricaService> service : services) {
            service.destroy();
        }
        services.clear();
        // Threads are found by name across the JVM. Each join waits at most 5 s and does not fail
        // if the thread is still alive.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("NetworkCore") || thread.getName().startsWith("DatabaseWorker_")) {
                thread.join(5000);
            }
        }
    }

    void tearDown() throws InterruptedException {
        stopService();
        // SessionDatabase.close stops only its worker; the connection is the test's to close.
        for (SessionDatabase db : ReflectionHelpers.<Map<String, SessionDatabase>>getStaticField(SessionDatabase.class, "instances").values()) {
            db.getWritableDatabase().close();
        }
        // Stops the quiet host at once; a Host a test makes itself is that test's to stop.
        quiet.stop();
        // Stops the counter's executor so its tasks do not outlive the test. forgetEarlierApp then
        // drops the Counter so the next App makes a new one.
        counter.executor.shutdownNow();
        // Restores the handler Counter keeps, undoing the one a test's crash went through.
        Thread.setDefaultUncaughtExceptionHandler(Counter.defaultCrashHandler);
        forgetEarlierApp();
    }

    /**
     * A startup and report host on 127.0.0.1 for the answers the stand-in never gives: the startup
     * request gets 200 and startupReply ("{url}" is the host's own address) unless that is null, and
     * every other request gets status. Requests are listed as "METHOD /path" once answered.
     */
    static final class Host {
        final HttpServer server;
        final String url;
        final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

        Host(final int status, final String startupReply) throws IOException {
            // Port 0 lets the system pick a free port, which is read back into url.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            url = "http://127.0.0.1:" + server.getAddress().getPort();
            server.createContext("/", exchange -> {
                InputStream in = exchange.getRequestBody();
                // The request body is read to its end before the answer is sent.
                while (in.read(new byte[4096]) > 0) {
                }
                String path = exchange.getRequestURI().getPath();
                // Only a path ending in /startup, with a reply set, gets the reply. For example,
                // "{\"host\":\"{url}\"}" is sent with {url} replaced by this host's address.
                boolean startup = path.endsWith("/startup") && startupReply != null;
                byte[] body = startup ? startupReply.replace("{url}", url).getBytes("UTF-8") : new byte[0];
                // A length of -1 tells HttpServer there is no body; otherwise the exact length is
                // declared in advance.
                exchange.sendResponseHeaders(startup ? 200 : status, body.length == 0 ? -1 : body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
                // Added after close, so a request appears in the list only once its answer was
                // sent.
                requests.add(exchange.getRequestMethod() + " " + path);
            });
            server.start();
        }

        void stop() {
            // A delay of 0 stops without waiting for open exchanges to finish.
            server.stop(0);
        }
    }
}
