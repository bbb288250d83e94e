package dk.jaldedex.ultimatelive;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import app.results.UserProfile;
import dk.jaldedex.common.activities.BaseHomeActivity;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;

/** Starts screens as the host does and waits for their background loads (AsyncTask, loaders) to land. */
public final class Screens {
    private Screens() {
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** The home screen of a fresh process, with the given stored profile (null: none). */
    public static MainActivity home(UserProfile profile, Intent intent) {
        BaseHomeActivity.instance = null;
        if (profile != null)
            UserProfile.save(profile);
        return start(MainActivity.class, intent);
    }

    public static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long quiet = System.currentTimeMillis(), end = quiet + 10000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quiet < 300) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty())
                quiet = System.currentTimeMillis();
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        }
        shadowOf(getMainLooper()).idle();
    }

    /** The class name of the next activity the screen started, or null. */
    public static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }
}
