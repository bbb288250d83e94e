package app.results;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CellGroup implements Parcelable {

	public List<Cell> primaryCells;
	public List<Cell> secondaryCells;
	public List<Cell> tertiaryCells;
	public String title;
	public String subtitle;

	public CellGroup(Parcel in) {
		primaryCells = new ArrayList<Cell>();
		secondaryCells = new ArrayList<Cell>();
		tertiaryCells = new ArrayList<Cell>();
		title = "";
		subtitle = "";
		title = in.readString();
		subtitle = in.readString();
		in.readList(primaryCells, Cell.class.getClassLoader());
		in.readList(secondaryCells, Cell.class.getClassLoader());
		in.readList(tertiaryCells, Cell.class.getClassLoader());
	}

	public CellGroup() {
		primaryCells = new ArrayList<Cell>();
		secondaryCells = new ArrayList<Cell>();
		tertiaryCells = new ArrayList<Cell>();
		title = "";
		subtitle = "";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(subtitle);
		dest.writeList(primaryCells);
		dest.writeList(secondaryCells);
		dest.writeList(tertiaryCells);
	}

	public static final Parcelable.Creator<CellGroup> CREATOR = new Creator() {
		@Override
		public CellGroup createFromParcel(Parcel source) {
			return new CellGroup(source);
		}

		@Override
		public Object[] newArray(int size) {
			return new CellGroup[size];
		}
	};
}
