/*
 * Shows the riders of a live race session, one row per rider, under a single favorites header.
 * Each row looks up the rider's class in App.currentEvent to get the course length. Against that
 * length it shows the result time chosen by status, a last-split text, a progress bar and a
 * distance text. When a race record is set and the rider's time is below it, the row also shows a
 * bar comparing that time with the record. reload swaps in a new session and notifies the list.
 */
package dk.jaldedex.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.results.ResultRecord;
import app.results.RaceSession;
import app.results.ResultEntry;
import app.results.ClassResults;

import dk.jaldedex.common.activities.LiveTrackerActivity;
import dk.jaldedex.common.data.App;

import app.res.ColorResources;
import app.res.ResourceIds;
import app.res.LayoutRes;
import app.res.StringIds;

import app.metrics.AppUtils;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class TrackerListAdapter
extends BaseAdapter
implements
StickyListHeadersAdapter {
  public class ViewHolder {
    public TextView name;
    public TextView time;
    public TextView lastSplit;
    public TextView distance;
    public ProgressBar progressBar;
    public TextView raceRecordName;
    public LinearLayout raceRecordDescription;
    public LinearLayout raceRecordProgress;
    public FrameLayout raceRecordLeftSpacer;
    public FrameLayout raceRecordRightSpacer;
  }

  public class TriViewHolder {
    public TextView name;
    public TextView time;

    public TextView segment1;
    public ProgressBar progressBar1;
    public TextView distance1;

    public TextView segment2;
    public ProgressBar progressBar2;
    public TextView distance2;

    public TextView segment3;
    public ProgressBar progressBar3;
    public TextView distance3;
  }

  public class HeaderViewHolder {
    public TextView header;
  }

  private RaceSession mData;
  private LiveTrackerActivity mContext;
  private final LayoutInflater mInflater;

  @Override
  public int getCount() {
    if (mData != null) {
      return mData.riders.size();
    } else {
      return 0;
    }
  }

  @Override
  public Object getItem(int position) {
    // Positions at or past the rider count return null instead of throwing.
    if (position < mData.riders.size()) {
      return mData.riders.get(position);
    } else {
      return null;
    }
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    TrackerListAdapter.ViewHolder holder = null;

    View result = convertView;

    ResultEntry resultEntry = (ResultEntry) getItem(position);
    ClassResults classResults = null;
    // Without a current event, classResults stays null, which makes the course length below 0.
    if (App.currentEvent != null)
      classResults = App.currentEvent.findClass(resultEntry.distanceId);

    if (result == null) {
      holder = new TrackerListAdapter.ViewHolder();
      result = mInflater.inflate(LayoutRes.map_list_item, parent, false);
      holder.name = (TextView) result.findViewById(ResourceIds.name);
      holder.time = (TextView) result.findViewById(ResourceIds.time);
      holder.lastSplit = (TextView) result.findViewById(ResourceIds.lastSplit);
      holder.distance = (TextView) result.findViewById(ResourceIds.distance);
      holder.progressBar = (ProgressBar) result.findViewById(ResourceIds.progressBar);
      holder.raceRecordName = (TextView) result.findViewById(ResourceIds.raceRecordName);
      holder.raceRecordDescription = (LinearLayout) result.findViewById(ResourceIds.raceRecordDescription);
      holder.raceRecordProgress = (LinearLayout) result.findViewById(ResourceIds.raceRecordProgress);
      holder.raceRecordLeftSpacer = (FrameLayout) result.findViewById(ResourceIds.raceRecordLeftSpacer);
      holder.raceRecordRightSpacer = (FrameLayout) result.findViewById(ResourceIds.raceRecordRightSpacer);
      result.setTag(holder);
    } else {
      holder = (TrackerListAdapter.ViewHolder) result.getTag();
    }

    int color;
    // Even positions take cellBack1 and odd positions take cellBack2.
    if (position % 2 == 0)
      color = mContext.getResources().getColor(ColorResources.cellBack1);
    else
      color = mContext.getResources().getColor(ColorResources.cellBack2);

    result.setBackgroundColor(color);

    holder.name.setText(resultEntry.getDisplayName());
    // Status 2 shows the elapsed time, status 3 the net time, and any other status a blank time.
    if (resultEntry.result.getStatus() == 2)
      holder.time.setText(resultEntry.result.formatElapsedTime());
    else if (resultEntry.result.getStatus() == 3)
      holder.time.setText(resultEntry.result.formatNetTime());
    else
      holder.time.setText("");

    String message = App.getString(StringIds.tracker_progress1_label) + resultEntry.result.formatDistance(true);
    holder.lastSplit.setText(message);

    // The class length is the bar's maximum; primary progress is the result's distance and
    // secondary progress its official distance.
    int max = classResults != null ? classResults.length : 0;
    int val = resultEntry.result.getOfficialDistance();

    holder.progressBar.setMax(max);
    holder.progressBar.setProgress(resultEntry.result.getDistance());
    holder.progressBar.setSecondaryProgress(val);

    String distance = "";
    // A distance strictly between 0 and the length is shown with two decimals from val/1000f, e.g.
    // 12345 against 42195 gives "12.35 km / " followed by the formatted length. A distance of 0,
    // one at or past the length, or a length of 0 uses formatKilometers for both values.
    if (val > 0 && val < max)
      distance = String.format("%.2f km / %s km", val/1000f, AppUtils.formatKilometers(max));
    else
      distance = String.format("%s km / %s km", AppUtils.formatKilometers(val), AppUtils.formatKilometers(max));

    holder.distance.setText(distance);

    // The finish time is used once it is above 0; until then the session summary's start time is
    // compared with the record instead.
    long time = resultEntry.result.finishTime > 0 ? resultEntry.result.finishTime : resultEntry.result.summary.startTime;
    ResultRecord record = resultEntry.result.raceRecord;

    // The record bar appears only while a record exists and this time is below the record time.
    if(record != null && time < record.time){
      holder.raceRecordDescription.setVisibility(View.VISIBLE);
      holder.raceRecordName.setText(String.format("%s: %s", resultEntry.result.raceRecord.title, resultEntry.result.raceRecord.timeText));
      holder.raceRecordProgress.setVisibility(View.VISIBLE);
      // recordShare simplifies to time / record.time; e.g. a record of 3600 and a time of 900 give
      // a diff of 2700 and a share of 0.25, so the left spacer weighs 0.75 and the right 0.25.
      long recordDiff = record.time - time;
      float recordShare = (float) (record.time - recordDiff) / record.time;
      holder.raceRecordLeftSpacer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f - recordShare));
      holder.raceRecordRightSpacer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, recordShare));
    }
    else {
      // INVISIBLE, unlike GONE, keeps the space these views take in the layout.
      holder.raceRecordDescription.setVisibility(View.INVISIBLE);
      holder.raceRecordProgress.setVisibility(View.INVISIBLE);
    }

    return result;
  }

  public TrackerListAdapter(LiveTrackerActivity context, RaceSession data) {
    mContext = context;
    mData = data;
    mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  public void reload(RaceSession data) {
    mData = data;

    // Null data invalidates the list, and getCount then returns 0; otherwise the rows rebind to
    // the new riders.
    if (data != null)
      this.notifyDataSetChanged();
    else
      this.notifyDataSetInvalidated();
  }

  @Override
  public View getHeaderView(int position, View convertView, ViewGroup parent) {
    TrackerListAdapter.HeaderViewHolder holder = null;
    View result = convertView;

    if (result == null) {
      holder = new TrackerListAdapter.HeaderViewHolder();
      result = mInflater.inflate(LayoutRes.list_header, parent, false);
      holder.header = (TextView) result.findViewById(ResourceIds.listHeader);
      result.setTag(holder);
    } else {
      holder = (TrackerListAdapter.HeaderViewHolder) result.getTag();
    }

    // Every row shares this one header with its fixed favorites label, since getHeaderId returns
    // the same id for all positions.
    holder.header.setText(StringIds.tracker_favorites_label);

    return result;
  }

  @Override
  public long getHeaderId(int arg0) {
    return 1234;
  }
}
