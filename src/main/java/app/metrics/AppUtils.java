package app.metrics;

import android.content.res.Resources;

import java.text.DecimalFormat;

public final class AppUtils {

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    // A distance in metres as kilometres with up to two decimals
    public static String formatKilometers(long metres) {
        return new DecimalFormat("0.##").format(metres / 1000.0);
    }
}
