package com.qualevo.android.pocketracing;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * A dialog box with an "OK" button and a few lines of text, used to display
 * recently-earned achievements.
 *
 */
public final class AchievementDialog extends Dialog implements
		View.OnClickListener {
	/** buttons, images, text*/
	private TextView messageView;	private TextView okButtonView;
	/** content string and resource id */
	private String[] lines;	private int titleResId;	private int iconResId;
	/** a supplied custom font */
	private Typeface typeface;
	/** the handler to execute when okay is clicked */
	private AchievementDialogListener listener;

	/**
	 * Constructs a new "Achievement Earned" dialog.
	 * @param context the hosting activity
	 * @param listener the handler to execute when okay is clicked
	 * @param lines the achievement lines
	 * @param typeface a supplied custom font
	 */
	public AchievementDialog(Context context, AchievementDialogListener listener, String[] lines, Typeface typeface) {
		super(context);
		this.listener = listener;
		this.typeface = typeface;

		setAchievements(lines);
	}

	/**
	 * Sets the title, the body text from the stored lines and the icon.
	 */
	private void refreshText() {
		// Every line, including the first, is preceded by a newline. An empty array gives empty
		// text.
		String all = "";
		setTitle(titleResId);
		for (int i = 0; i < lines.length; i++) {
			all += "\n" + lines[i];
		}
		messageView.setText(all);
		messageView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
	}

	/**
	 * Sets the content of the dialog text. The text is shown the next time
	 * the dialog starts.
	 * @param lines the achievement lines
	 */
	public final void setAchievements(String[] lines) {
		// Only the lines vary; the title and icon are always the unlocked-achievement ones.
		titleResId = R.string.ach_dlg_title;
		iconResId = R.drawable.achievement_icon_unlocked;
		// record achievement lines
		this.lines = lines;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View view) {
		// The listener is called before the dialog is dismissed.
		if (view.getId() == R.id.okButton) {
			listener.onOk();
			dismiss();
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Set up dialog and text display
		setContentView(R.layout.achievement_dialog);
		// The views exist only after setContentView, so refreshText can run only from onCreate
		// onward; setAchievements only stores the lines.
		messageView = (TextView) findViewById(R.id.achText);
		messageView.setTypeface(typeface);
		messageView.setTextColor(Color.WHITE);

		refreshText();
		// Make OK button clickable
		okButtonView = (TextView) findViewById(R.id.okButton);
		okButtonView.setOnClickListener(this);
		okButtonView.setSoundEffectsEnabled(false);
	}

	/* (non-Javadoc)
	 * @see android.app.Dialog#onStart()
	 */
	@Override
	protected final void onStart() {
		// Refreshing before super.onStart shows lines set since the last display.
		refreshText();
		super.onStart();
	}
}
