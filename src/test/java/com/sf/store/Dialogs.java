package com.sf.store;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/** Reads the dialogs a screen shows. */
public final class Dialogs {
	private Dialogs() {
	}

	/** The showing alert dialog, once one is up; a loading dialog does not count. */
	public static AlertDialog showing() {
		Waits.until(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing();
		});
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** The message of the showing alert dialog. */
	public static String message() {
		TextView message = showing().findViewById(android.R.id.message);
		return message.getText().toString();
	}
}
