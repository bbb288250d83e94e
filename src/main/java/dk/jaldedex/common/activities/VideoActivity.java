/*
 * Shows a tabbed pager of videos, one tab per section of a video category, and logs which tab the
 * user views. The category comes from the launching intent when present. Otherwise a SAX pass with
 * ContentXmlHandler parses a video XML source, and the category matching the app language string
 * is looked up from the handler's static content. The pager adapter, the tab strip, the
 * page-change logging and the play-button routing all read the same `config.sections` list, so its
 * size and order decide the pages. A play click is forwarded to the fragment of the current page.
 */
package dk.jaldedex.common.activities;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.res.ColorResources;
import app.res.LayoutRes;
import app.res.RawResources;
import app.res.ResourceIds;
import app.res.StringIds;

import app.metrics.AppUtils;

import app.results.AppConfig;
import app.results.Category;
import app.results.ContentXmlHandler;
import app.results.MenuItem2;

import app.ui.VideoDetailsFragment;

import com.astuetz.PagerSlidingTabStrip;

import java.io.BufferedInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class VideoActivity extends DrawerActivity implements MediaPlayer.OnVideoSizeChangedListener {

    /**
     * Every page count, tab title, page fragment and log entry is indexed into `sections` of this
     * category, so it must be set before the adapter is attached.
     */
    public Category config;
    public VideoPagerAdapter pagerAdapter;
    public ViewPager pager;
    /**
     * True when there are at least two sections; it gates the one-time tracking in onResume.
     */
    public boolean hasMultiplePages;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(LayoutRes.fragment_tab_pager, LayoutRes.activity_drawer_left_right);
        setScreenTitle(StringIds.video_title);

        // A category passed in the intent skips XML parsing entirely.
        config = getIntent().getParcelableExtra("dk.jaldedex.video-config");
        if (config == null) {
            try {
                SAXParserFactory factory = SAXParserFactory.newInstance();
                SAXParser parser = factory.newSAXParser();
                XMLReader xmlReader = parser.getXMLReader();
                ContentXmlHandler handler = new ContentXmlHandler();
                xmlReader.setContentHandler(handler);
                // The file opened through AppConfig is preferred; the bundled raw resource is
                // parsed only when that returns null.
                BufferedInputStream file = AppConfig.openFile(this, "video.xml");
                if (file != null) {
                    xmlReader.parse(new InputSource(file));
                } else {
                    xmlReader.parse(new InputSource(getResources().openRawResource(RawResources.video_data)));
                }
            } catch (Exception e) {
                // A parse failure is only printed, and the lookup below still runs against
                // whatever the handler's static content holds.
                System.out.println(e);
            }
            // The category is chosen by the app language string, so each language can ship its own
            // set of video sections.
            config = ContentXmlHandler.content.findCategory(getString(StringIds.app_language));
        }

        // Pager adapter
        pagerAdapter = new VideoPagerAdapter(getSupportFragmentManager());

        // View pager
        pager = (ViewPager) findViewById(ResourceIds.pager);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int selectedPage) {
                // Each page selection logs the page index and its section under "video_group".
                logSelection("video_group", selectedPage, config.sections.get(selectedPage));
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Pager tabs
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(ResourceIds.tabs);
        tabs.setViewPager(pager);
        tabs.setTextSize(AppUtils.dpToPx(13));
        tabs.setDividerColorResource(ColorResources.tabBarDividerColor);
        tabs.setUnderlineColorResource(ColorResources.tabBarShadowColor);
        tabs.setUnderlineHeight(1);
        tabs.setIndicatorColorResource(ColorResources.tabBarColor);

        // Set to correct page and view selected view
        int startPage = getIntent().getIntExtra("start_page", 0);
        // The start page comes from the intent and defaults to 0, the first section.
        pager.setCurrentItem(startPage);

        // Hide tabs if there is only one page
        hasMultiplePages = config.sections.size() > 1;
        if (!hasMultiplePages) {
            // Zero width and height hide the tab strip without removing it from the layout.
            // Clearing trackOnResume stops onResume from logging a single-page screen.
            tabs.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            trackOnResume = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Track the current page if tracking is still pending
        if (hasMultiplePages) {
            // `trackOnResume` is inherited state. The current page is logged once and the flag is
            // then cleared, so later resumes log nothing.
            if (trackOnResume) {
                int currentPage = pager.getCurrentItem();
                logSelection("video_group", currentPage, config.sections.get(currentPage));
                trackOnResume = false;
            }
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }

    /**
     * Builds one VideoDetailsFragment per section and takes tab titles from the section titles.
     */
    public class VideoPagerAdapter extends FragmentPagerAdapter {
        public FragmentManager fragmentManager;

        public VideoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            this.fragmentManager = fragmentManager;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page shows only row 0 of item 0 of its section. Any further items or rows in
            // that section are not shown by this page.
            MenuItem2 video = config.sections.get(position).getItem(0).getRow(0);
            Fragment fragment = new VideoDetailsFragment();
            Bundle args = new Bundle();
            args.putParcelable("dk.jaldedex.video_data", video);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return config.sections.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return config.sections.get(position).title;
        }
    }

    public void onVideoPlayClick(View v) {
        if (isNetworkAvailable()) {
            // FragmentPagerAdapter tags the fragments it adds as
            // "android:switcher:<viewId>:<itemId>", and the item id defaults to the position.
            // Building the same tag finds the current page's fragment; for example pager id 42 on
            // page 1 gives "android:switcher:42:1".
            String tag = "android:switcher:" + pager.getId() + ":" + pager.getCurrentItem();
            VideoDetailsFragment page = (VideoDetailsFragment) pagerAdapter.fragmentManager.findFragmentByTag(tag);
            if (page != null) {
                page.onVideoPlayClick(v);
            }
        } else {
            // Without a network, the click shows the no-network alert and does not reach any
            // fragment.
            showAlert(StringIds.app_no_network_alert_title, StringIds.app_no_network_alert_message, "app_no_network_alert");
        }
    }
}
