/*
 * Holds a named route with optional start and end coordinates and lets it be passed between
 * Android components as a Parcelable.
 */
package app.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public class MapRoute implements Parcelable {
    public String routeName = "";
    public LatLng startPoint = null;
    public LatLng endPoint = null;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(routeName);
        // LatLng values go through writeValue, so a null point is kept; the constructor reads the
        // three values back in this same order.
        parcel.writeValue(startPoint);
        parcel.writeValue(endPoint);
    }

    public static final Creator<MapRoute> CREATOR = new Creator<MapRoute>() {
        @Override
        public MapRoute createFromParcel(Parcel parcel) {
            return new MapRoute(parcel);
        }

        @Override
        public MapRoute[] newArray(int size) {
            return new MapRoute[size];
        }
    };

    public MapRoute(Parcel parcel) {
        routeName = parcel.readString();
        startPoint = (LatLng) parcel.readValue(LatLng.class.getClassLoader());
        endPoint = (LatLng) parcel.readValue(LatLng.class.getClassLoader());
    }

    public MapRoute() {
    }
}
