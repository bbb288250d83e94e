/*
 * Shows social-media posts in a tabbed pager, one tab per configured section, with every tab built
 * from one shared list of posts merged from all sources. The configuration comes either from an
 * XML file parsed with SAX, falling back to a bundled raw resource, or, when the intent carries a
 * URL, from a loader that fetches a catalog. Both paths end in setupPager. setupPager starts one
 * stream loader per recognised source type, using the type number as the loader id. Each finished
 * load rebuilds socialStream and pushes it into the live fragments through notifyDataSetChanged
 * and getItemPosition, while Flickr photosets not seen before are filled in by background tasks
 * that refresh the UI in batches.
 */
package dk.jaldedex.common.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.SocialListFragment;

import app.results.AppConfig;
import app.results.Catalog;
import app.results.Category;
import app.results.ContentXmlHandler;
import app.results.MenuItem2;
import app.results.PostList;
import app.results.Section;
import app.results.SubSection;
import app.results.SocialFeedLoader;
import app.results.SocialPost;

import com.astuetz.PagerSlidingTabStrip;

import androidx.loader.app.LoaderManager;

import app.metrics.AppUtils;
import app.metrics.RemoteConfigHelper;

import androidx.loader.content.Loader;

import util.StringUtils;

import app.res.ColorResources;
import app.res.MenuRes;
import app.res.LayoutRes;
import app.res.RawResources;
import app.res.ResourceIds;
import app.res.StringIds;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class SocialActivity extends DrawerActivity {
    /**
     * Category picked by the app language. Its sections become the tabs, and the type of the first
     * row of each section's first item names that tab's source.
     */
    public Category socialConfig;
    public String socialDataUrl;
    /**
     * Merged posts from all sources. Each finished load replaces this with a new list rather than
     * editing it. The 6 is the same type value that getSourceType returns for unrecognised
     * sources.
     */
    public PostList socialStream;
    public SocialPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    /**
     * Number of photoset-info tasks finished in the current batch. It is reset to zero before each
     * batch starts.
     */
    public int loadedCount = 0;
    /**
     * Source type of the first section. Only that loader, or any loader when this is 6, clears the
     * progress indicator.
     */
    public int currentSourceType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(LayoutRes.fragment_tab_pager, LayoutRes.activity_drawer_left_right);
        setScreenTitle(StringIds.social_title);

        Intent intent = getIntent();
        socialDataUrl = intent.getStringExtra("social_data_url");
        socialStream = new PostList(6);

        // With no URL extra, the configuration is read locally and the pager is built at once.
        // Otherwise the pager is built only after the config loader delivers.
        if (StringUtils.isEmpty(socialDataUrl)) {
            // Read social data from XML file
            try {
                String file = "social.xml";
                SAXParserFactory spf = SAXParserFactory.newInstance();
                SAXParser sp = spf.newSAXParser();
                XMLReader xr = sp.getXMLReader();
                ContentXmlHandler contentXmlHandler = new ContentXmlHandler();
                xr.setContentHandler(contentXmlHandler);
                InputStream is = null;

                // An extra stored under the key "social.xml" can name a different file to read.
                // The name "photo.xml" also switches the title to the photos title.
                String fileName = getIntent().getStringExtra(file);
                if (fileName != null) {
                    if (fileName.equals("photo.xml")) {
                        setTitle(StringIds.photos_title);
                    }
                    file = fileName;
                }

                is = AppConfig.openFile(this, file);
                // When AppConfig.openFile returns null, the bundled raw resource matching the
                // requested name is parsed instead.
                if (is != null) {
                    xr.parse(new InputSource(is));
                } else {
                    if (file.equals("photo.xml"))
                        xr.parse(new InputSource(getResources().openRawResource(RawResources.photo_data)));
                    else
                        xr.parse(new InputSource(getResources().openRawResource(RawResources.social_data)));
                }

                String currentLanguage = getString(StringIds.app_language);
                // The parse fills the static ContentXmlHandler.content, and the category for the
                // current language is taken from it.
                socialConfig = ContentXmlHandler.content.findCategory(currentLanguage);
            } catch (Exception e) {
                // On any parse or lookup failure, a default Category is used so that setupPager
                // still runs.
                socialConfig = new Category();
                System.out.println(e);
            }
            setupPager();
        } else {

            // Get social data from URL
            socialConfig = new Category();
            // Id 999 keeps the config loader apart from the stream loaders, whose ids are the
            // source types 0 to 4.
            LoaderManager.getInstance(this).initLoader(999, null, configLoaderCallbacks);
        }

        // The savedInstanceState check shows the no-network alert only on first creation, not
        // after a recreation.
        if (!isNetworkAvailable() && savedInstanceState == null) {
            showAlert(StringIds.app_no_network_alert_title, StringIds.app_no_network_alert_message, "app_no_network_alert_title");
        }
    }

    public final void setupPager() {
        pagerAdapter = new SocialPagerAdapter(getSupportFragmentManager());

        viewPager = findViewById(ResourceIds.pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                logSelection("social_group", position, pagerAdapter.getPageTitle(position).toString());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        PagerSlidingTabStrip tabs = findViewById(ResourceIds.tabs);
        tabs.setViewPager(viewPager);
        tabs.setTextSize(AppUtils.dpToPx(13));
        tabs.setDividerColorResource(ColorResources.tabBarDividerColor);
        tabs.setUnderlineColorResource(ColorResources.tabBarShadowColor);
        tabs.setUnderlineHeight(1);
        tabs.setIndicatorColorResource(ColorResources.tabBarColor);

        // Setup default source
        if (socialConfig.sections.size() > 0) {
            Section section = socialConfig.getSection(0);
            SubSection item = section.getItem(0);
            String source = item.getRow(0).type;
            currentSourceType = getSourceType(source);
        }

        // Start loading data for each source type
        for (Section section : socialConfig.sections) {
            SubSection item = section.getItem(0);
            String source = item.getRow(0).type;
            int sourceType = getSourceType(source);

            // Type 6 gets no loader because getSourceByType would find no source for it.
            if (sourceType != 6)
                LoaderManager.getInstance(this).initLoader(sourceType, null, streamLoaderCallbacks);
        }

        // With fewer than two sections, the tab strip is shrunk to zero size and the resume-time
        // selection logging is switched off.
        if (socialConfig.sections.size() < 2) {
            tabs.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            trackOnResume = false;
        }
    }

    /**
     * Maps a type number back to a source name, the reverse of getSourceType. It returns the first
     * section item whose first row type matches that name, ignoring case, or null if none matches.
     * Any number outside 0 to 4 searches for "mix". For example, 2 searches for "instagram".
     */
    public final SubSection getSourceByType(int type) {
        String sourceName = "mix";

        switch (type) {
            case 0:
                sourceName = "facebook";
                break;
            case 1:
                sourceName = "twitter";
                break;
            case 2:
                sourceName = "instagram";
                break;
            case 3:
                sourceName = "youtube";
                break;
            case 4:
                sourceName = "flickr";
                break;
        }

        for (Section section : socialConfig.sections) {
            SubSection item = section.getItem(0);
            String source = item.getRow(0).type;
            if (source.toLowerCase().equals(sourceName))
                return item;
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // Destroys loader id 0 through getLoaderManager before the default back handling runs.
        getLoaderManager().destroyLoader(0);
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(MenuRes.social_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();

        // pagerAdapter stays null until setupPager runs, which on the URL path happens only after
        // the config has loaded.
        if (pagerAdapter != null && trackOnResume) {
            logSelection("social_group", viewPager.getCurrentItem(), pagerAdapter.getPageTitle(viewPager.getCurrentItem()).toString());
            trackOnResume = false;
        }
    }

    public class SocialPagerAdapter extends FragmentStatePagerAdapter {
        public SocialPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // One page per section. A missing or failed config therefore gives zero pages.
            return socialConfig.sections.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Called for each page on notifyDataSetChanged. Instead of recreating fragments, it
            // hands the current socialStream to every fragment whose view exists, reloads its list
            // and stops its pull-to-refresh spinner. POSITION_UNCHANGED keeps the existing
            // fragments in place.
            SocialListFragment fragment = (SocialListFragment) object;
            PostList stream = socialStream;
            if (fragment.getView() != null) {
                fragment.stream = stream;
                fragment.adapter.reload(stream);
                if (fragment.swipeRefresh != null)
                    fragment.swipeRefresh.setRefreshing(false);
            }
            return PagerAdapter.POSITION_UNCHANGED;
        }

        @Override
        public Fragment getItem(int position) {
            // The section and the stream as they are at this moment travel as Parcelable
            // arguments. Later updates reach the fragment only through getItemPosition.
            Section section = socialConfig.sections.get(position);
            PostList stream = socialStream;
            Fragment fragment = new SocialListFragment();
            Bundle args = new Bundle(); // Setup bundle and pass it to fragment as arguments
            args.putParcelable("social_group", section);
            args.putParcelable("social_stream", stream);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The section code serves both as the tab title and as the label logged on selection.
            return socialConfig.sections.get(position).code;
        }
    }

    /**
     * Matches the name without regard to case, for example "YouTube" gives 3. Any other name,
     * including null-free unknown ones such as "mix", gives 6.
     */
    public final int getSourceType(String source) {
        if (source.toLowerCase().equals("facebook")) return 0;
        if (source.toLowerCase().equals("twitter")) return 1;
        if (source.toLowerCase().equals("instagram")) return 2;
        if (source.toLowerCase().equals("youtube")) return 3;
        if (source.toLowerCase().equals("flickr")) return 4;
        return 6;
    }

    public LoaderManager.LoaderCallbacks<PostList> streamLoaderCallbacks = new LoaderManager.LoaderCallbacks<PostList>() {
        @Override
        public Loader<PostList> onCreateLoader(int id, Bundle args) {
            // The progress message is shown only while there are no posts to display yet.
            PostList stream = socialStream;
            if (stream == null || stream.posts.size() == 0)
                showProgress(getString(StringIds.app_loading_message)); // Indicate visually that loading is taking place
            // The loader id is the source type, so the source configuration is looked up from it.
            // When no section has that source, no loader is created.
            SubSection sourceConfig = getSourceByType(id);
            if (sourceConfig != null)
                return new SocialFeedLoader(SocialActivity.this, sourceConfig); // Create new loader
            else
                return null;
        }

        @Override
        public void onLoadFinished(Loader<PostList> loader, PostList postList) {
            boolean setLoadingFalse = currentSourceType == 6 || loader.getId() == currentSourceType;
            boolean reloadFlickrInfo = false;

            // The merge is skipped when the result is null, empty, or the very list already held.
            if (postList != null && postList != socialStream && postList.posts.size() > 0) { // Data loaded
                // Flickr photosets are matched to posts already in the stream by title, which
                // holds the photoset id. A match puts the existing, already filled-in post at the
                // same index. Any set without a match triggers a detail fetch. For example,
                // incoming [A, B] with A already known becomes [old A, B] and sets
                // reloadFlickrInfo.
                if (postList.type == 4) {
                    reloadFlickrInfo = false;
                    for (int i = 0; i < postList.posts.size(); i++) {
                        SocialPost s = postList.posts.get(i);

                        // Check if current photoset was loaded previously
                        boolean match = false;
                        for (SocialPost t : socialStream.posts) {
                            if (!t.getTitle().equals(s.getTitle()))
                                continue;

                            match = true;
                            if (i < postList.posts.size()) {
                                postList.posts.remove(i);
                            }
                            postList.posts.add(i, t);
                            break;
                        }

                        if (!match)
                            reloadFlickrInfo = true;
                    }
                }

                // Add posts to stream
                PostList stream = new PostList(6);
                for (SocialPost post : socialStream.posts) {
                    if (post.sourceType != postList.type) // Skip posts from current source
                        stream.posts.add(post);
                }
                for (SocialPost post : postList.posts) {
                    boolean added = false;
                    for (int j = 0, size = stream.posts.size(); j < size; j++) {
                        SocialPost t = stream.posts.get(j);
                        if (post.date.after(t.date)) {
                            stream.posts.add(j, post);
                            added = true;
                            break;
                        }
                    }
                    if (!added)
                        stream.posts.add(post);
                }
                socialStream = stream;
            } else {
                reloadFlickrInfo = false;
            }

            // Flickr settings come from the second row of the Flickr item. One detail task runs
            // per photoset on the thread pool, and the UI refresh waits for their onPostExecute.
            if (reloadFlickrInfo) {
                MenuItem2 conf = getSourceByType(4).getRow(1);
                loadedCount = 0;
                for (SocialPost p : postList.posts) {
                    new FlickrPhotosetInfoTask(p, conf).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else {
                // Without Flickr details to fetch, the pages refresh immediately.
                pagerAdapter.notifyDataSetChanged(); // Refresh UI
                if (setLoadingFalse)
                    setLoading(false);
            }
        }

        @Override
        public void onLoaderReset(Loader<PostList> loader) {
            pagerAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Fetches details for one photoset and writes them into the same post object. Because the
     * stream holds that object, the next refresh shows the new values.
     */
    public class FlickrPhotosetInfoTask extends AsyncTask<Void, Void, Void> {
        public MenuItem2 flickrSettings;
        public SocialPost photoset;

        public FlickrPhotosetInfoTask(SocialPost post, MenuItem2 conf) {
            flickrSettings = conf;
            photoset = post;
        }

        /**
         * Uses 10-second connect and read timeouts and reads the body only on HTTP 200. Any
         * failure or other status returns an empty string.
         */
        public final String downloadText(URL url) {
            InputStream inputStream = null;
            int httpStatusCode = 0;
            try {
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setReadTimeout(10000);
                connection.setConnectTimeout(10000);
                connection.setRequestMethod("GET");
                connection.setDoInput(true);
                connection.setUseCaches(true);
                connection.connect();
                httpStatusCode = connection.getResponseCode();
                if (httpStatusCode == HttpURLConnection.HTTP_OK)
                    inputStream = connection.getInputStream();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (inputStream != null) {
                try {
                    // ISO-8859-1 is used unless the Flickr settings give a non-empty encoding.
                    String encoding = "iso-8859-1";
                    if (flickrSettings.encoding.length() > 0)
                        encoding = flickrSettings.encoding;
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, encoding), 8);
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        // Lines are rejoined with "\n", whatever line endings the response used.
                        sb.append(line + "\n");
                    }
                    inputStream.close();
                    return sb.toString();
                } catch (Exception e) {
                    Log.e("FlickrPhotosetInfoLoader", "Error converting result " + e.toString());
                }
            }

            return "";
        }

        @Override
        public Void doInBackground(Void... params) {
            SocialPost post = photoset;
            try {
                // Get photoset information using Flickr API
                String url = flickrSettings.url
                        .replace("FLK", RemoteConfigHelper.decryptString("BL_FLK")) // Replace API key
                        .replace("PID", post.getTitle()); // Replace photoset id
                // An empty or invalid response makes the JSONObject constructor throw. The
                // exception is caught below and the post is left as it was.
                String text = downloadText(new URL(url));
                JSONObject result = new JSONObject(text);
                JSONObject photoset = result.getJSONObject("photoset");
                if (photoset != null) {
                    post.setAuthor(photoset.getString("username"));
                    // location holds "primary_secret" and is reused as the file name in the image
                    // URL, which is built from the farm and server values.
                    post.location = String.format("%s_%s", photoset.getString("primary"), photoset.getString("secret"));
                    post.setImageUrl(String.format("https://farm%s.staticflickr.com/%s/%s.jpg", photoset.getString("farm"), photoset.getString("server"), post.location));
                    post.subtitle = String.format("https://www.flickr.com/photos/%s/sets/%s", post.author.toLowerCase(), post.getTitle()); // Set image link
                    post.position = photoset.getInt("count_photos");
                    post.count = photoset.getInt("count_views");
                    // date_create is in seconds and is multiplied by 1000 for Date, which expects
                    // milliseconds.
                    long timestamp = photoset.getLong("date_create") * 1000;
                    post.date = new Date(timestamp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            photoset = post;
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            // onPostExecute runs on the main thread, so the counter is only changed there. The
            // pages refresh after every sixth completion (6, 12, ...) or once the count reaches
            // the stream size.
            loadedCount++;
            if (loadedCount >= socialStream.posts.size()
                    || loadedCount % 6 == 0) { // Update UI after each 6 photoset has been loaded
                pagerAdapter.notifyDataSetChanged(); // Refresh UI
                // The loading state is cleared here only when Flickr is the first section's
                // source.
                if (currentSourceType == 4)
                    setLoading(false);
            }
        }
    }

    public LoaderManager.LoaderCallbacks<Catalog> configLoaderCallbacks = new LoaderManager.LoaderCallbacks<Catalog>() {
        @Override
        public Loader<Catalog> onCreateLoader(int id, Bundle args) {
            // This SocialFeedLoader is built from the URL with the extra argument 1 and delivers a
            // Catalog rather than a PostList.
            showProgress(getString(StringIds.app_loading_message)); // Indicate visually that loading is taking place
            return new SocialFeedLoader(SocialActivity.this, socialDataUrl, 1);
        }

        @Override
        public void onLoadFinished(Loader<Catalog> loader, Catalog result) {
            // A null catalog leaves the pager unbuilt, but the progress indicator is still hidden
            // below.
            if (result != null) {
                socialConfig = result.findCategory(getString(StringIds.app_language));
                setupPager();
            }
            setLoading(false);
        }

        @Override
        public void onLoaderReset(Loader<Catalog> loader) {
            setLoading(false);
        }
    };

    /**
     * Only false has an effect, passing 250 to hideProgress. The progress is shown elsewhere by
     * calling showProgress directly.
     */
    public void setLoading(boolean value) {
        if (!value)
            hideProgress(250);
    }
}
