/*
 * Shows one language's part of an XML content file as tabbed pages. Without an info_data_url
 * extra, the file is opened from the app's downloaded files or the bundled raw resource and parsed
 * at once. With the extra, a background thread reads the whole URL into memory and passes the
 * bytes back to the UI thread. showContent parses with ContentXmlHandler, picks the category for
 * the app's language, and builds one InfoListFragment page per section, hiding the tab strip when
 * there are fewer than two.
 */
package dk.jaldedex.common.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;

import app.res.LayoutRes;
import app.res.RawResources;
import app.res.ResourceIds;
import app.res.StringIds;
import dk.jaldedex.ultimatelive.R;
import app.results.AppConfig;
import app.results.Category;
import app.results.ContentXmlHandler;
import app.results.Section;
import app.ui.InfoListFragment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/*
 * Practical information: a tab per group of the content file (info.xml, or the event's info URL), each a list of pages.
 */
public class InfoActivity extends DrawerActivity {
    /**
     * This is the default before a file is parsed; if parsing throws, the pager is built from
     * whatever this still holds.
     */
    public Category content = new Category();
    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(LayoutRes.fragment_tab_pager);
        String title = getIntent().getStringExtra(android.content.Intent.EXTRA_TITLE);
        // An EXTRA_TITLE from the intent wins over getTitleId, which is public and can be
        // overridden.
        setTitleText(title != null ? title : getString(getTitleId()));
        viewPager = findViewById(ResourceIds.pager);
        final String url = getIntent().getStringExtra("info_data_url");
        if (url == null) {
            showContent(openContent());
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                // On a failed download this stays null, and showContent is still called, with a
                // null stream.
                InputStream in = null;
                try {
                    // Read here, off the UI thread, which may not use the network
                    try (InputStream remote = new URL(url).openStream()) {
                        in = new ByteArrayInputStream(remote.readAllBytes());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied into a final local so the UI-thread runnable can capture it.
                final InputStream stream = in;
                runOnUiThread(new Runnable() {
                    public void run() {
                        showContent(stream);
                    }
                });
            }
        }).start();
    }

    public int getTitleId() {
        return R.string.info_title;
    }

    // The content file named by the intent: downloaded with the app's content, else the one the app ships with
    public InputStream openContent() {
        // The extra keyed info.xml holds a file name, and it defaults to info.xml itself.
        String file = getIntent().getStringExtra("info.xml");
        InputStream in = AppConfig.openFile(this, file != null ? file : "info.xml");
        // Falls back to the raw resource the app ships with when AppConfig finds no file.
        return in != null ? in : getResources().openRawResource(RawResources.info_data);
    }

    public void showContent(InputStream in) {
        try {
            XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            reader.setContentHandler(new ContentXmlHandler());
            reader.parse(new InputSource(in));
            // The handler leaves its result in a static field, which is read right after parsing;
            // findCategory picks the part that matches the app's language string.
            content = ContentXmlHandler.content.findCategory(getString(StringIds.app_language));
        } catch (Exception e) {
            e.printStackTrace();
            showAlert(StringIds.app_unknown_error_alert_title, StringIds.app_unknown_error_alert_message, "app_unknown_error_alert");
        }
        // The adapter is set even after a failed parse, showing the content held at that point.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each page gets its section and its index in its arguments.
                return createPage(content.getSection(position), position);
            }

            @Override
            public int getCount() {
                return content.sections.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return content.getSection(position).code;
            }
        });
        PagerSlidingTabStrip tabs = findViewById(ResourceIds.tabs);
        tabs.setViewPager(viewPager);
        // With a single section there are no tabs, just the page.
        tabs.setVisibility(content.sections.size() < 2 ? View.GONE : View.VISIBLE);
    }

    public Fragment createPage(Section group, int position) {
        Fragment fragment = new InfoListFragment();
        Bundle args = new Bundle();
        args.putParcelable("dk.jaldedex.info_group", group);
        args.putInt("dk.jaldedex.info_group_id", position);
        fragment.setArguments(args);
        return fragment;
    }
}
