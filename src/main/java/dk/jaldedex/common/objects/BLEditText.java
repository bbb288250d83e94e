/*
 * An EditText that calls its DismissListener when the back key is released while the keyboard is
 * up, then lets the normal back handling run.
 */
package dk.jaldedex.common.objects;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import listeners.DismissListener;

/*
 * A text field that reports when the user dismisses the keyboard with the back key.
 */
public class BLEditText extends AppCompatEditText {
    private DismissListener dismissListener;

    public BLEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnEditTextDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key-up of back triggers, so one press calls the listener once; with no listener
        // set, nothing extra happens.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && dismissListener != null)
            dismissListener.onDismiss(this);
        // The event is passed on rather than consumed, by returning super's result.
        return super.onKeyPreIme(keyCode, event);
    }
}
