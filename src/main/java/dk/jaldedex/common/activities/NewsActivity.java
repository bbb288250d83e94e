package dk.jaldedex.common.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.NewsFragment;

import app.results.AppConfig;
import app.results.Catalog;
import app.results.Category;
import app.results.ContentXmlHandler;
import app.results.MenuItem2;
import app.results.Section;

import app.res.MenuRes;
import app.res.LayoutRes;
import app.res.RawResources;
import app.res.ResourceIds;
import app.res.StringIds;

import com.astuetz.PagerSlidingTabStrip;

import app.metrics.AppUtils;

import java.io.BufferedInputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * One tab per section of the news category for the app language. Sections whose first row has type
 * "main" get no tab.
 */
public class NewsActivity extends DrawerActivity
{
    public Category newsFeed;
    public String newsStyle;
    public boolean multiplePages;

    public MenuItem refreshItem;

    public NewsPagerAdapter pagerAdapter;
    public ViewPager pager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(LayoutRes.fragment_tab_pager, LayoutRes.activity_drawer_left_right);
        setScreenTitle(StringIds.news_feed_title);

        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            ContentXmlHandler myXMLHandler = new ContentXmlHandler();
            xr.setContentHandler(myXMLHandler);
            // Prefer a stored news.xml, fall back to the bundled raw resource
            BufferedInputStream fileIn = AppConfig.openFile(this, "news.xml");
            if (fileIn != null) {
                xr.parse(new InputSource(fileIn));
            }
            else {
                xr.parse(new InputSource(getResources().openRawResource(RawResources.news_data)));
            }
            // The parse result is read from a static on the handler, so it holds whatever the most
            // recent parse produced.
            Catalog catalog = ContentXmlHandler.content;
            newsStyle = catalog.query;
            // The category is chosen by the app_language string, for example a resource value of
            // "da" selects the category with that key.
            newsFeed = catalog.findCategory(getString(StringIds.app_language));
            // Iterates over a copy so that removing from newsFeed.sections doesn't break the loop.
            // A section with no item or row throws here and ends in the catch.
            for (Section section : new ArrayList<Section>(newsFeed.sections)) {
                if (section.getItem(0).getRow(0).type.equalsIgnoreCase("main")) {
                    newsFeed.sections.remove(section);
                }
            }
        }
        catch (Exception ex) {
            System.out.println(ex);
            // No news pages without a readable feed for the language
            newsFeed = new Category();
        }

        pagerAdapter = new NewsPagerAdapter(getSupportFragmentManager());
        pager = (ViewPager) findViewById(ResourceIds.pager);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position)
            {
                // Pager positions index straight into newsFeed.sections, the same list the adapter
                // reads.
                logSelection("news_group", position, newsFeed.sections.get(position));
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {
            }

            @Override
            public void onPageScrollStateChanged(int arg0)
            {
            }
        });

        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) findViewById(ResourceIds.tabs);
        tabStrip.setViewPager(pager);
        tabStrip.setTextSize(AppUtils.dpToPx(13));

        // start_page defaults to 0. ViewPager clamps a page number outside the range to the
        // nearest valid page.
        int pageId = getIntent().getIntExtra("start_page", 0);
        pager.setCurrentItem(pageId);
        // With zero or one section there is no tab choice to make. The strip is collapsed to 0x0
        // and resume tracking is turned off.
        multiplePages = newsFeed.sections.size() > 1;
        if (!multiplePages) {
            tabStrip.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            trackOnResume = false;
        }

        if (!isNetworkAvailable() && savedInstanceState == null) {
            showAlert(StringIds.app_no_network_alert_title, StringIds.app_no_network_alert_message, "app_no_network_alert");
        }
 
    }

    @Override
    public void onResume() {
        super.onResume();
        // multiplePages guarantees at least two sections, so get(position) can't run on an empty
        // list.
        if (multiplePages && trackOnResume) {
            int position = pager.getCurrentItem();
            logSelection("news_group", position, newsFeed.sections.get(position));
            trackOnResume = false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(MenuRes.news_menu, menu);
        refreshItem = menu.findItem(ResourceIds.action_refresh);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Works before the options menu exists: the refresh item is skipped, but progress is still
     * hidden when refreshing ends.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshItem != null) {
            if (refreshing) {
                refreshItem.setActionView(LayoutRes.actionbar_progress);
            }
            else {
                refreshItem.setActionView(null);
            }
        }

        if (!refreshing) {
            hideProgress(250);
        }
    }

    public class NewsPagerAdapter extends FragmentPagerAdapter
    {
        public FragmentManager fragmentManager;

        public NewsPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is configured from the first row of its section's first item. The "main"
            // filter in onCreate reads the same row.
            MenuItem2 newsConfig = newsFeed.sections.get(position).getItem(0).getRow(0);
            String style = newsStyle;
            Fragment fragment = new NewsFragment();
            Bundle args = new Bundle();
            args.putParcelable("news_config", newsConfig);
            args.putString("news_style", style);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles come from each section's code.
            return newsFeed.sections.get(position).code;
        }

        @Override
        public int getCount() {
            // Counts the sections left after filtering. The empty Category from the catch gives
            // zero pages.
            return newsFeed.sections.size();
        }
    }
}
