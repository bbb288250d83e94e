/*
 * Shows the details of one calendar event, received as the parcelable extra
 * "dk.jaldedex.calendar_item". The activity finishes at once when that extra is missing.
 * EventViewHolder finds the views, sizes the event image, and wires two buttons. The info button
 * opens the event URL, either in an external viewer or in WebViewActivity. The register button
 * opens a registration URL built from remote config and the event's globalId. Both buttons log
 * analytics, and onCreate fills the views from eventItem.
 */
package dk.jaldedex.common.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.metrics.AnalyticsTracker;
import app.metrics.DateUtils;
import app.metrics.RemoteConfigHelper;
import app.res.AnimRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.results.ImageLoader;
import app.results.MenuItem2;
import util.StringUtils;

import dk.jaldedex.common.data.App;

import java.text.SimpleDateFormat;

public class CalendarDetailActivity extends DrawerActivity {

	public final static int defaultIndex = 0;

	/**
	 * This is set in onCreate before the holder is built. Both click listeners read it when
	 * clicked, not when created.
	 */
	public MenuItem2 eventItem;
	
	public class EventViewHolder {
		public TextView month;
		public TextView day;
		public TextView title;
		public TextView time;
		public TextView distance;
		public TextView location;
		public TextView description;
		public Button infoButton;
		public Button registerButton;
		/**
		 * This initializer runs before the constructor body and searches the activity's content,
		 * not the passed view, so the content layout must already be set.
		 */
		public ImageView image = (ImageView) findViewById(ResourceIds.event_image);
		public ImageLoader imageLoader;

		public EventViewHolder(View view) {
			month = (TextView)view.findViewById(ResourceIds.event_month);
			day = (TextView)view.findViewById(ResourceIds.event_day);
			title = (TextView)view.findViewById(ResourceIds.event_title);
			time = (TextView)view.findViewById(ResourceIds.event_time);
			distance = (TextView)view.findViewById(ResourceIds.event_distance);
			location = (TextView)view.findViewById(ResourceIds.event_location);
			description = (TextView)view.findViewById(ResourceIds.event_description);
			infoButton = (Button)view.findViewById(ResourceIds.event_info_button);
			registerButton = (Button)view.findViewById(ResourceIds.event_register_button);

			DisplayMetrics metrics = new DisplayMetrics(); 
			getWindowManager().getDefaultDisplay().getMetrics(metrics);

			int width = metrics.widthPixels;
			// The image gets a 3:2 aspect from the screen width, using integer division: 1080
			// gives 720, and 1081 gives 2162 / 3 = 720.
			int height = width * 2 / 3;

			image.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, height));
			
			// The decode size 360 by 240 has the same 3:2 ratio as the image view.
			imageLoader = new ImageLoader(getApplicationContext(), 360, 240, false);

			infoButton.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View view) {
            		// An empty URL makes the click do nothing, not even log.
            		if (StringUtils.isEmpty(eventItem.url)) {
            			return;
            		}
           			AnalyticsTracker.logSelectContent("calendar_detail_info", eventItem.getPageId(), eventItem.title);

          			// A type of "browser" or "safari", in any case, opens the URL in an external
          			// viewer. Any other type opens it inside WebViewActivity, with the navigation
          			// drawer turned off.
          			if (eventItem.type.equalsIgnoreCase("browser") || eventItem.type.equalsIgnoreCase("safari")) {
               			Intent intent = new Intent(Intent.ACTION_VIEW,
            			Uri.parse(eventItem.url));
               			startActivity(intent);
            			
            			// Track regular activity and page view
            			AnalyticsTracker.logScreenView("Browser", "Browser", "Browser", eventItem.getPageId(), eventItem.title);
            			
            		} else {
            			Intent intent = new Intent(CalendarDetailActivity.this, WebViewActivity.class);
            			intent.putExtra("dk.jaldedex.title", eventItem.title);
            			intent.putExtra("dk.jaldedex.url_string", eventItem.url);
            			intent.putExtra("dk.jaldedex.page_id", eventItem.getPageId());
            			intent.putExtra("dk.jaldedex.navigation.drawer", false);
                        startActivity(intent);
                        overridePendingTransition(AnimRes.fade_in, AnimRes.hold);
            		}

	            }
	        });

			registerButton.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View view) {
		        	// The remote template has "[eventid]" replaced by globalId: a template of
		        	// reg/[eventid] with globalId A12 gives reg/A12.
		        	String urlFormat = RemoteConfigHelper.getRemoteString("UL_REG_URL");
		        	String url = urlFormat.replace("[eventid]", eventItem.globalId);
	    			Intent intent = new Intent(Intent.ACTION_VIEW,
		    			Uri.parse(url));
			    			startActivity(intent);
			    			
			    	// Track regular activity and page view
			    	String eventName = eventItem.globalId;
		    		// With globalId A12 this produces "calendar_detail_register_A12".
		    		String screenName = String.format("calendar_detail_register_%s", eventName);
						AnalyticsTracker.logSelectContent("calendar_detail_register", screenName, eventItem.title);
			    	AnalyticsTracker.logScreenView("Browser", "Browser", "Browser", screenName, eventItem.title);
	            }
	        });
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(LayoutRes.calendar_detail_activity, LayoutRes.activity_drawer_left_right);
		setScreenTitle(StringIds.events_info_title);

		eventItem = getIntent().getParcelableExtra("dk.jaldedex.calendar_item");
		
		// Without an event there is nothing to show, so the activity closes before any view is
		// touched.
		if (eventItem == null) {
			finish();
			return;
		}
		
		EventViewHolder holder = new EventViewHolder(findViewById(ResourceIds.content));
		
		holder.month.setText(DateUtils.shortMonthName(eventItem.date, getString(StringIds.app_language)));
		holder.day.setText(new SimpleDateFormat("d", App.getLocale()).format(eventItem.date));
		holder.title.setText(eventItem.title);
		// This shows "start - end" when endDate is present, and only the start time otherwise.
		String time = (eventItem.endDate != null) ? String.format("%s - %s", DateUtils.formatHourMinute(eventItem.date), DateUtils.formatHourMinute(eventItem.endDate)) : DateUtils.formatHourMinute(eventItem.date);
		holder.time.setText(String.format("%s: %s", getString(StringIds.schedule_time), time));
		holder.distance.setText(String.format("%s: %s", getString(StringIds.schedule_distance), eventItem.distance));
		holder.location.setText(String.format("%s: %s", getString(StringIds.schedule_location), eventItem.location));
		// This second call replaces the labelled text, so only the raw location is displayed.
		holder.location.setText(eventItem.location);
		holder.description.setText(eventItem.details);
		// Registration is offered only for events with a globalId, which the register URL needs.
		holder.registerButton.setEnabled(!StringUtils.isEmpty(eventItem.globalId));
		
		// The thumbnail is preferred over the full image. With both empty, no load is started and
		// the view keeps whatever the layout gives it.
		if (!StringUtils.isEmpty(eventItem.thumb)) {
			holder.imageLoader.displayImage(eventItem.thumb, null, DrawableIds.calendar_default, holder.image);
		} else if (!StringUtils.isEmpty(eventItem.image)) {
			holder.imageLoader.displayImage(eventItem.image, null, DrawableIds.calendar_default, holder.image);
		}
	}
}
