/*
 * Builds the whole multipart body in memory from text fields and files, framed by one boundary
 * token that the Content-Type header repeats. Volley asks for the content type and body when
 * sending. It parses the reply with parseNetworkResponse on its network thread, then hands the
 * JSON object to deliverResponse.
 */
package su.elreza.android.image.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POSTs params and files as multipart/form-data (one text part per param, one file part per
 * file, under its map key) and parses the reply as JSON, like FormRequest. The files are read
 * when Volley asks for the body, on its network thread; a file that cannot be read fails the
 * request through the error listener.
 */
public class MultipartRequest extends Request<JSONObject> {
    /**
     * Multipart lines must end in CR LF, and a bare newline would break the part framing.
     */
    private static final String CRLF = "\r\n";

    private final Response.Listener<JSONObject> listener;
    private final Map<String, File> files;
    private final Map<String, String> params;
    /**
     * Fixed when the request is made, so the header and every part use the same token; the time
     * suffix makes it differ between requests.
     */
    private final String boundary = "----elreza" + System.currentTimeMillis();

    public MultipartRequest(String url, Response.ErrorListener errorListener,
                            Response.Listener<JSONObject> listener,
                            Map<String, File> files, Map<String, String> params) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        this.files = files;
        this.params = params;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() {
        // Files are read whole into this buffer, so memory use grows with the total size of all
        // params and files.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // A null value is sent as an empty one, as FormRequest does.
                    String value = entry.getValue() != null ? entry.getValue() : "";
                    // Each text part is the dashed boundary, its two header lines, a blank line
                    // and the value. All of it is encoded by write with the params encoding.
                    write(body, "--" + boundary + CRLF
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + CRLF
                            + "Content-Type: text/plain; charset=" + getParamsEncoding() + CRLF
                            + CRLF
                            + value + CRLF);
                }
            }
            if (files != null) {
                for (Map.Entry<String, File> entry : files.entrySet()) {
                    File file = entry.getValue();
                    // The type comes from the file name alone, e.g. "photo.png" gives image/png.
                    // An unknown extension falls back to application/octet-stream.
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    write(body, "--" + boundary + CRLF
                            + "Content-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"; filename=\"" + file.getName() + "\"" + CRLF
                            + "Content-Type: " + (type != null ? type : "application/octet-stream") + CRLF
                            + CRLF);
                    // The raw file bytes go between the part headers and the CR LF that closes the
                    // part, unencoded.
                    copy(file, body);
                    write(body, CRLF);
                }
            }
            // The end marker has two trailing dashes and is written even with no params and no
            // files.
            write(body, "--" + boundary + "--" + CRLF);
        } catch (IOException e) {
            // Volley's getBody cannot throw IOException, so it is wrapped in an unchecked
            // exception that keeps the cause.
            throw new RuntimeException("Multipart body not built: " + e.getMessage(), e);
        }
        return body.toByteArray();
    }

    private void write(ByteArrayOutputStream out, String text) throws UnsupportedEncodingException {
        // Headers and values go through this one encoding. An unsupported encoding name fails the
        // whole body.
        byte[] bytes = text.getBytes(getParamsEncoding());
        out.write(bytes, 0, bytes.length);
    }

    private static void copy(File file, ByteArrayOutputStream out) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            // Copies in 8 KB chunks until read returns -1, writing only the count actually read
            // each time.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            // Closed in finally so the file handle is released even when a read fails midway.
            in.close();
        }
    }

    /**
     * The reply as a JSON object; without a Content-Type header it is read as UTF-8.
     */
    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // parseCharset takes the charset parameter of Content-Type and uses its own default
            // when none is named. Only a missing header picks UTF-8 here.
            String charset = response.headers.containsKey("Content-Type")
                    ? HttpHeaderParser.parseCharset(response.headers)
                    : "UTF-8";
            String jsonString = new String(response.data, charset);
            // The body must be a JSON object, so an array or plain text raises JSONException and
            // becomes a ParseError. The cache entry comes from the response headers.
            return Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // Runs on Volley's delivery thread, and only after a successful parse.
        listener.onResponse(response);
    }
}
