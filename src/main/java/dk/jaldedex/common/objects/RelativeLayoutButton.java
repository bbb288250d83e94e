/*
 * Replaces a view in the activity's layout with this RelativeLayout, at the same index in the same
 * parent. It copies the view's id, layout params, background and padding, moves over all its
 * children, then makes itself clickable. The context must be that Activity, and its content must
 * already hold the id; otherwise the cast or the null from findViewById throws.
 */
package dk.jaldedex.common.objects;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/*
 * Makes the layout with the given id in the activity one clickable button: it takes the layout's place and children.
 */
public class RelativeLayoutButton extends RelativeLayout {

    public RelativeLayoutButton(Context context, int id) {
        super(context);
        View layout = ((Activity) context).findViewById(id);
        ViewGroup parent = (ViewGroup) layout.getParent();
        int index = parent.indexOfChild(layout);
        parent.removeView(layout);
        setId(id);
        setLayoutParams(layout.getLayoutParams());
        setBackground(layout.getBackground());
        setPadding(layout.getPaddingLeft(), layout.getPaddingTop(), layout.getPaddingRight(), layout.getPaddingBottom());
        setVisibility(VISIBLE);
        if (layout instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) layout;
            // Always takes child 0, since each removal shifts the rest down; this keeps the
            // children in their order.
            while (group.getChildCount() > 0) {
                View child = group.getChildAt(0);
                group.removeViewAt(0);
                addView(child);
            }
        }
        parent.addView(this, index);
        setClickable(true);
    }
}
