/*
 * Listens for signal strength changes for one minute after construction and stores each reading in
 * dBm under signalStrength in the _phonepreferences preferences. The constructor starts listening
 * at once and posts stopListening on a Handler, so it must run on a thread with a Looper.
 */
package com.yandex.metrica;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

public final class PhoneSignalListener extends PhoneStateListener
{

	private final Context context;
	private final TelephonyManager telephonyManager;
	private Handler handler;
	private Runnable stopRunnable;

	static 
	{
		PhoneSignalListener.class.getSimpleName();
	}

	public PhoneSignalListener(Context context)
	{
		handler = new Handler();
		stopRunnable = new Runnable() {

			public void run()
			{
				stopListening();
			}
		};
		this.context = context;
		telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		startListening();
	}

	public void onSignalStrengthsChanged(SignalStrength signalstrength)
	{
		super.onSignalStrengthsChanged(signalstrength);
		android.content.SharedPreferences.Editor editor = PreferencesFactory.getPreferences(context, "_phonepreferences").edit();
		int i;
		String s;
		if (signalstrength.isGsm())
		{
			i = signalstrength.getGsmSignalStrength();
			// 99 is the GSM unknown value; it is stored as -1.
			if (i == 99)
				i = -1;
			// Converts ASU to dBm, e.g. 15 gives 15*2-113 = -83.
			if (i != -1)
				i = i * 2 - 113;
		} else
		{
			// CDMA already reports dBm.
			i = signalstrength.getCdmaDbm();
		}
		s = "signalStrength";
		// commit writes synchronously on every update.
		editor.putInt(s, i).commit();
	}

	public void startListening()
	{
		telephonyManager.listen(this, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		// stop listening after one minute
		handler.postDelayed(stopRunnable, 0xea60L);
	}

	public void stopListening()
	{
		// Unregisters every event for this listener.
		telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
	}

}
