/*
 * Shows an event or training schedule as a tabbed pager, with one CalendarListFragment per section
 * of the category that matches the app language. The XML file name comes from the intent extra
 * "program.xml", and defaults to program.xml. The file is read through AppConfig.openFile, or from
 * a bundled raw resource when that returns null, and parsed with ContentXmlHandler. Any failure
 * leaves an empty Category, so the pager still gets built. The tab strip is shrunk to zero size
 * when there are fewer than two sections.
 */
package dk.jaldedex.common.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.metrics.AppUtils;
import app.res.LayoutRes;
import app.res.RawResources;
import app.res.ResourceIds;
import app.res.StringIds;
import app.results.AppConfig;
import app.results.Category;
import app.results.ContentXmlHandler;
import app.results.Section;
import app.ui.CalendarListFragment;

import com.astuetz.PagerSlidingTabStrip;

import java.io.BufferedInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class CalendarActivity extends DrawerActivity {

    public ViewPager viewPager;
    public CalendarPagerAdapter pagerAdapter;
    
	public Category program;
	
	/**
	 * Every method reads program.sections live, so program must be set before this adapter is
	 * attached, as onCreate does.
	 */
	public class CalendarPagerAdapter extends FragmentPagerAdapter {

		public CalendarPagerAdapter(FragmentManager fm) {
			super(fm);
        }

        @Override
		public Fragment getItem(int position) {
			// Each page is a new CalendarListFragment that receives its section under the key
			// "program_group".
			Section group = program.sections.get(position);

			Fragment fragment = new CalendarListFragment();
			Bundle args = new Bundle();
			args.putParcelable("program_group", group);
			fragment.setArguments(args);

			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return program.sections.get(position).code;
		}

		@Override
		public int getCount() {
			return program.sections.size();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(LayoutRes.fragment_tab_pager, LayoutRes.activity_drawer_left_right);

		setScreenTitle(StringIds.schedule_events_title);
		
        // Parse the XML data
        try {
       		SAXParserFactory spf = SAXParserFactory.newInstance();
       		SAXParser sp= spf.newSAXParser();
       		XMLReader xr = sp.getXMLReader();

       		ContentXmlHandler pageXmlHandler = new ContentXmlHandler();
       		xr.setContentHandler(pageXmlHandler);

       		String filename = "program.xml";
       		Intent intent = getIntent();
       		// The extra key is literally the string "program.xml", and its value replaces the
       		// default file name.
       		String f = intent.getStringExtra("program.xml");
       		if (f != null) {
       			filename = f;
       		}
       		
       		InputSource is;
       		BufferedInputStream bis = AppConfig.openFile(this, filename);
       		// Only the exact name training.xml selects the training title and the training raw
       		// data fallback. Every other name uses the events title and the program raw data.
       		if (filename.equals("training.xml")) {
       			setTitle(StringIds.schedule_training_title);
       			is = bis!=null?new InputSource(bis):new InputSource(getResources().openRawResource(RawResources.training_data));
       		} else {
       			setTitle(StringIds.schedule_events_title);
       			is = bis!=null?new InputSource(bis):new InputSource(getResources().openRawResource(RawResources.program_data));
       		}
       		xr.parse(is);
       		
       		// The parsed content is read from the static ContentXmlHandler.content, not from the
       		// handler instance created above.
       		program = ContentXmlHandler.content.findCategory(getString(StringIds.app_language));
       	} catch (Exception e) {
       		System.out.println(e);
       		// No program pages without a readable program
       		program = new Category();
       	}
       
        pagerAdapter = new CalendarPagerAdapter(getSupportFragmentManager());
		
        viewPager = (ViewPager) findViewById(ResourceIds.pager);
        viewPager.setAdapter(pagerAdapter);

        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(ResourceIds.tabs);
        tabs.setViewPager(viewPager);
        
       tabs.setTextSize(AppUtils.dpToPx(13));
        
        // The start_page extra defaults to 0, the first tab.
        int startPage = getIntent().getIntExtra("start_page", 0);

        viewPager.setCurrentItem(startPage);
        
        // If only one section is present remove tab title bar
        if (program.sections.size() < 2) {
        	// Zero width and height layout params make the strip take no space, which hides it
        	// when there is only one section or none.
        	int width = 0;
        	int height = 0;
        	tabs.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        }
	}
}
