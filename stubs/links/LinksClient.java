/*
 * Stand-in for Firebase Dynamic Links (not served here): there is no link service, so an intent never carries a
 * pending dynamic link and getLink answers with no link.
 */
package links;

import android.content.Intent;

import app.links.PendingLinkData;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class LinksClient {
    private static final LinksClient instance = new LinksClient();

    public static LinksClient getInstance() {
        return instance;
    }

    public Task<PendingLinkData> getLink(Intent intent) {
        return Tasks.forResult(null);
    }
}
