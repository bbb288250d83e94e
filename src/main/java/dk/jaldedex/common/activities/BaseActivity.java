package dk.jaldedex.common.activities;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

/*
 * The base of the app's activities: network state, alerts and messages.
 */
public class BaseActivity extends AppCompatActivity {

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // The activity while it can show a dialog
    public Activity getDialogHost() {
        return isFinishing() || isDestroyed() ? null : this;
    }

    // May be called from a loader's thread
    public void showErrorDialog(final int titleId, final int messageId, String screenName) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (getDialogHost() != null)
                    new AlertDialog.Builder(BaseActivity.this).setTitle(titleId).setMessage(messageId)
                            .setPositiveButton(android.R.string.ok, null).show();
            }
        });
    }

    public void showToast(int messageId, int duration) {
        Toast.makeText(this, messageId, duration).show();
    }
}
