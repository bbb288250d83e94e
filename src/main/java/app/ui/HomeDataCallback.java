package app.ui;

import android.net.Uri;

import app.links.PendingLinkData;

import dk.jaldedex.common.activities.BaseHomeActivity;

import com.google.android.gms.tasks.OnSuccessListener;

public class HomeDataCallback implements OnSuccessListener<Object> {
    public HomeDataCallback(BaseHomeActivity activity) {
    }

    @Override
    public void onSuccess(Object data) {
        final PendingLinkData appSettings = (PendingLinkData)data;

        if (appSettings != null) {
            if (appSettings.linkInfo != null) {
                if (appSettings.linkInfo.url != null) {
                    // The parsed link is not used any further
                    Uri.parse(appSettings.linkInfo.url);
                }
            }
        }
    }
}
