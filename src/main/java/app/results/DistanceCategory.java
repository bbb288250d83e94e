package app.results;

import android.os.Parcel;
import android.os.Parcelable;

public class DistanceCategory implements Parcelable {
	public ClassResults kind = null;
	public String name = "";
	public String code = "";	
	public int count;
	public int rank;
	
	public DistanceCategory() {
	}

	public DistanceCategory(Parcel in) {
		kind = (ClassResults) in.readValue(ClassResults.class.getClassLoader());
		name = in.readString();
		code = in.readString();		
		count = in.readInt();
		rank = in.readInt();	
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeValue(kind);
		out.writeString(name);
		out.writeString(code);	
		out.writeInt(count);
		out.writeInt(rank);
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
