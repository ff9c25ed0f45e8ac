/*
 * Drives the analytics service against a local BackendServer or a scripted MetricaTesting.Host.
 * Each test points the startup host setting at that server, binds the service and starts a session
 * or events. It then calls deliver() and polls with waitUntil until the stored rows, startup
 * values or recorded requests reach the expected state. The helper h is new for every test. The
 * server and host fields are set only by the tests that need them, and tearDown stops whichever
 * exists.
 */
package com.yandex.metrica;

import static com.yandex.metrica.MetricaTesting.waitUntil;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.cynevan.android.ui.settings.about.phone.PhoneAboutActivity;
import ru.cynevan.backend.BackendServer;

/**
 * The service's upload: the startup request, then the report batch, to the host that the
 * startup-host setting names. Each upload waits the startup task's built-in 2 s first.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    private MetricaTesting h;
    private BackendServer server;
    private MetricaTesting.Host host;

    /**
     * Static, so JUnit runs it once for the class, before the first setUp builds a MetricaTesting.
     */
    @BeforeClass
    public static void forgetEarlierApp() {
        MetricaTesting.forgetEarlierApp();
    }

    @Before
    public void setUp() throws Exception {
        h = new MetricaTesting();
    }

    @After
    public void tearDown() throws Exception {
        h.tearDown();
        // Each test creates only one of server and host, so the other is still null here.
        if (server != null) {
            server.stop();
        }
        if (host != null) {
            host.stop();
        }
    }

    @Test
    public void startupAndReportReachTheStandInAndTheSentRowsAreDeleted() throws Exception {
        server = BackendServer.start(0);
        // The URL is read back from the running server instead of being built from a fixed port,
        // because start(0) leaves the port to the server.
        h.useStartupHost(server.getUrl());
        h.bindService();

        // An app screen's first resume opens a session and asks for an upload.
        Robolectric.buildActivity(PhoneAboutActivity.class).setup();
        h.deliver();
        // The session rows are written asynchronously after deliver(), so this polls instead of
        // asserting at once.
        waitUntil("the session is stored", () -> h.rows().equals(Arrays.asList("1 init", "7 activity_start")));

        waitUntil("the batch reaches the stand-in", () -> server.getReportRows() == 2);
        // The report URL stored from the startup reply is the server URL plus a trailing slash, so
        // the expected string is built the same way.
        assertEquals(server.getUrl() + "/", h.startupValue(StartupKey.KEY_STARTUP_REPORT_URL));
        waitUntil("the sent rows are deleted", () -> h.rows().isEmpty());
    }

    @Test
    public void reportAnsweredWithAServerErrorKeepsItsRows() throws Exception {
        host = new MetricaTesting.Host(500, "<startup><uuid>u1</uuid><device_id>d1</device_id>"
                + "<query_hosts><item id=\"report\"><host>{url}</host></item></query_hosts></startup>");
        h.useStartupHost(host.url);
        h.bindService();
        h.counter.startNewSessionManually();
        h.deliver();
        // KEY_STARTUP_OBTAIN_TIME reads as the string "null" until a startup reply is accepted, so
        // the wait ends once it holds any other value.
        waitUntil("the startup reply is stored", () -> !h.startupValue(StartupKey.KEY_STARTUP_OBTAIN_TIME).equals("null"));
        waitUntil("the session is stored", () -> !h.rows().isEmpty());
        // A snapshot of the session rows taken before the report is sent; the final assertion
        // needs them unchanged after the failed POST.
        List<String> stored = h.rows();

        h.counter.sendEventsBuffer();
        h.deliver();
        waitUntil("the report is answered", () -> host.requests.contains("POST /report"));
        // The rows are compared only after the service stops, so they reflect the state left once
        // the failed report was handled.
        h.stopService();
        assertEquals(stored, h.rows());
    }

    @Test
    public void startupReplyWithoutAReportHostIsRejected() throws Exception {
        // The reply has uuid and device_id but no query_hosts, so it names no report host.
        host = new MetricaTesting.Host(500, "<startup><uuid>u1</uuid><device_id>d1</device_id></startup>");
        h.useStartupHost(host.url);
        h.bindService();
        h.counter.reportEvent("card_added");
        h.deliver();
        waitUntil("the startup request is answered", () -> host.requests.contains("GET /analytics/startup"));
        h.stopService();

        // All three keys still read "null", so the whole reply was discarded, not only the missing
        // report URL.
        assertEquals("null", h.startupValue(StartupKey.KEY_STARTUP_OBTAIN_TIME));
        assertEquals("null", h.startupValue(StartupKey.KEY_STARTUP_UUID));
        assertEquals("null", h.startupValue(StartupKey.KEY_STARTUP_REPORT_URL));
    }
}
