package listeners;

import android.view.View;

/*
 * When a form field's keyboard is dismissed: the field gives up its focus, to the given view if there is one.
 */
public class DismissListener {
    private final View focusTarget;

    public DismissListener() {
        this(null);
    }

    public DismissListener(View focusTarget) {
        this.focusTarget = focusTarget;
    }

    public void onDismiss(View field) {
        field.clearFocus();
        if (focusTarget != null)
            focusTarget.requestFocus();
    }
}
