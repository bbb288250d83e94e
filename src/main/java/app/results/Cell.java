package app.results;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.LinearLayout;

import app.metrics.AppUtils;

public class Cell implements Parcelable {

	public String label;
	public int spanMode;
	public int width;
	public int height;

	public Cell(Parcel in) {
		label = "";
		spanMode = 0;
		width = 0;
		height = 0;
		label = in.readString();
		spanMode = in.readInt();
		width = in.readInt();
		height = in.readInt();
	}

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
		spanMode = 0;
		width = 0;
		height = 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(label);
		dest.writeInt(spanMode);
		dest.writeInt(width);
		dest.writeInt(height);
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
