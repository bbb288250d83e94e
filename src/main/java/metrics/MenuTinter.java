/*
 * Tints every icon in a menu with one colour resource, skipping items that have no icon.
 */
package metrics;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Menu;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/*
 * Tints the icons of a menu in the toolbar's colour.
 */
public final class MenuTinter {

    public static void tint(Context context, Menu menu, int colorId) {
        int color = ContextCompat.getColor(context, colorId);
        for (int i = 0; i < menu.size(); i++) {
            Drawable icon = menu.getItem(i).getIcon();
            if (icon != null) {
                // mutate gives the wrapped drawable its own state, so the tint does not spread to
                // other users of the same icon.
                icon = DrawableCompat.wrap(icon).mutate();
                DrawableCompat.setTint(icon, color);
                menu.getItem(i).setIcon(icon);
            }
        }
    }
}
