/*
 * The two-way result of a connectivity check; exactly one method is called per check.
 */
package su.elreza.android.util;

/**
 * Answer of NetworkUtils.checkConnection, given on the caller's thread.
 */
public interface ConnectionCallback {

    void onConnected();

    void onConnectionFailed();
}
