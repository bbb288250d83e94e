/*
 * Describes one segment of a class: its start and finish timing-point keys, a route track and
 * optional GPS data, linked back to the ClassResults that owns its timing points. Parceling writes
 * the scalar fields, then the route points, then gpsData, in one fixed order. classResults is not
 * written, so a segment read from a Parcel has it null until it is set again, and getLength needs
 * it.
 */
package app.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

//
// Class Segment. One segment of a competition class, between two of its timing points, with its GPS track.
//
public class Segment implements Parcelable {
    public String code = "", name = "", avgType = "", mobileAlias = "", startKey = "", finishKey = "";
    public int finishDistance = 0;
    public MapData route = new MapData();
    public MapData gpsData = null;
    public ClassResults classResults = null;

    public Segment(ClassResults classResults) {
        this.classResults = classResults;
    }

    public Segment(Parcel in) {
        code = in.readString();
        name = in.readString();
        avgType = in.readString();
        mobileAlias = in.readString();
        startKey = in.readString();
        finishKey = in.readString();
        finishDistance = in.readInt();
        in.readList(route.points, LatLng.class.getClassLoader());
        gpsData = in.readParcelable(MapData.class.getClassLoader());
    }

    public void setPoints(List<LatLng> points) {
        route.points = points;
    }

    // The segment's length in meters, from the distances of its start and finish timing points
    public int getLength() {
        SplitTime start = classResults.findSplitTime(startKey);
        SplitTime finish = classResults.findSplitTime(finishKey);
        // Example: a start point at 1000 m and a finish at 5000 m give 4000. A start key that is
        // not found counts as 0, so the result is the finish distance. A finish key that is not
        // found gives 0.
        return finish != null ? finish.length - (start != null ? start.length : 0) : 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(code);
        out.writeString(name);
        out.writeString(avgType);
        out.writeString(mobileAlias);
        out.writeString(startKey);
        out.writeString(finishKey);
        out.writeInt(finishDistance);
        out.writeList(route.points);
        out.writeParcelable(gpsData, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Segment> CREATOR = new Creator<Segment>() {
        @Override
        public Segment createFromParcel(Parcel in) {
            return new Segment(in);
        }

        @Override
        public Segment[] newArray(int size) {
            return new Segment[size];
        }
    };
}
