/*
 * Shows an AlertDialog whose text all comes from the starting intent's extras, turns the pressed
 * button into a stored answer or a store page, and finishes once the dialog goes away. The "type"
 * extra picks the variant: 1 adds a neutral button and records the answer under "rate", while any
 * other type only opens the Play services page on the positive button.
 */
package com.weldavik.bloop.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * The dialog that TestClass opens: type 1 asks for a rating, type 2 to update Google Play services.
 */
public class DialogActivity extends Activity implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {

	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extra = getIntent().getExtras();
		type = extra.getInt("type");
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setMessage(extra.getString("message"))
				.setPositiveButton(extra.getString("ok"), this)
				.setNegativeButton(extra.getString("cancel"), this)
				.setOnDismissListener(this);
		if (type == 1) {
			builder.setNeutralButton(extra.getString("remindLater"), this);
		}
		builder.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Once anything but 0 is stored under "rate", TestClass.showRateDialog no longer opens it.
		if (type == 1 && which != DialogInterface.BUTTON_NEUTRAL) {
			TestClass.saveInt("rate", which == DialogInterface.BUTTON_POSITIVE ? 1 : -1, this);
		}
		if (which == DialogInterface.BUTTON_POSITIVE) {
			String id = type == 1 ? getPackageName() : "com.google.android.gms";
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Alert dialog buttons dismiss the dialog, so every click, as well as a cancel, ends up
		// here and finishes the activity.
		finish();
	}
}
