/*
 * Parcelable schedule entry with timing numbers, titles, dates and a fixed-offset time zone.
 * detail and info are not written to the parcel and come back as null.
 */
package app.results;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;

public class ScheduleInfo  implements Parcelable {

	public int year = 0;
	public int entryId = 0;
	public int startTime = 0;
	public int updateInterval = 0;
	public int dataInterval = 0;
	public String title = "";
	public String trackerId = "";
	public String location = ""; 
	public Calendar calendar = null;
	public Date startDate = null;
	public Date endDate = null;
	public SimpleTimeZone timeZone = null;	
	public ResultEntry detail = null;
	public EventData info = null;
	
	public ScheduleInfo() {
	}

	/**
	 * offset is in minutes east of GMT. For example, -90 gives the ID GMT-01:30 and a raw offset
	 * of -5400000 ms, 330 gives GMT+05:30 and 19800000 ms, and 0 gives plain GMT.
	 */
	public void setTimeZone(int offset) {		
		String offsetString = "GMT";
		if (offset < 0) {
			offsetString = String.format("GMT-%02d:%02d", -offset/60, -offset%60);
		} else if (offset > 0) {
			offsetString = String.format("GMT+%02d:%02d", offset/60, offset%60);
		} 		
		timeZone = new SimpleTimeZone(offset*60*1000, offsetString);		
	}	

	public ScheduleInfo(Parcel in) {			
		year = in.readInt();
		entryId = in.readInt();
		startTime = in.readInt();
		updateInterval = in.readInt();
		dataInterval = in.readInt();
		title = in.readString();
		trackerId = in.readString();
		location = in.readString();		
		// calendar, the dates and timeZone go through readValue and writeValue in matching order,
		// so null values survive the round trip.
		calendar = (Calendar)in.readValue(Calendar.class.getClassLoader());
		startDate = (Date) in.readValue(Date.class.getClassLoader());
		endDate = (Date) in.readValue(Date.class.getClassLoader());	
		timeZone = (SimpleTimeZone) in.readValue(SimpleTimeZone.class.getClassLoader());		
		// These fields are never parceled, so every rebuilt copy starts without them.
		detail = null;
		info = null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(year);
		out.writeInt(entryId);
		out.writeInt(startTime);
		out.writeInt(updateInterval);
		out.writeInt(dataInterval);
		out.writeString(title);
		out.writeString(trackerId);
		out.writeString(location);		
		out.writeValue(calendar);
		out.writeValue(startDate);
		out.writeValue(endDate);
		out.writeValue(timeZone);		
	}

	public static final Parcelable.Creator<ScheduleInfo> CREATOR = new Parcelable.Creator() {

		@Override
		public Object createFromParcel(Parcel in) {

			return new ScheduleInfo(in);

		}

		@Override
		public ScheduleInfo[] newArray(int size) {
			return new ScheduleInfo[size];
		}
	};
}
