/*
 * Shows a titled message with an OK button and, when twoButtons is set, a cancel button, then
 * reports the user's choice to a ResultListener. The constructors only store settings. onCreate
 * later picks the layout, fills in the text and wires the buttons to the dialog itself. Its
 * onClick turns the clicked view into result 1 for OK or 0 otherwise, passes that with the request
 * code, and dismisses.
 */
package com.qualevo.android.pocketracing;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Dialog with a message, an OK button and, when twoButtons is set, a cancel button; the choice
 * goes to the listener under the caller's requestCode.
 */
public final class ConfirmDialog extends Dialog implements View.OnClickListener {
	private int titleResId;
	private String message;
	private ResultListener listener;
	private String title;
	private int requestCode;
	private boolean twoButtons;
	private int okButtonResId;
	private int cancelButtonResId;

	/**
	 * Construct a dialog with two buttons.
	 */
	public ConfirmDialog(final Context context, final ResultListener listener,
			final int titleResId, final String message, final int requestCode) {
		super(context);
		this.listener = listener;
		this.message = message;
		this.twoButtons = true;
		this.requestCode = requestCode;
		this.titleResId = titleResId;
		this.title = null;
		// A value of -1 keeps the labels set in the layout and makes onCreate choose the standard
		// two-button layout.
		this.okButtonResId = -1;
		this.cancelButtonResId = -1;
	}

	/**
	 * Construct a dialog with customizable button labels.
	 */
	public ConfirmDialog(final Context context, final ResultListener listener,
			final int titleResId, final String message, final int requestCode,
			final int okButtonResId, final int cancelButtonResId) {
		super(context);
		this.listener = listener;
		this.message = message;
		this.twoButtons = true;
		this.requestCode = requestCode;
		this.titleResId = titleResId;
		this.title = null;
		// Any value other than -1 makes onCreate use the large layout and set this label on the OK
		// button.
		this.okButtonResId = okButtonResId;
		this.cancelButtonResId = cancelButtonResId;
	}

	@Override
	public final void onClick(final View v) {
		// Any other view, such as the cancel button, yields 0.
		boolean confirmed = v.getId() == R.id.okButton;
		listener.onResult(requestCode, confirmed ? 1 : 0);
		// The listener is called before the dismiss, so it runs while the dialog is still showing.
		dismiss();
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		if (twoButtons) {
			if (okButtonResId == -1) {
				setContentView(R.layout.confirm_dialog_cancel);
			} else {
				setContentView(R.layout.confirm_dialog_cancel_large);
			}
		} else {
			setContentView(R.layout.confirm_dialog);
		}
		if (title != null) {
			setTitle(title);
		} else {
			setTitle(titleResId);
		}

		TextView confirmText = (TextView) findViewById(R.id.msgText);
		confirmText.setText(message);
		confirmText.setVerticalScrollBarEnabled(true);

		TextView ok = (TextView) findViewById(R.id.okButton);
		if (okButtonResId != -1) {
			ok.setText(okButtonResId);
		}
		ok.setSoundEffectsEnabled(false);
		ok.setOnClickListener(this);
		if (twoButtons) {
			TextView cancel = (TextView) findViewById(R.id.cancelButton);
			if (cancelButtonResId != -1) {
				cancel.setText(cancelButtonResId);
			}
			cancel.setOnClickListener(this);
			cancel.setSoundEffectsEnabled(false);
		}
	}
}
