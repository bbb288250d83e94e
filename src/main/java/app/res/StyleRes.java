/*
 * Exposes the alert dialog and dialog theme style ids as constants.
 */
package app.res;

import dk.jaldedex.ultimatelive.R;

public final class StyleRes {
    public static final int AlertDialogStyle = R.style.AlertDialogStyle;
    public static final int DialogTheme = R.style.DialogTheme;
}
