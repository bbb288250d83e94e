/*
 * Builds the rows of a pace table for a race: one row per kilometre and one for a trailing partial
 * kilometre, each showing its split time. An optional start row and a time-of-day column appear
 * once setStartTicks is given a non-negative second count. Split times are the row's kilometre
 * count times the pace, while the final partial row uses the whole race time. Rows carry no data
 * items; everything is computed from the constructor values in getView.
 */
package dk.jaldedex.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.res.ColorResources;
import app.res.ResourceIds;
import app.res.LayoutRes;
import app.res.StringIds;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class PaceSplitAdapter extends BaseAdapter implements StickyListHeadersAdapter {	
	private Context mContext;
	private final LayoutInflater mInflater;
	private int mDistance;
	private double mRacetime;
	private double mPace;
	/**
	 * Start time in seconds of the day, or -1 while the time-of-day column is hidden.
	 */
	private int mStartTicks;
	
	public class ViewHolder {
		public TextView distance;
		public TextView time;
		public TextView timeOfDay;
	}
	
    public PaceSplitAdapter(Context context, int distance, double racetime, double pace) {
    	mContext = context;
    	mDistance = distance;
    	mRacetime = racetime;
    	mPace = pace;
    	mStartTicks = -1;
    	mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
 
    @Override
    public int getCount() {
    	// Example: 21097 m gives 21 full kilometres, plus 1 row for the remaining 97 m, plus 1
    	// start row when time of day is shown, for 23 rows.
    	int splits = mDistance / 1000;
    	
    	if ((mDistance % 1000) > 0) 
    		splits++;
    	
    	// Extra row for the start when the time of day is shown
    	if (showTimeOfDay())
    		splits++;

    	return splits;
    }
 
    @Override
    public Object getItem(int position) {
        return null;
    }
 
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    public boolean showTimeOfDay() {
    	return mStartTicks >= 0;
    }
    
    public void setStartTicks(int ticks) {
    	mStartTicks = ticks;
    	
    	// Redraws the rows because the row count and the column both depend on the start time.
    	notifyDataSetChanged();
    }
	
	@Override
	public long getHeaderId(int position) {
        showTimeOfDay();
		
        return 1234;
	}

	@Override
 	public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView=mInflater.inflate(LayoutRes.pace_list_header, parent, false);
        }
        
        // Shows the time-of-day header label when a start time is set.
        if (showTimeOfDay()) {
            convertView.findViewById(ResourceIds.tod).setVisibility(View.VISIBLE);
        }

      return convertView;
   }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder holder;
    	
    	if (convertView == null) {
    		holder = new ViewHolder();
    		
    		View v = mInflater.inflate(LayoutRes.pace_list_item, parent, false);
    		
    		holder.distance = (TextView) v.findViewById(ResourceIds.distance);
    		holder.time = (TextView) v.findViewById(ResourceIds.time);
    		holder.timeOfDay = (TextView) v.findViewById(ResourceIds.tod);
    		v.setTag(holder);
    		convertView = v;
    	} else {
    		holder = (ViewHolder) convertView.getTag();
    	}
    	
    	convertView.setBackgroundColor(position % 2 > 0 ? mContext.getResources().getColor(ColorResources.cellBack1) : 
					  mContext.getResources().getColor(ColorResources.cellBack2));
        
        // With the start row, position 0 is the start and position n is kilometre n; without it,
        // the rows shift so position 0 is kilometre 1.
        int ref = showTimeOfDay() ? position : position+1;

        double time = 0;

        if (ref == 0) {
        	holder.distance.setText(StringIds.pace_split_start_label);
        } else if (ref*1000 > mDistance) {
    		holder.distance.setText(String.format("%.3f km", mDistance / 1000.0f));
    		time = mRacetime;
        } else {
    		holder.distance.setText(String.format("%d km", ref));
        	time = ref * mPace;
        }

		// Rounds to the nearest second, so 299.6 becomes 300 and shows as "5:00". The start row
		// keeps time 0.
		int iTime = (int)(time+0.5);
		int ticks = mStartTicks + iTime;

		// Times of one hour or more gain an hour field; for example, 3725 s shows as "1:02:05".
		if (iTime < 60*60) {
            holder.time.setText(String.format("%d:%02d", iTime / 60, iTime % 60));
        } else {
            holder.time.setText(String.format("%d:%02d:%02d", 
            		iTime / 3600, (iTime % 3600)/60, iTime % 60));
        }
		
		if (showTimeOfDay()) {
			holder.timeOfDay.setVisibility(View.VISIBLE);
	        // Example: a start of 36000 plus 300 s gives 36300, shown as "10:05:00". The modulo 24
	        // wraps times past midnight.
	        holder.timeOfDay.setText(String.format("%02d:%02d:%02d", 
	        		(ticks / 3600) % 24, (ticks % 3600)/60, ticks % 60));
		} else {
			holder.timeOfDay.setVisibility(View.INVISIBLE);
		}
		

        return convertView;
    }
}
