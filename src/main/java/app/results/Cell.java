/*
 * Describes one table column (its label, id, width and gravity), which can travel between Android
 * components in a Parcel and be turned into LinearLayout parameters for a row.
 */
package app.results;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.LinearLayout;

import app.metrics.AppUtils;

public class Cell implements Parcelable {

	public String label;
	public int id;
	public int width;
	public int gravity;

	/**
	 * Reads the fields in the same order writeToParcel writes them (label, id, width, gravity);
	 * reordering either side scrambles the values.
	 */
	public Cell(Parcel in) {
		label = "";
		id = 0;
		width = 0;
		gravity = 0;
		label = in.readString();
		id = in.readInt();
		width = in.readInt();
		gravity = in.readInt();
	}

	/**
	 * A width of 0 gives a weight of 1.0, so the cell shares leftover row space; any other width
	 * is treated as dp, e.g. 80 becomes dpToPx(80) pixels with no weight.
	 */
	public LinearLayout.LayoutParams createLayoutParams() {
		if (width == 0) {
			return new LinearLayout.LayoutParams(
					AppUtils.dpToPx(width), LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
		} else {
			return new LinearLayout.LayoutParams(
					AppUtils.dpToPx(width), LinearLayout.LayoutParams.WRAP_CONTENT);
		}
	}

	public Cell() {
		label = "";
		id = 0;
		width = 0;
		gravity = 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(label);
		dest.writeInt(id);
		dest.writeInt(width);
		dest.writeInt(gravity);
	}

	public static final Parcelable.Creator<Cell> CREATOR = new Creator() {
		@Override
		public Cell createFromParcel(Parcel source) {
			return new Cell(source);
		}

		@Override
		public Object[] newArray(int size) {
			return new Cell[size];
		}
	};
}
