/*
 * Stand-in for Android's android.net.http.AndroidHttpClient, which Android dropped at API 23 and
 * android-all 15 lacks: RequestManager's HttpClient stack for API < 9 names it. An Apache
 * HttpClient (httpclient 4.5) that sends the given User-Agent.
 */
package android.net.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

@SuppressWarnings("deprecation")
public final class AndroidHttpClient extends DefaultHttpClient {

    public static AndroidHttpClient newInstance(String userAgent) {
        AndroidHttpClient client = new AndroidHttpClient();
        // Sets only the User-Agent; Android's newInstance also sets timeouts and turns off
        // redirects.
        HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
        return client;
    }
}
