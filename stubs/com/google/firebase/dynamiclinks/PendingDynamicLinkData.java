/*
 * Stand-in for Firebase Dynamic Links' pending link data (not served here): the deep link a dynamic link carried.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {
    private final String deepLink;

    public PendingDynamicLinkData(String deepLink) {
        this.deepLink = deepLink;
    }

    public Uri getLink() {
        return deepLink != null ? Uri.parse(deepLink) : null;
    }
}
