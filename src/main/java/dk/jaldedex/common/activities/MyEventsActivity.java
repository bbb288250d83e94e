/*
 * Shows the user's events in two swipeable tabs, completed events first and upcoming events
 * second, with a tab strip above the pager. EventsPagerAdapter makes a MyEventsFragment for each
 * tab and passes it an event type argument naming that tab. Tab selection goes to analytics from
 * two places using the same position-to-name mapping. One is every page change; the other runs
 * once on resume for the tab already showing, when the inherited trackOnResume flag is set. A
 * missing network connection brings up an alert on first creation and on each resume.
 */
package dk.jaldedex.common.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.res.ColorResources;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;

import app.metrics.AppUtils;
import app.metrics.AnalyticsTracker;

import app.ui.MyEventsFragment;

import com.astuetz.PagerSlidingTabStrip;

public class MyEventsActivity extends DrawerActivity
{
    public static final int defaultTab = 0;

    /**
     * Built in onCreate; onResume checks it for null before logging.
     */
    public EventsPagerAdapter pagerAdapter;
    public ViewPager pager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(LayoutRes.fragment_tab_pager, LayoutRes.activity_drawer_left_right);

        setScreenTitle(StringIds.events_list_title);

        pagerAdapter = new EventsPagerAdapter(getSupportFragmentManager());
        pager = (ViewPager) findViewById(ResourceIds.pager);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position)
            {
                // Positions 0 and 1 map to the results and registration names, and any other
                // position gets the unknown name, though getCount allows only 0 and 1.
                String selectionName = "";
                switch (position) {
                case 0:
                    selectionName = "my_events_group_results";
                    break;

                case 1:
                    selectionName = "my_events_group_registration";
                    break;

                default:
                    selectionName = "my_events_group_unknown";
                }
                // The item name is the tab's shown label text.
                String itemName = pagerAdapter.getPageTitle(position).toString();
                AnalyticsTracker.logSelectContent("my_events_group", selectionName, itemName);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });

        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) findViewById(ResourceIds.tabs);
        tabStrip.setViewPager(pager);
        // Converts 13 dp to pixels for the tab text size.
        tabStrip.setTextSize(AppUtils.dpToPx(13));
        tabStrip.setDividerColorResource(ColorResources.tabBarDividerColor);
        tabStrip.setUnderlineColorResource(ColorResources.tabBarShadowColor);
        tabStrip.setUnderlineHeight(1);
        tabStrip.setIndicatorColorResource(ColorResources.tabBarColor);

        // Checked only when there is no saved state, so a recreated activity, such as after
        // rotation, does not repeat this alert.
        if ((savedInstanceState == null) && !isNetworkAvailable()) {
            showAlert(StringIds.app_no_network_alert_title, StringIds.app_no_network_alert_message, "app_no_network_alert");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!isNetworkAvailable()) showAlert(StringIds.app_no_network_alert_title, StringIds.app_no_network_alert_message, "app_no_network_alert");
        
        // Logs the tab already showing, since returning to this screen fires no onPageSelected.
        // Clearing the flag stops later resumes from logging until it is set again.
        if (pagerAdapter != null && trackOnResume) {
            int position = pager.getCurrentItem();
            String selectionName = "";
            switch (position) {
            case 0:
                selectionName = "my_events_group_results";
                break;

            case 1:
                selectionName = "my_events_group_registration";
                break;

            default:
                selectionName = "my_events_group_unknown";
            }
            String itemName = pagerAdapter.getPageTitle(position).toString();
            AnalyticsTracker.logSelectContent("my_events_group", selectionName, itemName);
            trackOnResume = false;
        }
    }

    public class EventsPagerAdapter extends FragmentPagerAdapter
    {
        public EventsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object)
        {
            // -1 is PagerAdapter.POSITION_NONE, so on notifyDataSetChanged the pager treats every
            // page as removed and asks for it again.
            return -1;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 1 gets event type 1; every other position, including 0, gets 0.
            int tabIndex = 0;
            switch (position) {
            case 1:
                tabIndex = 1;
                break;

            default:
                tabIndex = 0;
            }
            Fragment fragment = new MyEventsFragment();
            Bundle args = new Bundle();
            args.putInt("dk.jaldedex.event_type", tabIndex);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
            case 0:
                // Tab 0 is titled with the completed events label and tab 1 with the upcoming
                // events label, and any other position gets an empty title.
                return MyEventsActivity.this.getString(StringIds.my_events_filter_completed_events_label);
            case 1:
                return MyEventsActivity.this.getString(StringIds.my_events_filter_upcoming_events_label);
            }
            return "";
        }

        @Override
        public int getCount() {
            // Fixed at two tabs, matching the two cases handled in getItem and getPageTitle.
            return 2;
        }

    }
}
