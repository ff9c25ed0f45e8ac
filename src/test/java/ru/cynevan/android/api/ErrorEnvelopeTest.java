/*
 * Checks how ApiClient turns failed requests into Reply errors. A session the server refuses
 * becomes an "access denied" error and ends the login through a broadcast, and a server that
 * cannot be reached becomes the app's no-connection text. Each test waits on its Reply first, then
 * on whatever the error set off.
 */
package ru.cynevan.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.cynevan.android.BackendRule;
import ru.cynevan.android.BackendRule.Reply;
import ru.cynevan.android.R;
import ru.cynevan.android.account.AccountManager;

@RunWith(RobolectricTestRunner.class)
public class ErrorEnvelopeTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aRefusedSessionIsAnErrorAndLogsTheUserOut() {
        // A real sign-in first, so the token set next replaces a valid session.
        backend.signIn();
        // The server no longer knows this session (errcode 3).
        AccountManager.getInstance().setToken("expired");

        Reply reply = new Reply();
        ApiClient.getInstance().loadClubOperations(reply);
        reply.await();

        // The error's message is the server's text for the refused session, and no data comes with
        // it.
        assertEquals("access denied", reply.error.getMessage());
        assertNull(reply.data);
        // App's LogoutReceiver. (It also opens the sign-in choice, through the context the broadcast
        // manager was made with: under Robolectric that may be an earlier test's App.)
        BackendRule.waitFor(() -> !AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void anUnreachableServerIsReportedAsNoConnection() {
        // With the server stopped the connection itself fails, instead of an error reply arriving.
        backend.server.stop();

        Reply reply = new Reply();
        ApiClient.getInstance().loadInterestList(reply);
        reply.await();

        // The expected text is read from the app's resources, so it follows whatever
        // toast_internet_error holds.
        assertEquals(BackendRule.app().getString(R.string.toast_internet_error), reply.error.getMessage());
    }
}
