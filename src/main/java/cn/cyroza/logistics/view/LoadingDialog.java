/*
 * show builds a spinner dialog from a message resource and sets whether it can be cancelled. It
 * then shows the dialog and returns it, so the caller can dismiss it later.
 */
package cn.cyroza.logistics.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinner with a message, shown while a request runs.
 */
public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context) {
		super(context);
	}

	public static LoadingDialog show(Context context, int messageRes, boolean cancelable) {
		LoadingDialog dialog = new LoadingDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(context.getString(messageRes));
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}
}
