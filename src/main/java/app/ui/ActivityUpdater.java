/*
 * Ends a device scan on the given HrmBaseActivity: it clears the scanning flag, and only if
 * devices were found it stops the scan and opens the device picker.
 */
package app.ui;

import dk.jaldedex.common.activities.HrmBaseActivity;

public class ActivityUpdater implements Runnable {
        public final HrmBaseActivity activity;

        public ActivityUpdater(HrmBaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.scanning = false;
            if (activity.foundDevices.size() > 0) {
                activity.stopScan();
                HrmBaseActivity.showDevicePicker(activity);
            }
        }
    }
