/*
 * Parcelable record of a distance class with an id, a title, an age range from minAge to maxAge
 * and attached ClassResults. The Parcel constructor reads the fields in the same order that
 * writeToParcel writes them.
 */
package app.results;

import android.os.Parcel;
import android.os.Parcelable;

public class DistanceCategory implements Parcelable {
	public ClassResults classResults = null;
	public String id = "";
	public String title = "";	
	public int minAge;
	public int maxAge;
	
	public DistanceCategory() {
	}

	/**
	 * Fields must be read in exactly the order writeToParcel writes them: classResults, id, title,
	 * minAge, maxAge. Any change on one side must be made on the other side too.
	 */
	public DistanceCategory(Parcel in) {
		classResults = (ClassResults) in.readValue(ClassResults.class.getClassLoader());
		id = in.readString();
		title = in.readString();		
		minAge = in.readInt();
		maxAge = in.readInt();	
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeValue(classResults);
		out.writeString(id);
		out.writeString(title);	
		out.writeInt(minAge);
		out.writeInt(maxAge);
	}
	
    public static final Parcelable.Creator<DistanceCategory> CREATOR = new Parcelable.Creator() {

        @Override
        public Object createFromParcel(Parcel in) {
            return new DistanceCategory(in);
        }

        @Override
        public DistanceCategory[] newArray(int size) {
            return new DistanceCategory[size];
        }
    };	
}
