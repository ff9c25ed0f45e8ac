package com.yandex.metrica;

import static com.yandex.metrica.MetricaTesting.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        h.useStartupHost(server.getUrl());
        h.bindService();

        // The first resume opens a session and asks for an upload.
        h.counter.onResumeActivity(Robolectric.buildActivity(Activity.class).get());
        h.counter.reportEvent("card_added");
        h.deliver();
        waitUntil("the events are stored", () -> h.rows().size() == 3);

        waitUntil("the batch reaches the stand-in", () -> server.getReportRows() == 3);
        assertEquals(server.getUrl() + "/", h.startupValue(StartupKey.KEY_STARTUP_REPORT_URL));
        Event session = Batch.parser.parseFrom(server.reports.get(0)).getEventsList().get(0);
        assertEquals("card_added", session.getItem(2).getNameBytes().toStringUtf8());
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
        waitUntil("the startup reply is stored", () -> !h.startupValue(StartupKey.KEY_STARTUP_OBTAIN_TIME).equals("null"));
        waitUntil("the session is stored", () -> !h.rows().isEmpty());
        List<String> stored = h.rows();

        h.counter.sendEventsBuffer();
        h.deliver();
        waitUntil("the report is answered", () -> host.requests.contains("POST /report"));
        h.stopService();
        assertEquals(stored, h.rows());
    }

    @Test
    public void startupReplyWithoutAReportHostIsRejected() throws Exception {
        host = new MetricaTesting.Host(500, "<startup><uuid>u1</uuid><device_id>d1</device_id></startup>");
        h.useStartupHost(host.url);
        h.bindService();
        h.counter.reportEvent("card_added");
        h.deliver();
        waitUntil("the startup request is answered", () -> host.requests.contains("GET /analytics/startup"));
        h.stopService();

        assertEquals("null", h.startupValue(StartupKey.KEY_STARTUP_OBTAIN_TIME));
        assertEquals("null", h.startupValue(StartupKey.KEY_STARTUP_UUID));
        assertEquals("null", h.startupValue(StartupKey.KEY_STARTUP_REPORT_URL));
    }
}
