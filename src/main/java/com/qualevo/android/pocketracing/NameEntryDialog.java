/*
 * Shows a cancelable dialog where the player types a name, prefilled with the given value. Taps on
 * the text field toggle the soft keyboard only on platform versions older than Froyo, and
 * softInputShown remembers which way the last toggle went. Any other click reads the text, reports
 * a result code and the name to the NameListener, and dismisses the dialog. A back-key cancel goes
 * to the cancel listener instead, and the name listener is not called.
 */
package com.qualevo.android.pocketracing;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

public final class NameEntryDialog extends Dialog implements View.OnClickListener {
    public NameEntryDialog(Context context, NameListener listener, DialogInterface.OnCancelListener cancelListener, String name) {
        super(context, true, cancelListener);
        this.nameListener = listener;
        this.name = name;
        this.context = context;
        this.softInputShown = false;
    }

    public final void onClick(View button) {
        if (button.getId() == R.id.nameEditText) {
            // Build.VERSION.SDK is the API level as a string, so it is parsed before the
            // comparison.
            if (new Integer(Build.VERSION.SDK).intValue() < Build.VERSION_CODES.FROYO) {
                InputMethodManager imm = (InputMethodManager) (this.context.getSystemService(Context.INPUT_METHOD_SERVICE));
                if (!this.softInputShown) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    this.softInputShown = true;
                }
                else {
                    imm.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0); 
                    this.softInputShown = false;
                }
            }
        } else {
            String userName = nameEditText.getText().toString();
            // Result is 1 only for the OK button with a non-empty name. Cancel, or OK with empty
            // text, gives 0, and the typed name is still passed along.
            int result = (button == this.okButton && userName.length() > 0) ? 1 : 0; 
            nameListener.onNameEntered(result, userName);
            dismiss();
        }
    }

    public final void onCreate(Bundle icicle) {
        setContentView(R.layout.name_dialog);
        nameEditText = (EditText) findViewById(R.id.nameEditText);
        nameEditText.setText(name);
        // The text field shares this listener, which is why onClick first checks the clicked
        // view's id.
        nameEditText.setOnClickListener(this);
        setTitle(R.string.enter_name_title);

        okButton = (Button) findViewById(R.id.okButton);
        cancelButton = (Button) findViewById(R.id.cancelButton);

        okButton.setOnClickListener(this);
        // Click sounds are turned off for both buttons.
        okButton.setSoundEffectsEnabled(false);
        cancelButton.setOnClickListener(this);
        cancelButton.setSoundEffectsEnabled(false);
    }

    
    
    private NameListener nameListener = null;
    private String name;
    private EditText nameEditText;
    private Button okButton;
    private Button cancelButton;
    private Context context;
    private boolean softInputShown;
}
