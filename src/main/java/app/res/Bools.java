package app.res;

import dk.jaldedex.ultimatelive.R;

public final class Bools {
    public static final int config_allowShortTimeNames = R.bool.config_allowShortTimeNames;
    public static final int config_enableDynamicFieldConfig = R.bool.config_enableDynamicFieldConfig;
    public static final int config_enableUltimateLiveTracking = R.bool.config_enableUltimateLiveTracking;
}
