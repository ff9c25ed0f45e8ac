/*
 * Volley request that sends string parameters as a URL-encoded form body and parses the reply as a
 * JSON object. getBody takes the map from getParams and encodes it into key=value pairs.
 * parseNetworkResponse decodes the reply bytes with the header charset, and a charset or JSON
 * failure becomes a ParseError result.
 */
package su.elreza.android.image;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class FormRequest extends JsonRequest<JSONObject> {
    final RequestManager manager;
    /**
     * Raw map of form fields that getParams returns unchanged; when it is null no body is sent.
     */
    final Map params;

    FormRequest(RequestManager requestManager, int method, String url, String requestBody, Response.Listener listener, Response.ErrorListener errorListener, Map params) {
        super(method, url, requestBody, listener, errorListener);
        manager = requestManager;
        this.params = params;
    }

    /**
     * Returns the content type of the form-encoded body.
     */
    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded";//for form data
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map headers = new HashMap();
        // Every request carries the form content type with a UTF-8 charset.
        headers.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8;");
        return headers;
    }

    @Override
    public byte[] getBody() {
        Map<String, String> params = getParams();
        // A null or empty map gives a null body rather than an empty byte array.
        if(params != null && params.size() > 0) {
            return encodeParams(params, getParamsEncoding());
        }
        return null;
    }

    private byte[] encodeParams(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();

        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {

                Log.i("TAG", "PRAMS KEY: " + entry.getKey());

                String value = "";
                // A null value is sent as an empty string, which gives key= in the body.
                if (entry.getValue() != null) value = entry.getValue();
                String key = URLEncoder.encode(entry.getKey(), paramsEncoding);
                // Drops one trailing plus, which URLEncoder emits for a trailing space: "name "
                // becomes "name+" and then "name".
                if (key.endsWith("+")) key = key.substring(0, key.length() - 1);
                value = URLEncoder.encode(value, paramsEncoding);

                encodedParams.append(key);
                encodedParams.append('=');
                encodedParams.append(value);
                // Each pair is followed by '&', so two fields encode as a=1&b=2&.
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            // An unknown charset name is rethrown unchecked, because getBody declares no checked
            // exceptions.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }


    /**
     * Parses the raw network response as a JSON object.
     * Called from a worker thread.
     *
     * @param response Response from the network
     * @return The parsed response, or a parse error
     */
    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response res;
        try {
            if(!response.headers.containsKey("Content-Type")) {
                // Without a Content-Type header, parseCharset falls back to its default charset;
                // adding a JSON type with UTF-8 makes the body decode as UTF-8.
                response.headers.put("Content-Type", "application/json; charset=utf-8;");
            }

            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            res = Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            res = Response.error(new ParseError(e));
        } catch (JSONException je) {
            res = Response.error(new ParseError(je));
        }
        return res;
    }
}
