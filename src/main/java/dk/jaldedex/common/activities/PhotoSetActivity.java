/*
 * Shows the photos of one photo set, which arrives with its config in the intent, as a grid with a
 * full-screen pager on top. onCreate starts a background thread that downloads the set's JSON
 * through loadPhotos. The result is swapped into photos and a new grid adapter on the UI thread.
 * Tapping a cell builds a pager adapter on the current list, opens it at that position and shows
 * it. Back hides the pager before it leaves the activity.
 */
package dk.jaldedex.common.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import app.metrics.RemoteConfigHelper;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.results.MenuItem2;
import app.results.PostList;
import app.results.SocialPost;

import dk.jaldedex.common.adapters.PhotoSetBrowserAdapter;
import dk.jaldedex.common.adapters.PhotoSetGridAdapter;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * The photos of a Flickr photo set: a grid, and a page per photo to zoom in on.
 */
public class PhotoSetActivity extends DrawerActivity {
    public SocialPost photoset;
    public MenuItem2 config;
    /**
     * Starts as an empty list, so nothing reads null before loading ends; the loaded list replaces
     * it rather than filling it.
     */
    public PostList photos = new PostList(4);
    public GridView grid;
    public ViewPager browser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(LayoutRes.photoset_activity);
        photoset = getIntent().getParcelableExtra("dk.jaldedex.photoset_info");
        config = getIntent().getParcelableExtra("dk.jaldedex.photoset_config");
        // An empty caption falls back to the title, which loadPhotos also puts into the URL as the
        // set's id.
        setTitleText(photoset.caption.length() > 0 ? photoset.caption : photoset.getTitle());
        grid = findViewById(ResourceIds.photoGrid);
        browser = findViewById(ResourceIds.pager);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                browser.setAdapter(new PhotoSetBrowserAdapter(PhotoSetActivity.this, photos, true));
                browser.setCurrentItem(position);
                browser.setVisibility(View.VISIBLE);
            }
        });
        new Thread(new Runnable() {
            public void run() {
                // The download runs off the main thread, because Android throws
                // NetworkOnMainThreadException for network access on it.
                final PostList loaded = loadPhotos();
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Assigned on the UI thread, where the grid's click listener also runs, so
                        // a tap sees the loaded list.
                        photos = loaded;
                        grid.setAdapter(new PhotoSetGridAdapter(PhotoSetActivity.this, config, photos));
                    }
                });
            }
        }).start();
    }

    // flickr.photosets.getPhotos: the photo set's photos, as posts with their image URLs
    public PostList loadPhotos() {
        PostList list = new PostList(4);
        try {
            // Fills the URL template: FLK is replaced by the result of
            // RemoteConfigHelper.decryptString and PID by the photo set's title.
            String url = config.url.replace("FLK", RemoteConfigHelper.decryptString("BL_FLK")).replace("PID", photoset.getTitle());
            String text;
            try (InputStream in = new URL(url).openStream()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // Any failure, whether from the network, a missing JSON key or a bad item, ends the
            // loop; the list keeps the photos added before it, which may be none.
            JSONArray items = new JSONObject(text).getJSONObject("photoset").getJSONArray("photo");
            for (int i = 0; i < items.length(); i++) {
                JSONObject photo = items.getJSONObject(i);
                SocialPost post = new SocialPost(4);
                post.title = photo.getString("id");
                post.caption = photo.optString("title");
                post.setImageUrl(String.format("https://farm%s.staticflickr.com/%s/%s_%s.jpg",
                        photo.getString("farm"), photo.getString("server"), photo.getString("id"), photo.getString("secret")));
                list.posts.add(post);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public void onBackPressed() {
        // While the pager is open, back closes it and stays on the grid.
        if (browser.getVisibility() == View.VISIBLE)
            browser.setVisibility(View.GONE);
        else
            super.onBackPressed();
    }
}
