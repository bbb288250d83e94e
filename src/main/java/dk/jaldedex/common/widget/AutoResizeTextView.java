/*
 * After each layout, shrinks the text one pixel at a time from maxTextSize until its one-line
 * width fits inside the padding, stopping at 8 px. maxTextSize starts as the size from XML;
 * setMaxTextSize replaces it and asks for a new layout.
 */
package dk.jaldedex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/*
 * A one-line text that shrinks from its maximum size until it fits its width.
 */
public class AutoResizeTextView extends AppCompatTextView {
    private float maxTextSize;

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    public void setMaxTextSize(float sizePx) {
        maxTextSize = sizePx;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
        float size = maxTextSize;
        getPaint().setTextSize(size);
        // With width 200 and text measuring 240 at 24 px, the size drops to 23, then 22, and so on
        // until it fits. A width of 0 or less skips the loop.
        while (width > 0 && size > 8 && getPaint().measureText(getText().toString()) > width)
            getPaint().setTextSize(--size);
        // Sets the size only when it changed, since setTextSize asks for another layout and would
        // otherwise loop.
        if (size != getTextSize())
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
