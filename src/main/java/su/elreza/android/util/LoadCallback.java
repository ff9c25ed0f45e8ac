/*
 * The two-way result of RequestLauncher; exactly one method is called per launch.
 */
package su.elreza.android.util;

/**
 * Answer of RequestLauncher.launch: onSuccess when there is a connection to load over.
 */
public interface LoadCallback {

    void onSuccess();

    void onFailure();
}
