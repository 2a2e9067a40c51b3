package com.qualevo.android.library.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

/**
 * A common look for progress dialogs. See {@link ProgressDialog}.
 */
public final class LoadingDialog extends ProgressDialog {

	/**
	 * Creates dialog. See {@link ProgressDialog}.
	 * 
	 * @param context Context
	 */
	public LoadingDialog(final Context context) {
		super(context);
	}
	
	
	// //////////////////////////////////////////////
	// Override
	// 
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Look the view up only after super.onCreate has built the layout. progressBar stays null
		// if the id is missing or is not a ProgressBar.
		final View view = findViewById(android.R.id.progress);
		if (view instanceof ProgressBar) {
			progressBar = (ProgressBar) view;
		}
	}
	

	@Override
	public void onStart() {
		super.onStart();

		// Skipped when onCreate found no ProgressBar, or when the dialog shows determinate
		// progress.
		if (isIndeterminate() && progressBar != null) {
			// Hide and re-show the indeterminate progress bar.
			progressBar.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		}
	}
	

	// //////////////////////////////////////////////
	// Members
	// 
	private ProgressBar progressBar;

}
