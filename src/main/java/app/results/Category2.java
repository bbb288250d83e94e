package app.results;

import android.os.Parcel;
import android.os.Parcelable;

public class Category2 implements Parcelable {
	public ClassResults kind = null;
	public String name = "";
	public String code = "";	
	public int count;
	public int rank;
	
	public Category2() {
	}

	public Category2(Parcel in) {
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
	
    public static final Parcelable.Creator<Category2> CREATOR = new Parcelable.Creator() {

        @Override
        public Object createFromParcel(Parcel in) {
            return new Category2(in);
        }

        @Override
        public Category2[] newArray(int size) {
            return new Category2[size];
        }
    };	
}
