/*
 * Registers with GCM and reports the registration id to the push server on a thread of its own.
 * The constructor starts that thread, so creating the object is the whole call. The id and the
 * mode go as POST parameters, and the server's status code is only logged.
 */
package com.weldavik.bloop.util.push;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.weldavik.bloop.util.R;

/**
 * Off the main thread, gets a GCM registration id and posts it, with the mode, to the push server.
 */
public class PushRegisterer extends Thread {

	private final Context context;
	private final int mode;

	public PushRegisterer(Context context, int mode) {
		this.context = context;
		this.mode = mode;
		// Both final fields are set before start, so run always sees them.
		start();
	}

	@Override
	public void run() {
		try {
			String regId = GoogleCloudMessaging.getInstance(context).register(context.getString(R.string.push_sender_id));
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("regId", regId);
			parameters.put("mode", String.valueOf(mode));
			int responseCode = HttpConnectionUtility.getDataFromUrl(context.getString(R.string.push_server_url),
					HttpConnectionUtility.REQUEST_POST, parameters, null);
			Log.i("bloop-push", "Push server answered " + responseCode);
		} catch (IOException e) {
			Log.e("bloop-push", "Push registration failed", e);
		}
	}
}
