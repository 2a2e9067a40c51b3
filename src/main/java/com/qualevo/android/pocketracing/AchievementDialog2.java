/*
 * Shows a dialog without a title bar, holding a title line, a message and an OK view that
 * dismisses it. The constructor or setTexts stores the texts, and onStart copies them into the
 * views. A later setTexts therefore shows the next time the dialog starts.
 */
package com.qualevo.android.pocketracing;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public final class AchievementDialog2 extends Dialog implements View.OnClickListener {
	private String titleText;
	private String messageText;
	private TextView okButton;
	private TextView messageView;
	private TextView titleView;
	private Typeface typeface;
	
	public AchievementDialog2(Context context, String title, String message, Typeface typeface) {
		super(context);
		this.typeface = typeface;
		this.setTexts(title, message);
	}
	
	public final void setTexts(String title, String message) {
		this.titleText = title;
		this.messageText = message;
	}

	@Override
	public final void onClick(View view) {
		if (view.getId() == R.id.okButton) {
			this.dismiss();
		}
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because Android rejects window features requested after
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.achievement_info_dialog);
		
		this.messageView = (TextView) this.findViewById(R.id.achText);
		this.messageView.setTypeface(this.typeface);
		this.messageView.setTextColor(Color.WHITE);
		
		// Store references to relevant TextView components
		this.titleView = (TextView) this.findViewById(R.id.achTitle);
		this.titleView.setTypeface(this.typeface);
		this.titleView.setTextColor(0xffffffd0);
		
		this.okButton = (TextView) this.findViewById(R.id.okButton);
		this.okButton.setOnClickListener(this);
		// Taps on OK make no system click sound.
		this.okButton.setSoundEffectsEnabled(false);
	}
	
	@Override
	protected final void onStart() {
		// Set the texts
		this.titleView.setText(this.titleText);
		// onCreate runs before the first onStart, so the views used here are already found.
		this.messageView.setText(this.messageText);
		
		super.onStart();
	}
}
