/*
 * Shows a two-tab pager, login on page 0 and profile creation on page 1, under a sliding tab
 * strip. Each page change logs an analytics event for the selected tab. onResume logs the current
 * tab once more when trackOnResume is set, then clears the flag. Gender and nation dialog
 * callbacks from DialogHelper go to the creation fragment on the current page. The start tab comes
 * from the "start_page" intent extra.
 */
package dk.jaldedex.common.activities;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.metrics.AnalyticsTracker;
import app.metrics.AppUtils;
import app.res.ColorResources;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.ui.ProfileCreateFragment;

import com.astuetz.PagerSlidingTabStrip;

public class ProfileLoginActivity extends DrawerActivity implements DialogHelper.DeviceSelectListener {

    public ViewPager viewPager;
    public LoginPagerAdapter pagerAdapter;

    /**
     * Page shown when the intent has no "start_page" extra; 0 is the login tab.
     */
    public static final int defaultPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(LayoutRes.fragment_tab_pager, LayoutRes.activity_drawer_left_right);
        setScreenTitle(StringIds.profile_login_title);
        // View Pager
        pagerAdapter = new LoginPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(ResourceIds.pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                String groupKey;
                // Maps page 0 to the login key and page 1 to the create key; any other position is
                // logged as unknown.
                switch (position) {
                    case 0:
                        groupKey = "profile_login_group_login";
                        break;
                    case 1:
                        groupKey = "profile_login_group_create";
                        break;
                    default:
                        groupKey = "profile_login_group_unknown";
                        break;
                }
                // The logged value is the localized tab title, so the same tab logs different
                // values in different languages.
                String groupValue = pagerAdapter.getPageTitle(position).toString();
                AnalyticsTracker.logSelectContent("profile_login_group", groupKey, groupValue);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) findViewById(ResourceIds.tabs);
        tabStrip.setViewPager(viewPager);
        // The size is converted from 13 dp to pixels before it is passed to the tab strip.
        tabStrip.setTextSize(AppUtils.dpToPx(13));

        tabStrip.setDividerColorResource(ColorResources.tabBarDividerColor);
        tabStrip.setUnderlineColorResource(ColorResources.tabBarShadowColor);
        tabStrip.setUnderlineHeight(1);
        tabStrip.setIndicatorColorResource(ColorResources.tabBarColor);

        // For example, an extra of 1 opens the creation tab directly.
        int page = getIntent().getIntExtra("start_page", defaultPage);
        viewPager.setCurrentItem(page);
    }

    @Override
    public void onResume() {
        super.onResume();
        // trackOnResume is a superclass flag. Clearing it here limits this log to one per time the
        // flag is set.
        if (pagerAdapter != null && trackOnResume) {
            int currentItem = viewPager.getCurrentItem();
            String groupKey;
            switch (currentItem) {
                case 0:
                    groupKey = "profile_login_group_login";
                    break;
                case 1:
                    groupKey = "profile_login_group_create";
                    break;
                default:
                    groupKey = "profile_login_group_unknown";
                    break;
            }
            String groupValue = pagerAdapter.getPageTitle(currentItem).toString();
            AnalyticsTracker.logSelectContent("profile_login_group", groupKey, groupValue);
            trackOnResume = false;
        }
    }

    @Override
    public void onDialogItemSelected(DialogFragment source, String tag, int which) {
        // Only the gender and nation dialogs are forwarded. The fragment on the current page is
        // cast to ProfileCreateFragment, so these dialogs are expected while page 1 is showing.
        if (tag.equals("dk.jaldedex.dialog_gender") || tag.equals("dk.jaldedex.dialog_nation")) {
            ProfileCreateFragment pcf = (ProfileCreateFragment) pagerAdapter.findFragmentAt(viewPager, viewPager.getCurrentItem());
            pcf.onDialogItemChosen(tag, which);
        }
    }

    @Override
    public void onDialogDismissed(DialogFragment source, String tag) {
        // Dismissing the dialog without a choice clears focus from the field that opened it.
        if (tag.equals("dk.jaldedex.dialog_gender") || tag.equals("dk.jaldedex.dialog_nation")) {
            ProfileCreateFragment pcf = (ProfileCreateFragment) pagerAdapter.findFragmentAt(viewPager, viewPager.getCurrentItem());
            pcf.clearFieldFocus(tag);
        }
    }

    /**
     * Creates the login and creation fragments and keeps the FragmentManager so that fragments it
     * has already attached can be found again by tag.
     */
    public class LoginPagerAdapter extends FragmentPagerAdapter {

        public FragmentManager fragmentManager;

        public LoginPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(StringIds.profile_login_header);
                case 1:
                    return getString(StringIds.profile_create_header);
                default:
                    return "";
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives the login fragment and every other position gives the creation
            // fragment, each with an empty arguments bundle.
            if (position == 0) {
                Fragment f = new ProfileLoginFragment();
                Bundle b = new Bundle();
                f.setArguments(b);
                return f;
            } else {
                Fragment f = new ProfileCreateFragment();
                Bundle b = new Bundle();
                f.setArguments(b);
                return f;
            }
        }

        public Fragment findFragmentAt(ViewPager pager, int position) {
            // Rebuilds the tag FragmentPagerAdapter gives its fragments by default; for example,
            // pager id 42 and position 1 give "android:switcher:42:1". The result is null if that
            // page's fragment has not been created.
            String name = "android:switcher:" + pager.getId() + ":" + position;
            return fragmentManager.findFragmentByTag(name);
        }

        public Fragment currentFragment(ViewPager pager) {
            return findFragmentAt(pager, pager.getCurrentItem());
        }
    }
}
