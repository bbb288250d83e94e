/*
 * Mirrors boolean configuration resource ids from the generated R class as constants in this
 * package, one field per flag. The fields hold only resource ids, not the flags' values. A caller
 * reads the actual true or false through the resources, for example
 * getResources().getBoolean(Bools.config_enableLeftDrawer), so the value follows whatever resource
 * qualifiers apply.
 */
package app.res;

import dk.jaldedex.ultimatelive.R;

public final class Bools {
    public static final int config_allowShortTimeNames = R.bool.config_allowShortTimeNames;
    public static final int config_enableDynamicFieldConfig = R.bool.config_enableDynamicFieldConfig;
    public static final int config_enableEventMenu = R.bool.config_enableEventMenu;
    public static final int config_enableLandscapeSplits = R.bool.config_enableLandscapeSplits;
    public static final int config_enableLargeImages = R.bool.config_enableLargeImages;
    public static final int config_enableLeftDrawer = R.bool.config_enableLeftDrawer;
    public static final int config_enableLiveTracking = R.bool.config_enableLiveTracking;
    public static final int config_enableParticipantNotifications = R.bool.config_enableParticipantNotifications;
    public static final int config_enableResultCategories = R.bool.config_enableResultCategories;
    public static final int config_enableResultDistances = R.bool.config_enableResultDistances;
    public static final int config_enableResultEvents = R.bool.config_enableResultEvents;
    public static final int config_enableResultSplits = R.bool.config_enableResultSplits;
    public static final int config_enableRightDrawer = R.bool.config_enableRightDrawer;
    public static final int config_enableStartTimeSplit = R.bool.config_enableStartTimeSplit;
    public static final int config_enableUltimateLiveTracking = R.bool.config_enableUltimateLiveTracking;
    public static final int config_enableUpperCaseHeaders = R.bool.config_enableUpperCaseHeaders;
}
