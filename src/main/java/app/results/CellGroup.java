/*
 * Bundles the column layouts for three lists (leaderboard, search and favourites) with a share
 * message and logo, and carries them through a Parcel. Writing puts the two strings first and then
 * the three lists, and the Parcel constructor must read them back in that same order.
 */
package app.results;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CellGroup implements Parcelable {

	public List<Cell> leaderboardCells;
	public List<Cell> searchCells;
	public List<Cell> favouritesCells;
	public String shareMessage;
	public String shareLogo;

	public CellGroup(Parcel in) {
		leaderboardCells = new ArrayList<Cell>();
		searchCells = new ArrayList<Cell>();
		favouritesCells = new ArrayList<Cell>();
		shareMessage = "";
		shareLogo = "";
		shareMessage = in.readString();
		shareLogo = in.readString();
		// readList appends into the freshly created lists and uses Cell's class loader, so each
		// entry is rebuilt through Cell.CREATOR.
		in.readList(leaderboardCells, Cell.class.getClassLoader());
		in.readList(searchCells, Cell.class.getClassLoader());
		in.readList(favouritesCells, Cell.class.getClassLoader());
	}

	public CellGroup() {
		leaderboardCells = new ArrayList<Cell>();
		searchCells = new ArrayList<Cell>();
		favouritesCells = new ArrayList<Cell>();
		shareMessage = "";
		shareLogo = "";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(shareMessage);
		dest.writeString(shareLogo);
		dest.writeList(leaderboardCells);
		dest.writeList(searchCells);
		dest.writeList(favouritesCells);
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
