/*
 * Success listener for a Play services task that casts its result to dynamic link data and reads
 * the link when the result is present. The activity argument is not kept, and a result of any
 * other type throws ClassCastException at the cast.
 */
package app.ui;

import dk.jaldedex.common.activities.BaseHomeActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

public class HomeDataCallback implements OnSuccessListener<Object> {
    public HomeDataCallback(BaseHomeActivity activity) {
    }

    @Override
    public void onSuccess(Object data) {
        final PendingDynamicLinkData appSettings = (PendingDynamicLinkData)data;

        if (appSettings != null) {
            // The link is not used any further
            appSettings.getLink();
        }
    }
}
