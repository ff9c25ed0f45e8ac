package ru.cynevan.android.api;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;

import ru.cynevan.android.utils.http.HttpStreamLoader;

/**
 * Downloads a social avatar into the cache directory and hands the file to uploadUserPic. A failed
 * download is reported to the callback on the main thread, as Volley reports its replies.
 */
class AvatarDownloadTask implements Runnable {

	final ApiClient parent;
	final String avatarUrl;
	final ApiCallback<JSONObject> listener;

	AvatarDownloadTask(ApiClient aParent, String anAvatarUrl, ApiCallback<JSONObject> aListener) {
		parent = aParent;
		avatarUrl = anAvatarUrl;
		listener = aListener;
	}

	@Override
	public void run() {
		// One file, overwritten by each download; the multipart upload reads it later.
		File file = new File(parent.context.getCacheDir(), "social_avatar");
		try {
			InputStream in = HttpStreamLoader.getInstance().openStream(avatarUrl);
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
			} finally {
				out.close();
				in.close();
			}
		} catch (Exception e) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onError(new VolleyError(parent.context.getString(ServerError.GENERAL_ERROR.getMessageRes())));
						listener.onFinish();
					}
				}
			});
			return;
		}
		parent.uploadUserPic(file.getAbsolutePath(), listener);
	}
}
