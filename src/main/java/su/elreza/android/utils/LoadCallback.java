/*
 * The two-way result interface of this package's RequestLauncher; exactly one method is called per
 * request.
 */
package su.elreza.android.utils;

/**
 * Answer of RequestLauncher.request: requestInterests when there is a connection to load over,
 * onNetworkChecked when there is none.
 */
public interface LoadCallback {

    void requestInterests();

    void onNetworkChecked();
}
