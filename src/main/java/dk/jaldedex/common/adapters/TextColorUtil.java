/*
 * Sets a TextView's text color from a color resource id resolved through the given Context.
 */
package dk.jaldedex.common.adapters;

import android.content.Context;
import android.widget.TextView;

public final class TextColorUtil {

	public static void applyTextColor(Context context, int colorResourceId, TextView view){
		view.setTextColor(context.getResources().getColor(colorResourceId));
	}
	
}
