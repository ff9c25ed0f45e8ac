/*
 * Downloads the current user's cover image into app-private storage, then saves the profile
 * through the API. It runs on the thread that loadProfile starts. The file is named after the
 * login: login "abc" gives "abc_cover.jpg" in getFilesDir(). The finally block calls
 * saveGeneralInfo whether the copy succeeds or throws an IOException. It passes a
 * MainStartListener with fromRegistration false, so the flow still reaches the main screen or the
 * error dialog.
 */
package ru.cynevan.android.ui.login;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ru.cynevan.android.account.AccountManager;
import ru.cynevan.android.api.ApiClient;
import ru.cynevan.android.utils.http.HttpStreamLoader;

class CoverDownloadTask implements Runnable {
	final LoginSelectorActivity activity;

	CoverDownloadTask(LoginSelectorActivity activity) {
		this.activity=activity;
	}

	@Override
	public void run() {
		String coverUrl = AccountManager.getInstance().getUser()
				.getString("cover");
		try {
			InputStream input = HttpStreamLoader.getInstance().openStream(coverUrl);
			File coverFile = new File(this.activity.getFilesDir(), String.format("%s_cover.jpg",
					AccountManager.getInstance().getLogin()));
			OutputStream output = new FileOutputStream(coverFile);
			try {
				// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
				byte[] buffer = new byte[1024];
				int read = -1;
				while ((read = input.read(buffer)) != -1) {
					output.write(buffer, 0, read);
				}
				output.flush();
			} finally {
				input.close();
				output.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			ApiClient.getInstance().saveGeneralInfo(
					new MainStartListener(activity, false));
		}
	}
}
