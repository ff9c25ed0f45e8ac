/*
 * Opens a connection to a URL and returns its response body stream only when the status is 200.
 * The lazily created shared instance installs a new CookieManager as the process-wide default
 * CookieHandler when it is built. As a result, later HttpURLConnection requests reuse cookies that
 * earlier responses set.
 */
package ru.cynevan.android.utils.http;

import android.util.Log;

import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.HttpResponseException;

public class HttpStreamLoader {

    private static HttpStreamLoader sharedInstance;

    synchronized public static HttpStreamLoader getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new HttpStreamLoader();
        }

        return sharedInstance;
    }

    /**
     * Replaces any previously installed default CookieHandler for the whole process.
     */
    HttpStreamLoader() {
        CookieManager manager = new CookieManager();
        CookieHandler.setDefault(manager);
    }

    public InputStream openStream (String url) {

        HttpURLConnection connection = null;

        try {
            URL urlConnection = new URL(url);

            connection = (HttpURLConnection) urlConnection.openConnection();
            connection.connect();

            int responseCode = connection.getResponseCode();
            Log.i("TAG", "Result code: " + responseCode);

            switch (responseCode) {
                case 200:
                    return connection.getInputStream();
                default:
                    // Any status other than 200, such as 204 or 404, ends in
                    // HttpResponseException, which the catch below rethrows.
                    throw new HttpResponseException(responseCode, "Non success response code");
            }

        } catch (Throwable t) {
            // Every failure, checked or not, leaves through sneakyThrow, so callers receive the
            // original exception type although no throws clause is declared.
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
