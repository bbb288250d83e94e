/*
 * Builds map annotations from a result entry or from a row of text columns, and passes them
 * between components through a Parcel. Each result-based constructor fills the marker text from
 * the entry's official distance, bib, full name and finish state. The text comes out in Danish or
 * English, depending on the app language string. The Parcel constructor reads fields in exactly
 * the order writeToParcel writes them, so both must change together.
 */
package app.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import app.res.StringIds;
import dk.jaldedex.common.data.App;

public class Annotation implements Parcelable {
	public String title = "";
	public String pace = "";
	public String description = "";
	public String code = "";
	public String note = "";
	public int kind;
	public int index;
	public int order;
	public LatLng location = null;
	
	public static final Parcelable.Creator<Annotation> CREATOR = new Parcelable.Creator<Annotation>() {
		public Annotation createFromParcel(Parcel in) {
			return new Annotation(in);
		}
		
		public Annotation[] newArray(int size) {
			return new Annotation[size];
		}
	};
	
	public Annotation() {}
	
	/**
	 * For type 64 the code is "M1" when gender is "M", otherwise "K1" in Danish or "W1" in other
	 * languages; any other type uses the bib. A NumberFormatException stops filling at the failing
	 * step, and fields set before it are kept.
	 */
	public Annotation(int type, ResultEntry yourResult, LatLng point) {
		try {
			kind = type;
			index = yourResult.result.getOfficialDistance();
			if (type == 64)
				code = yourResult.gender.equals("M") ? "M1" : App.getString(StringIds.app_language).equals("da") ? "K1" : "W1";
			else
				code = yourResult.getBib();
			order = 0;
			location = point;
			pace = yourResult.getFullName();
			// Only status 3 (finishTime > 0) adds the formatted finish time after the distance;
			// other statuses show just the distance label.
			if (App.getString(StringIds.app_language).equals("da"))
				description = yourResult.result.getStatus() != 3 ? String.format("Distance: %s", yourResult.result.formatDistanceLabel(true, false)) : String.format("Distance: %s / Sluttid: %s", yourResult.result.formatDistance(true), Participant.formatTime(yourResult.result.finishTime));
			else
				description = yourResult.result.getStatus() != 3 ? String.format("Distance: %s", yourResult.result.formatDistanceLabel(true, false)) : String.format("Distance: %s / Finish Time: %s", yourResult.result.formatDistance(true), Participant.formatTime(yourResult.result.finishTime));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	public Annotation(ResultEntry yourResult, LatLng point) {
		try {
			// kind is fixed at 32 here, and the description label comes from the localized
			// tracker_distance_label string rather than a hardcoded word.
			kind = 32;
			index = yourResult.result.getOfficialDistance();
			code = yourResult.getBib();
			order = 0;
			location = point;
			pace = yourResult.getFullName();
			description = yourResult.result.getStatus() == 3 ? String.format("%s: %s", App.getString(StringIds.tracker_distance_label), yourResult.result.formatDistance(true)) : String.format("%s: %s", App.getString(StringIds.tracker_distance_label), yourResult.result.formatDistanceLabel(true, false));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Read order must mirror writeToParcel: five strings, then kind, index, order, then location
	 * as a generic value.
	 */
	public Annotation(Parcel in) {
		title = in.readString();
		pace = in.readString();
		description = in.readString();
		code = in.readString();
		note = in.readString();
		kind = in.readInt();
		index = in.readInt();
		order = in.readInt();
		location = (LatLng)in.readValue(LatLng.class.getClassLoader());
	}
	
	/**
	 * Rows of 11 or more columns are full marker rows; rows of exactly 3 columns only set text;
	 * any other length leaves every field at its default.
	 */
	public Annotation(String[] position) {
		try {
			if (position.length >= 11) {
				// the first column holds the bit index of the type
				kind = 1 << Integer.parseInt(position[0]);
				index = Integer.parseInt(position[3]);
				order = Integer.parseInt(position[4]);
				title = position[5];
				// Coordinates are parsed last, so a bad latitude or longitude leaves kind, index,
				// order and title set but location null.
				location = new LatLng(Double.parseDouble(position[1]), Double.parseDouble(position[2]));
				if (App.getString(StringIds.app_language).equals("da")) {
					pace = position[7];
					description = position[9];
					// The Danish columns are 7, 9 and 11, and column 11 is optional; the other
					// languages read 6, 8 and 10.
					note = position.length > 11 ? position[11] : "";
				} else {
					pace = position[6];
					description = position[8];
					note = position[10];
				}
			} else if (position.length == 3) {
				pace = position[0];
				title = position[1];
				// Columns "a", "b", "c" give pace "a", title "b" and description "b - c".
				description = String.format("%s - %s", position[1], position[2]);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(pace);
		dest.writeString(description);
		dest.writeString(code);
		dest.writeString(note);
		dest.writeInt(kind);
		dest.writeInt(index);
		dest.writeInt(order);
		dest.writeValue(location);
	}
	
	/**
	 * Returns a new LatLng shifted down by the float 0.000001 in both coordinates, so the stored
	 * location is not modified; a null location yields (0, 0).
	 */
	public LatLng getLocation() {
		if (location != null)
			return new LatLng(location.latitude - 0.000001f, location.longitude - 0.000001f);
		else
			return new LatLng(0, 0);
	}
}
