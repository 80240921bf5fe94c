/*
 * Passes the "message" extra of each broadcast it receives to TestClass.sendNotif; an intent
 * without that extra passes null.
 */
package com.weldavik.bloop.util.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldavik.bloop.util.TestClass;

/** Shows each GCM push message that reaches the app as a notification. */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		TestClass.sendNotif(context, intent.getStringExtra("message"));
	}
}
