/*
 * Puts web images into image views. displayImage first tries the memory cache, else shows the
 * placeholder and hands the work to a three-thread pool shared by all instances. There the image
 * is downloaded into the file cache, decoded at a power-of-two reduction, stored in memory and
 * posted to the main thread. A result is shown only if the view's tag still holds the requested
 * url.
 */
package app.results;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*
 * Loads images from the web into image views, scaled down to a maximum size, with a memory and a file cache.
 */
public class ImageLoader {
    /**
     * LruCache counts entries here, not bytes, so at most 64 bitmaps are kept for every loader
     * that asks for the shared cache.
     */
    private static final LruCache<String, Bitmap> sharedCache = new LruCache<>(64);
    /**
     * At most three downloads and decodes run at once, across all loaders.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);

    public final LruCache<String, Bitmap> memoryCache;
    public final FileCache fileCache;
    public int placeholderId;
    public int maxWidth, maxHeight;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public class FileCache {
        private final File dir;

        FileCache(Context context) {
            dir = new File(context.getCacheDir(), "images");
            dir.mkdirs();
        }

        // The cache file of the url; with create, downloads it when it is not there yet
        public File getFile(String url, boolean create) throws java.io.IOException {
            // The file name comes from the url's hash code, so the same url always maps to the
            // same file.
            File file = new File(dir, String.valueOf(url.hashCode()));
            if (create && !file.exists()) {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                // A broken download leaves only its part file, so the image is fetched again next time
                File part = new File(dir, file.getName() + ".part");
                // try-with-resources closes both streams even when the copy fails; the exception
                // then reaches the caller before the rename.
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    in.transferTo(out);
                }
                // The final name appears only after a full copy, so an existing file at the
                // exists() check is a finished download.
                part.renameTo(file);
            }
            return file;
        }
    }

    public ImageLoader(Context context, int placeholderId, int maxWidth, int maxHeight, boolean sharedMemoryCache) {
        this.placeholderId = placeholderId;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        // A loader without the shared cache gets its own cache of 32 bitmaps.
        memoryCache = sharedMemoryCache ? sharedCache : new LruCache<String, Bitmap>(32);
        fileCache = new FileCache(context);
    }

    public ImageLoader(Context context, int maxWidth, int maxHeight, boolean sharedMemoryCache) {
        this(context, 0, maxWidth, maxHeight, sharedMemoryCache);
    }

    public ImageLoader(Context context, int placeholderId, boolean sharedMemoryCache) {
        this(context, placeholderId, 1024, 1024, sharedMemoryCache);
    }

    public ImageLoader(Context context, boolean sharedMemoryCache) {
        this(context, 0, 1024, 1024, sharedMemoryCache);
    }

    public void setMaxSize(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public void displayImage(String url, ImageView view) {
        displayImage(url, null, placeholderId, view);
    }

    // Shows the placeholder, then the image of url (or of fallbackUrl when that fails)
    public void displayImage(final String url, final String fallbackUrl, int placeholder, final ImageView view) {
        // The tag marks the latest url asked for this view; the check in the posted task drops
        // results of earlier requests when the view is reused.
        view.setTag(url);
        Bitmap cached = url != null ? memoryCache.get(url) : null;
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        if (placeholder != 0)
            view.setImageResource(placeholder);
        // With an empty or null url the placeholder, if any, stays and nothing is loaded.
        if (url == null || url.length() == 0)
            return;
        executor.execute(new Runnable() {
            public void run() {
                Bitmap bitmap = load(url);
                // The fallback is tried only when the main url yields no bitmap, and it is cached
                // under its own url.
                if (bitmap == null && fallbackUrl != null && fallbackUrl.length() > 0)
                    bitmap = load(fallbackUrl);
                final Bitmap result = bitmap;
                // A failed load leaves the placeholder in place.
                if (result != null)
                    handler.post(new Runnable() {
                        public void run() {
                            // The comparison is against the main url, so a fallback image is still
                            // shown for the request that asked for it.
                            if (url.equals(view.getTag()))
                                view.setImageBitmap(result);
                        }
                    });
            }
        });
    }

    private Bitmap load(String url) {
        try {
            File file = fileCache.getFile(url, true);
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // Doubles the sample size while halving again would leave either side at or above the
            // maximum. Example: 4000x3000 with max 1024: 2000 >= 1024 gives 2; then 1000 and 750
            // are both below, so it decodes at 2000x1500.
            while (bounds.outWidth / (options.inSampleSize * 2) >= maxWidth || bounds.outHeight / (options.inSampleSize * 2) >= maxHeight)
                options.inSampleSize *= 2;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
            if (bitmap != null)
                memoryCache.put(url, bitmap);
            return bitmap;
        } catch (Exception e) {
            // Any download or decode failure gives null, so the caller falls back or keeps the
            // placeholder.
            e.printStackTrace();
            return null;
        }
    }
}
