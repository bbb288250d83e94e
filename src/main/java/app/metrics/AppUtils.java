package app.metrics;

import android.content.res.Resources;

public final class AppUtils {

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
