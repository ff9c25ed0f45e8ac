/*
 * Process-wide singleton that owns the Volley request queue and the image loader, and sends image,
 * form and multipart requests through them. init must run first: it builds the queue with a disk
 * cache and network, then a default loader over an in-memory LRU cache. displayImage needs
 * setImageCache to have installed a cache that also implements CacheResolver, and it uses it to
 * route each image either to the loader or to a disk-reading task on a caller-supplied executor.
 * postForm and postMultipart enqueue requests that share one retry policy.
 */
package su.elreza.android.image;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

import su.elreza.android.cache.CacheLocation;
import su.elreza.android.cache.CacheLookup;
import su.elreza.android.cache.CacheResolver;
import su.elreza.android.image.display.CachedImageDisplayTask;
import su.elreza.android.image.display.ImageViewLoadInfo;
import su.elreza.android.image.request.MultipartRequest;
import su.elreza.android.loader.image.CachingImageLoader;

public class RequestManager {


    /**
     * volatile, so that the double-checked locking in getInstance hands other threads a fully
     * built instance.
     */
    private static volatile RequestManager instance;
    private static final String TAG = RequestManager.class.getSimpleName();

    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    private ImageLoader.ImageCache imageCache;
    private com.c.a.b.b_2 config;
    private final Handler handler = new ImageHandler(this);

    // retry policy settings
    private int timeoutMs = 10000;
    /**
     * Together with timeoutMs above, these set the retry policy shared by postForm and
     * postMultipart: a 10-second timeout and three retries.
     */
    private int maxRetries = 3;


    private RequestManager() {
        // nothing to do
    }

    public static final RequestManager getInstance() {
        if (instance == null) {
            synchronized (RequestManager.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        init(context, com.c.a.b.b_2.a());
    }

    public void init(Context context, com.c.a.b.b_2 config) {
        // Cache dir for the request queue's disk cache
        File cacheDirectory = new File(context.getCacheDir(), "volley");

        // Set up the network to use HttpURLConnection or HttpClient depending on the OS version
        String userAgent = "volley/0";
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // The user agent becomes the package name plus the version code, for example pkg/42.
            // Only the HttpClient stack uses it.
            userAgent = packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // keep the default user agent
        }

        // API 9 and above use HttpURLConnection through HurlStack; older releases use Apache
        // HttpClient.
        HttpStack stack = Build.VERSION.SDK_INT >= 9 ?
                new HurlStack() :
                new HttpClientStack(AndroidHttpClient.newInstance(userAgent));

        BasicNetwork network = new BasicNetwork(stack);

        // Instantiate the RequestQueue with a pool of 24 network threads
        requestQueue = new RequestQueue(new DiskBasedCache(cacheDirectory), network, 24);
        // The queue has to be started before the requests added to it are dispatched.
        requestQueue.start();

        // The default loader below gets a BitmapLruCache of 4 * 1024 = 4096 KB, that is 4 MB,
        // because entries are sized in kilobytes.
        this.config = config;
        // Now for image loading
        /* create the default volley imageloader and set up a memory cache backed
         * by an LRU cache
         */
        imageLoader = new ImageLoader(requestQueue,
                new BitmapLruCache(this, 4 * 1024));
    }

    /**
     * Replacing the cache also replaces the loader, so a loader fetched earlier keeps the old
     * cache. init has to have run first so the queue exists.
     */
    public void setImageCache(ImageLoader.ImageCache imageCache) {
        this.imageCache = imageCache;
        // rebuild the imageloader with the custom cache
        imageLoader = new CachingImageLoader(requestQueue, this.imageCache);
    }

    public ImageLoader.ImageCache getImageCache() {
        return this.imageCache;
    }

    public CacheResolver getCacheResolver() {
        // Returns null before setImageCache is called. The cast throws ClassCastException if the
        // installed cache does not implement CacheResolver.
        return (CacheResolver) this.imageCache;
    }

    public void setConfig(com.c.a.b.b_2 config) {
        this.config = config;
    }

    public com.c.a.b.b_2 getConfig() {
        return config;
    }

    /**
     * Builds a caching loader over the current queue and cache. A repeated init leaves a plain
     * ImageLoader in place until this is called.
     */
    public void rebuildImageLoader() {
        // rebuild the imageloader with the custom cache
        imageLoader = new CachingImageLoader(this.requestQueue, this.imageCache);
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void displayImage(ExecutorService executor, Handler handler, ImageView view, String url) {
        this.displayImage(executor, handler, view, url, 0, 0, true);
    }

    public void displayImage(ExecutorService executor, Handler handler,
                             ImageView view, String url, final int defaultImageId,
                             final int errorImageId, final boolean adjustViewBounds) {
        // No url (a user without an avatar, a club without a logo): there is nothing to load.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final com.c.a.b.b_2 config = this.getConfig();
        final CacheResolver resolver = getCacheResolver();
        // The target size is taken from the view. Without adjustViewBounds it is replaced by the
        // fixed config.a by config.b size.
        ImageSize size = ImageSizeUtils.defineTargetSizeForView(view, config.a, config.b);
        if (!adjustViewBounds) {
            size = new ImageSize(config.a, config.b);
        }
        // The key is built from the url together with the target width and height.
        final String realUrl =
                CachingImageLoader.getCacheKey(url, size.getWidth(), size.getHeight());
        // Tagging the view with the key lets a later delivery confirm that the view still wants
        // this image, since ImageHandler compares this tag before it sets a bitmap.
        view.setTag(realUrl);

        // A key reported in memory or not cached goes through the image loader with the default
        // and error images; only a disk hit is read on the executor.
        if (CacheLookup.resolve(resolver, realUrl) != CacheLocation.ON_DISC) {
            getInstance().getImageLoader().get(
                    url,
                    new ImageViewLoadInfo(view, defaultImageId, errorImageId, realUrl),
                    size.getWidth(),
                    size.getHeight());
        } else if (executor != null) {
            synchronized (executor) {
                // With a null or shut-down executor, a disk hit is not displayed at all.
                if (executor != null && !executor.isShutdown()) {
                    executor.execute(new CachedImageDisplayTask(handler, view, realUrl));
                }
            }
        }
    }

    public Handler getHandler() {
        return this.handler;
    }


    public void postMultipart(
            final int method,
            final String url,
            final Map<String, String> params,
            final Map<String, File> files,
            final Response.Listener<JSONObject> listener,
            final Response.ErrorListener errorListener) {
        MultipartRequest multipartRequest = new MultipartRequest(url,
                errorListener, listener, files, params);
        // set retry policy
        DefaultRetryPolicy policy = new DefaultRetryPolicy(timeoutMs, maxRetries, 1.0f);
        // Volley adds the timeout times the multiplier on each retry, so with 1.0 the timeout
        // doubles: 10 s, 20 s, 40 s, then 80 s across three retries.
        multipartRequest.setRetryPolicy(policy);

        // add the request object to the queue to be executed
        getRequestQueue().add(multipartRequest);
    }

    public void postForm(
            final int method,
            final String url,
            final Map<String, String> params,
            final Response.Listener<JSONObject> listener,
            final Response.ErrorListener errorListener) {
        // An empty body string is passed here; FormRequest.getBody supplies the encoded params in
        // its place.
        FormRequest formRequest = new FormRequest(this, method, url, new String(), listener, errorListener, params);
        // set retry policy
        DefaultRetryPolicy policy = new DefaultRetryPolicy(timeoutMs, maxRetries, 1.0f);
        // Same doubling schedule as the multipart request: 10 s, then 20 s, 40 s and 80 s for the
        // retries.
        formRequest.setRetryPolicy(policy);

        // add the request object to the queue to be executed
        getRequestQueue().add(formRequest);

    }

}
