package dk.jaldedex.ultimatelive;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import app.results.UserProfile;
import dk.jaldedex.common.activities.BaseDrawerActivity;
import dk.jaldedex.common.activities.BaseHomeActivity;
import dk.jaldedex.common.data.App;

import java.time.Duration;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts screens as the host does and waits for their background loads (AsyncTask, loaders) to land. */
public final class Screens {
    private Screens() {
    }

    /**
     * Only activities started through start are in this map, so returnTo works only for those.
     */
    private static final Map<Activity, ActivityController<?>> controllers = new WeakHashMap<>();

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.put(controller.get(), controller);
        settle();
        return controller.get();
    }

    /** Back on this screen from the one that it started: it was left (paused, stopped) and shows again. */
    public static void returnTo(Activity activity) {
        // This is the lifecycle of leaving a screen and coming back, run in one go.
        controllers.get(activity).pause().stop().restart().resume();
        settle();
    }

    /** The screen in front has finished: back on the one that started it, which gets its result. */
    public static void back(Activity finished, Activity below) {
        // The intent of the finished screen must be the one the screen below started it with, or
        // its result finds no request. next starts the screen with that exact intent.
        shadowOf(below).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        returnTo(below);
    }

    /** Opens a drawer of the screen, as a swipe does. */
    public static void openDrawer(BaseDrawerActivity activity, int gravity) {
        // Opening without animation leaves nothing to run on the looper but the app's own work.
        activity.drawerLayout.openDrawer(gravity, false);
        settle();
    }

    /** The home screen of a fresh process, with the given stored profile (null: none). */
    public static MainActivity home(UserProfile profile, Intent intent) {
        // Clearing the static home instance stands for a new process, so each test starts with no
        // home from an earlier one.
        BaseHomeActivity.instance = null;
        if (profile != null)
            UserProfile.save(profile);
        return start(MainActivity.class, intent);
    }

    /** The home screen of a fresh process for a spectator. */
    public static MainActivity spectatorHome(Intent intent) {
        return home(new UserProfile(1, App.getConfig().mainEventId), intent);
    }

    public static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long quiet = System.currentTimeMillis(), end = quiet + 10000;
        // This stops once the pool has been idle for 300 ms, or after 10 s in any case. Unlike
        // Launch, it watches neither delayed tasks nor new threads.
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quiet < 300) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty())
                quiet = System.currentTimeMillis();
            // When interrupted, it returns without the final idle.
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        }
        shadowOf(getMainLooper()).idle();
    }

    /** Taps the visible text as a finger does: the nearest clickable view at or above it gets the click, else its list row the item click. */
    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** The same inside a window of its own, such as a dialog's. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null)
            throw new AssertionError("not on the screen: " + text);
        // Clickability is checked before the list row. If the walk finds neither, nothing is
        // clicked and the test still settles.
        for (View p = view; p.getParent() instanceof View; p = (View) p.getParent()) {
            if (p.isClickable()) {
                p.performClick();
                break;
            }
            if (p.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int position = list.getPositionForView(p);
                list.performItemClick(p, position, list.getItemIdAtPosition(position));
                break;
            }
        }
        settle();
    }

    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE)
            return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The screen that this one started, started as the system does. */
    public static <T extends Activity> T next(Activity activity, Class<T> cls) {
        // This takes the started intent off the queue, so a second call sees the next one.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName()))
            throw new AssertionError("expected " + cls.getName() + ", started: " + intent);
        return start(cls, intent);
    }

    /** The class name of the next activity the screen started, or null. */
    public static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // An implicit intent, which has no component, gives null just like no intent at all.
        // Either way, the intent is used up.
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }
}
