/*
 * Bundles Context-driven device helpers: a share chooser, push registration, a Play services
 * check, dialog launches, a status-bar notification and int storage. The rate and update dialogs
 * both start DialogActivity and differ only in the integer type extra and the button labels they
 * pass. The rate dialog is gated by the value stored under rate, read through readInt, so it opens
 * only while that value is 0. Zero is also what readInt returns for a key that was never saved.
 * saveInt and readInt share the private preferences file named JavaJNI.
 */
package com.weldavik.bloop.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.weldavik.bloop.util.push.PushRegisterer;

public class TestClass {

	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	public void sendToast(Context context) {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT,"This is my text to send.");
		sendIntent.setType("text/plain");
		// Wrapping the intent in a chooser makes the system list matching apps each time instead
		// of using a remembered default.
		context.startActivity(Intent.createChooser(sendIntent, "sendTo"));
	}
	
	public void initPush(Context context, int mode) {
		// The constructed object is not kept, and mode is forwarded unchanged.
		new PushRegisterer(context,mode);
	}
		
	public boolean checkPlayServices(Context context) {
	    boolean hasPlayServices = false;
	    try {        
	    	int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
	        if (resultCode != ConnectionResult.SUCCESS) {
	            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
	                // This cast means context must be an Activity whenever the error is
	                // recoverable; any other Context throws ClassCastException here.
	                GooglePlayServicesUtil.getErrorDialog(resultCode, (Activity)context,
	                        PLAY_SERVICES_RESOLUTION_REQUEST).show();	  
	            } else {
	                Log.i("bloop-google play services", "This device is not supported.");
	            }
	        } else hasPlayServices = true;
	    }
	    catch (NoClassDefFoundError ex) { 
	    	// A Play services library missing at runtime lands here, and the method then returns
	    	// false.
	    	ex.printStackTrace();
	    }
	    return hasPlayServices;
	}
	
	public void showRateDialog(Context context, String message, String ok, String cancel, String remindLater) {
		int rate = readInt("rate", context);
		// Any nonzero stored value suppresses the dialog; a key never saved reads as 0, so the
		// first call shows it.
		if (rate == 0) {
			Intent intent = new Intent(context,DialogActivity.class);
			Bundle extra = new Bundle();
			extra.putInt("type", 1);
			extra.putString("message", message);
			extra.putString("ok", ok);
			extra.putString("cancel", cancel);
			extra.putString("remindLater", remindLater);
			intent.putExtras(extra);
			context.startActivity(intent);
		}
	}
	
	public void showUpdateGoogleDialog(Context context, String message, String ok, String cancel) {
		Intent intent = new Intent(context,DialogActivity.class);
		Bundle extra = new Bundle();
		extra.putInt("type", 2);
		extra.putString("message", message);
		extra.putString("ok", ok);
		extra.putString("cancel", cancel);
		intent.putExtras(extra);
		context.startActivity(intent);
	}
	
	public static void sendNotif(final Context context, String msg) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

		  NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		  Notification notification = builder.setContentTitle("GCM Notification")
		  .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
		  .setContentText(msg)
		  .setSmallIcon(android.R.drawable.stat_notify_chat)
		  .build();
		  
		  // The fixed id 1 makes each new message replace the previous notification instead of
		  // stacking.
		  notificationManager.notify(1, notification);
	}
	
	public static void saveInt(String key, int value,Context context) {
		SharedPreferences pref = context.getSharedPreferences("JavaJNI",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	public static int readInt(String key, Context context) {
		SharedPreferences pref = context.getSharedPreferences("JavaJNI",Context.MODE_PRIVATE);
		return pref.getInt(key, 0);
	}
}
