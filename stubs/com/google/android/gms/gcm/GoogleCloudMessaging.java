/*
 * Stand-in for Google Cloud Messaging's client (play-services-gcm), which no registry here serves
 * and whose server can't be reached: only the members that PushRegisterer calls. The registration
 * id is made from the sender ids and the app's package name.
 */
package com.google.android.gms.gcm;

import java.io.IOException;

import android.content.Context;
import android.text.TextUtils;

public class GoogleCloudMessaging {

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	public String register(String... senderIds) throws IOException {
		if (senderIds.length == 0) {
			throw new IOException("No sender id given");
		}
		// Builds the id locally with no network call, unlike GCM, which obtains it from its
		// servers.
		return context.getPackageName() + ":" + TextUtils.join(",", senderIds);
	}
}
