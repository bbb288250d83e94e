/*
 * Carries one checkpoint (id, title, thumbnail, location name, date, coordinates) between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in
 * the same order. Two setters fill the date and the coordinates from text.
 */
package app.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import app.metrics.DateUtils;

import java.util.Date;
import java.util.TimeZone;

public class Checkpoint implements Parcelable {
  
  public int id = 0;
  public String title = "", thumb = "", locationName = "";
  public Date date = null;
  public LatLng location = null;
  
  public Checkpoint() {
  }
  
  public int describeContents() {
    return 0;
  }
  
  public void writeToParcel(Parcel out, int i) {
    out.writeInt(this.id);
    out.writeString(this.title);
    out.writeString(this.thumb);
    out.writeString(this.locationName);
    out.writeValue(this.date);
    out.writeValue(this.location);
  }
  
  public static final Creator<Checkpoint> CREATOR = new Creator<Checkpoint>() {
    public Checkpoint createFromParcel(Parcel in) {
      return new Checkpoint(in);
    }

    public Checkpoint[] newArray(int size) {
      return new Checkpoint[size];
    }
  };
  
  public Checkpoint(Parcel in) {
    this.id = in.readInt();
    this.title = in.readString();
    this.thumb = in.readString();
    this.locationName = in.readString();
    this.date = (Date) in.readValue(Date.class.getClassLoader());
    this.location = (LatLng) in.readValue(LatLng.class.getClassLoader());
  }
  
  /**
   * Expects "lat,lng", so "55.6,12.5" gives LatLng(55.6, 12.5). Any other comma count leaves
   * location unchanged, and a non-numeric part throws NumberFormatException.
   */
  public void setGpsLocation(String gps) {
    String[] parts = gps.split(",");
    if (parts.length == 2)
      location = new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
  }

  /**
   * DateUtils.parseDate reads the text in the device's default time zone.
   */
  public void setEventDate(String text) {
    date = DateUtils.parseDate(text, TimeZone.getDefault());
  }
}
