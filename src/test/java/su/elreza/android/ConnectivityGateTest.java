/*
 * Runs four gate helpers against one context, first on a connected WiFi network, then on a mobile
 * one that is still connecting. Each gate takes a callback with two branches, and each branch
 * appends its own tag to calls. The recorded list therefore shows which branch each gate chose.
 * Comparing the exact list after passAllGates returns also shows that every gate called exactly
 * one branch, in call order, before returning.
 */
package su.elreza.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import su.elreza.android.util.ConnectionCallback;
import su.elreza.android.util.LoadCallback;
import su.elreza.android.util.NetworkUtils;
import su.elreza.android.util.RequestLauncher;
import su.elreza.android.util.TaskCallback;
import su.elreza.android.util.TaskRunner;

/**
 * The gates the screens put in front of a request: the work runs only over a connected network,
 * otherwise the failure callback runs instead, right away.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityGateTest {

    /**
     * The recorded tags are shared by both phases of the test and cleared between them.
     */
    private final List<String> calls = new ArrayList<>();

    private void passAllGates(Context context) {
        NetworkUtils.checkConnection(context, new ConnectionCallback() {
            @Override
            public void onConnected() {
                calls.add("check:connected");
            }

            @Override
            public void onConnectionFailed() {
                calls.add("check:failed");
            }
        });
        RequestLauncher.launch(context, new LoadCallback() {
            @Override
            public void onSuccess() {
                calls.add("launch:success");
            }

            @Override
            public void onFailure() {
                calls.add("launch:failure");
            }
        });
        // The util and utils packages each have a RequestLauncher and a LoadCallback, so fully
        // qualified names keep the second pair apart.
        su.elreza.android.utils.RequestLauncher.request(context, new su.elreza.android.utils.LoadCallback() {
            @Override
            public void requestInterests() {
                calls.add("request:load");
            }

            @Override
            public void onNetworkChecked() {
                // onNetworkChecked is the no-network branch here, as its tag records.
                calls.add("request:no-network");
            }
        });
        TaskRunner.run(context, new TaskCallback() {
            @Override
            public void execute() {
                calls.add("task:execute");
            }

            @Override
            public void onError() {
                calls.add("task:error");
            }
        });
    }

    @Test
    public void gatesRunTheWorkOnlyOverAConnectedNetwork() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager =
                (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        // The arguments are the detailed state, network type, subtype, availability and state,
        // giving a fully connected WiFi network.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        passAllGates(app);
        assertEquals(Arrays.asList("check:connected", "launch:success", "request:load", "task:execute"), calls);

        // a network that is still connecting is no connection yet
        calls.clear();
        // The network is marked available but still connecting, so the gates must decide by
        // connected state, not by availability.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTING));
        passAllGates(app);
        assertEquals(Arrays.asList("check:failed", "launch:failure", "request:no-network", "task:error"), calls);
    }
}
