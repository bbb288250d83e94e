package dk.jaldedex.ultimatelive;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.SystemClock;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.DataServer;

/**
 * Plays the host: starts the data server and an activity, lets it settle, prints its views, saves target/screen*.png.
 * mvn -B -q test -Dtest=Launch [-Dactivity=pkg.Cls] [-Dextras=k=v,n:int=1,url={server}/x]
 *     [-Dclick=idName|text,...] [-Dqualifiers=w411dp-h891dp-xxhdpi] [-Dwait=5000]
 * Not run by a plain "mvn test": the name matches none of surefire's default includes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real Skia/hwui from android-all's libandroid_runtime (linux x86_64 + aarch64)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {
  Set<Thread> baseline;
  int toasts;
  java.util.ArrayDeque<Object[]> back = new java.util.ArrayDeque<>();

  @Test
  public void launch() throws Exception {
    // This must happen before the first activity starts. It overrides the qualifiers of the Config
    // annotation for the whole run.
    if (System.getProperty("qualifiers") != null) RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers"));
    DataServer srv = DataServer.start(); // the results API and the outside content, on localhost
    String base = "http://localhost:" + DataServer.PORT;
    Context ctx = RuntimeEnvironment.getApplication();
    String act = System.getProperty("activity", "");
    Intent intent = act.isEmpty()
        ? ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName()) // MAIN/LAUNCHER from the manifest
        : new Intent(Intent.ACTION_MAIN).setClassName(ctx, act);
    for (String kv : System.getProperty("extras", "").split(",")) {
      int eq = kv.indexOf('=');
      if (eq < 0) continue;
      String[] k = kv.substring(0, eq).split(":"); // key, or key:int / key:long / key:bool
      String v = kv.substring(eq + 1).replace("{server}", base);
      switch (k.length > 1 ? k[1] : "") {
        case "int": intent.putExtra(k[0], Integer.parseInt(v)); break;
        case "long": intent.putExtra(k[0], Long.parseLong(v)); break;
        case "bool": intent.putExtra(k[0], Boolean.parseBoolean(v)); break;
        default: intent.putExtra(k[0], v);
      }
    }
    // This is taken after the server starts, so the server's own threads count as old ones and
    // never keep settle busy.
    baseline = Thread.getAllStackTraces().keySet(); // threads started after this belong to the app
    ActivityController<? extends Activity> c = follow(start(intent));
    show(c.get(), 0);
    String[] clicks = System.getProperty("click", "").split(",");
    for (int i = 0; i < clicks.length; i++) {
      // Splitting an empty property gives one empty entry, and this skips it.
      if (clicks[i].isEmpty()) continue;
      System.out.println(">>> click " + clicks[i]);
      click(c.get(), clicks[i]);
      settle();
      c = follow(c);
      // Screens are numbered from 1 after clicks, so the third click saves screen-3.png.
      show(c.get(), i + 1);
    }
    srv.stop();
  }

  /** Like the host: whenever the app has started an activity (after a click, or a splash by itself), show that one;
   *  when the shown one finishes, go back to the one below it with its result. */
  ActivityController<? extends Activity> follow(ActivityController<? extends Activity> c) throws Exception {
    // This drains every started intent in order. An intent that resolves to no activity of this
    // app is printed and dropped.
    for (Intent next; (next = shadowOf(c.get()).getNextStartedActivity()) != null; ) {
      System.out.println(">>> started " + next);
      if (c.get().getPackageManager().resolveActivity(next, 0) == null) {
        System.out.println(">>> not an activity of this app; staying");
        continue;
      }
      ActivityController<? extends Activity> prev = c.pause(); // real order: A.onPause, B created+resumed, A.onStop
      c = start(next);
      prev.stop();
      // Along with the one kept below goes the intent it started. receiveResult needs that same
      // intent to find the request code of the result.
      if (prev.get().isFinishing()) prev.destroy();
      else back.push(new Object[] { prev, next });
    }
    while (c.get().isFinishing() && !back.isEmpty()) {
      Object[] below = back.pop();
      @SuppressWarnings("unchecked") ActivityController<? extends Activity> prev = (ActivityController<? extends Activity>) below[0];
      System.out.println(">>> finished; back to " + prev.get().getClass().getName());
      // Code and data are read before the finished activity is destroyed.
      int code = shadowOf(c.get()).getResultCode();
      Intent data = shadowOf(c.get()).getResultIntent();
      c.pause().stop().destroy();
      prev.restart();
      shadowOf(prev.get()).receiveResult((Intent) below[1], code, data);
      c = prev.resume();
      settle();
      // The activity just resumed may start or finish another on its result, so follow runs again.
      c = follow(c);
    }
    return c;
  }

  @SuppressWarnings("unchecked")
  ActivityController<? extends Activity> start(Intent intent) throws Exception {
    // Resolving through the package manager lets implicit and launcher intents start the right
    // class.
    String cls = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    ActivityController<? extends Activity> c =
        Robolectric.buildActivity((Class<? extends Activity>) Class.forName(cls), intent).setup();
    settle();
    return c;
  }

  /** Runs the PAUSED main looper (advancing its clock) until the app's background work has been quiet 300 ms. */
  void settle() throws InterruptedException {
    ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR; // AsyncTask + androidx Loader
    long t0 = System.currentTimeMillis(), quiet = t0, max = Long.getLong("wait", 5000);
    // A task queued further ahead than the wait counts as quiet. With the default 5000 ms wait, a
    // postDelayed of 60 s does not keep this busy.
    long until = SystemClock.uptimeMillis() + max; // the main looper's (fake) clock only moves with idleFor
    // The loop ends after the wall-clock wait even if the app is still busy, or sooner once it has
    // been quiet for 300 ms.
    while (System.currentTimeMillis() - t0 < max) {
      shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
      long next = shadowOf(getMainLooper()).getNextScheduledTaskTime().toMillis(); // 0 = nothing queued
      boolean busy = (next > 0 && next <= until) // e.g. a splash's postDelayed (but also running animations)
          || pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()
          || Thread.getAllStackTraces().entrySet().stream().anyMatch(e -> !baseline.contains(e.getKey())
              && e.getKey() != Thread.currentThread() && e.getKey().getState() == Thread.State.RUNNABLE
              && e.getValue().length > 0); // a new app thread running Java code, e.g. in a socket read
                                           // (hwui's native "RenderThread" is always RUNNABLE, with no frames)
      long now = System.currentTimeMillis();
      if (busy) quiet = now;
      else if (now - quiet >= 300) break;
      Thread.sleep(50);
    }
    // This runs only the tasks now due. It does not move the clock.
    shadowOf(getMainLooper()).idle();
    System.out.println("(settled in " + (System.currentTimeMillis() - t0) + " ms)");
  }

  void show(Activity a, int n) throws Exception {
    System.out.println("=== screen " + n + ": " + a.getClass().getName() + " \"" + a.getTitle() + "\"");
    // The first screen is saved as "screen", the later ones as "screen-1", "screen-2" and so on.
    String name = n == 0 ? "screen" : "screen-" + n;
    snap(a.getWindow(), name);
    Dialog d = topDialog();
    if (d != null) { System.out.println("--- dialog on top: " + d.getClass().getName()); snap(d.getWindow(), name + "-dialog"); }
    // Counting toasts prints each one once. If several were shown since the last screen, only the
    // text of the latest is printed.
    if (ShadowToast.shownToastCount() > toasts) {
      toasts = ShadowToast.shownToastCount();
      System.out.println("--- toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
    }
  }

  static Dialog topDialog() {
    Dialog d = ShadowDialog.getLatestDialog();
    return d != null && d.isShowing() ? d : null;
  }

  static void snap(Window w, String name) throws Exception {
    View decor = w.getDecorView();
    dump(decor, "  ");
    // The decor view must have been laid out, since a width or height of 0 makes createBitmap
    // throw.
    Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    int[] rc = {-1}; // hardware rendering (with elevation shadows) via PixelCopy; plain software View.draw as fallback
    PixelCopy.request(w, bmp, r -> rc[0] = r, new Handler(getMainLooper()));
    shadowOf(getMainLooper()).idle(); // the PixelCopy callback is posted to the paused main looper
    // rc stays -1 when the callback never ran, so that case also falls back to View.draw.
    if (rc[0] != PixelCopy.SUCCESS) decor.draw(new Canvas(bmp));
    // The target directory must already exist, or the stream cannot be opened.
    File png = new File("target", name + ".png");
    try (FileOutputStream out = new FileOutputStream(png)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, out); }
    System.out.println("=== " + png.getAbsolutePath() + " " + bmp.getWidth() + "x" + bmp.getHeight()
        + (rc[0] == PixelCopy.SUCCESS ? " (PixelCopy)" : " (View.draw)"));
  }

  static void dump(View v, String ind) {
    // Invisible and gone views are left out together with everything under them.
    if (v.getVisibility() != View.VISIBLE) return;
    String id = "";
    // Ids with no resource entry make the lookup throw. They are printed without an id.
    if (v.getId() != View.NO_ID) try { id = " #" + v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException e) { }
    String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\""
        : v.getContentDescription() != null ? " desc=\"" + v.getContentDescription() + "\"" : "";
    System.out.println(ind + v.getClass().getSimpleName() + id + text);
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
  }

  /** Clicks, in the showing dialog or else the activity: the view with that id entry name (a closed drawer opens), else the first
   *  visible TextView with that text (or its clickable ancestor / list row), else the options-menu item. */
  static void click(Activity a, String target) {
    Dialog d = topDialog();
    View root = (d != null ? d.getWindow() : a.getWindow()).getDecorView();
    // This is 0 when the app defines no id of that name. Then only a text match can apply.
    int id = a.getResources().getIdentifier(target, "id", a.getPackageName());
    View v = id != 0 ? root.findViewById(id) : null;
    // Only a drawer that is not visible is opened. A visible one is clicked like any other view.
    if (v != null && v.getParent() instanceof androidx.drawerlayout.widget.DrawerLayout && v.getVisibility() != View.VISIBLE) {
      ((androidx.drawerlayout.widget.DrawerLayout) v.getParent()).openDrawer(v); // a closed drawer: open it, as a swipe does
      return;
    }
    if (v == null) v = byText(root, target);
    // The menu is tried only for an id name with no view on the screen.
    if (v == null && id != 0 && shadowOf(a).clickMenuItem(id)) return;
    if (v == null) throw new AssertionError("nothing to click: " + target);
    for (View p = v; p.getParent() instanceof View; p = (View) p.getParent()) {
      // A list row is checked before clickability, so a clickable row gets an item click.
      // Screens.tap checks the other way round.
      if (p.getParent() instanceof AdapterView) { // list row: item click, not performClick
        AdapterView<?> list = (AdapterView<?>) p.getParent();
        int pos = list.getPositionForView(p);
        list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
        return;
      }
      if (p.isClickable()) { p.performClick(); return; }
    }
    // No clickable ancestor and no list row: the view itself gets the click.
    v.performClick();
  }

  static View byText(View v, String text) {
    if (v.getVisibility() != View.VISIBLE) return null;
    // The text must match in full, case included. The first match in depth-first order wins, and
    // invisible subtrees are never searched.
    if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
    if (v instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        View r = byText(((ViewGroup) v).getChildAt(i), text);
        if (r != null) return r;
      }
    return null;
  }
}
