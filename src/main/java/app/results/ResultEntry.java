/*
 * Represents one participant row from results or registrations: names, bib, club, nation,
 * category, the result and split Participant objects, and five display flags. The getters put "-"
 * in place of empty fields and combine fields into display labels. formatTemplate fills [TAG]
 * placeholders in a template, and formatCategoryTitle expands one-letter codes in the category
 * title. The class is Parcelable, and writeToParcel and the Parcel constructor share one field
 * order.
 */
package app.results;

import android.os.Parcel;
import android.os.Parcelable;

import app.res.StringIds;

import dk.jaldedex.common.data.App;

import util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ResultEntry implements Parcelable {

	public int entryId = 0;
	public int id = 0;
	public int birthYear = 0;
	public String eventName = "", firstName = "", lastName = "", bib = "", club = "", team = "", city = "", nation = "", nationCode = "", gender = "", distanceId = "", category = "", startGroup = "", timingPoint = "";
	public int lastHeartRate = 0;
	public int avgHeartRate = 0;
	public String distanceTitle = "";
	public String categoryTitle = "";
	public String startGroupTitle = "";
	public List<String> tags = new ArrayList<String>();
	/**
	 * These are boxed but get unboxed by getBib, the display getters and writeToParcel, so they
	 * must not be null. Both constructors set M and Q true and N, O and P false, and flagM decides
	 * whether the bib is shown.
	 */
	public Boolean flagN, flagM, flagO, flagP, flagQ;
	// A result (true) or a registration for an event to come
	public boolean isResults = true;
	public Participant result, split;
	public String photoUrl = "";

	/**
	 * Both constructors create empty result and split objects and set the same flag defaults.
	 */
	public ResultEntry(int entryId, int id) {
		this.entryId = entryId;
		this.id = id;
		result = new Participant();
		split = new Participant();
		flagM = true;
		flagN = false;
		flagO = false;
		flagP = false;
		flagQ = true;
	}

	public ResultEntry() {
		result = new Participant();
		split = new Participant();
		flagM = true;
		flagN = false;
		flagO = false;
		flagP = false;
		flagQ = true;
	}

	/**
	 * Copies the template text and replaces each [TAG] with a field, matching tag names
	 * case-insensitively. An unknown tag is written as its upper-cased inner text without
	 * brackets. For example, "Bib [bib]: [Name]" with bib "12", first name "Ann", last name "Lee"
	 * and flagM true gives "Bib 12: Ann Lee". An empty template returns "".
	 */
	public String formatTemplate(String template) {

		String out = "";
		if (template.length() > 0) {

			int nextPos = 0;
			int beginPos = template.indexOf('[', 0);
			int endPos = template.indexOf(']', beginPos);

			// The loop stops when no '[' remains or no ']' follows it, and everything from nextPos
			// on is then copied literally, so "[a" stays "[a".
			while (beginPos >= 0 && beginPos < endPos) {

				if (beginPos > nextPos)
					out += template.substring(nextPos, beginPos);

				String replace = template.substring(beginPos + 1, endPos).toUpperCase();

				// Try to find modifier strings
				if (replace.equals("RANK")) {
					// A positive position is used first; otherwise the overall rank text is used.
					if (result.position > 0)
						replace = Integer.toString(result.position);
					else
						replace = result.formatOverallRank();
				} else if (replace.equals("NAME"))
					replace = getFullName();
				else if (replace.equals("FIRSTNAME"))
					replace = firstName;
				else if (replace.equals("LASTNAME"))
					replace = lastName;
				else if (replace.equals("BIB"))
					replace = getBib();
				else if (replace.equals("CLUB"))
					replace = getClub();
				else if (replace.equals("TEAM"))
					replace = getTeam();
				else if (replace.equals("NATION"))
					replace = getNation();
				else if (replace.equals("NATIONCODE"))
					replace = getNationCode();
				else if (replace.equals("CITY"))
					replace = city;
				else if (replace.equals("TIME"))
					replace = Participant.formatTime(result.getElapsedTime());
				else if (replace.equals("PACE"))
					replace = result.formatPaceLabel(false);
				else if (replace.equals("OFFSET"))
					replace = result.formatTimeDelta();
				else if (replace.equals("TIMINGPOINT"))
					replace = timingPoint;
				else if (replace.equals("DISTANCE"))
					replace = result.formatDistance(false);
				else if (replace.equals("LAPS"))
					replace = String.valueOf(result.lapsCompleted);
				else if (replace.equals("LAPSKM"))
					replace = String.valueOf(result.lapsDistance / 1000.0f);
				else if (replace.equals("RANKALL") || replace.equals("TIMERANKDISTANCE"))
					replace = result.formatOverallRank();
				else if (replace.equals("RANKSEX") || replace.equals("TIMERANKDISTANCESEX"))
					replace = result.formatGenderRank();
				else if (replace.equals("RANKCAT") || replace.equals("TIMERANKDISTANCECATEGORY"))
					replace = result.formatGroupRank();
				else if (replace.equals("RANKSTRG") || replace.equals("TIMERANKDISTANCESSTARTGROUP"))
					replace = result.formatAgeGroupRank();
				else if (replace.equals("DISTANCETITLE"))
					replace = distanceTitle;
				else if (replace.equals("CATEGORYTITLE"))
					replace = getCategoryTitle();
				else if (replace.equals("CATEGORY"))
					replace = category;
				else if (replace.equals("EVENT"))
					replace = eventName;
				else if (replace.equals("DATE")) {
					// Formats day and short month in the default locale, and any exception during
					// formatting leaves the tag empty.
					String sStartDate = "";
					Date startDate = result.startDate;
					try {
						SimpleDateFormat dtFormat = new SimpleDateFormat("d. MMM");
						sStartDate = dtFormat.format(startDate);
					} catch (Exception e) {
						;
					} finally {
						replace = sStartDate;
					}
				} else if (replace.equals("DATEYEAR")) {
					String sStartDate = "";
					Date startDate = result.startDate;
					try {
						SimpleDateFormat dtFormat = new SimpleDateFormat("d. MMM yyyy");
						sStartDate = dtFormat.format(startDate);
					} catch (Exception e) {
						;
					} finally {
						replace = sStartDate;
					}
				}
				out = out + replace;

				nextPos = endPos + 1;
				beginPos = template.indexOf('[', nextPos);
				endPos = template.indexOf(']', beginPos);
			}

			if (nextPos < template.length())
				out += template.substring(nextPos, template.length());
		}

		return out;
	}

	/**
	 * Runs the same bracket scan as formatTemplate over getCategoryTitle(). The codes M, W, B, G,
	 * X and Y are replaced with the strings app_gender_men, app_gender_women, app_gender_boys,
	 * app_gender_girls, app_gender_mix and app_years, and other codes appear upper-cased without
	 * brackets. With no title, getCategoryTitle gives "-", which passes through unchanged.
	 */
	public String formatCategoryTitle() {
		String out = "";
		String sCategory = getCategoryTitle();

		if (sCategory.length() > 0) {

			int nextPos = 0;
			int beginPos = sCategory.indexOf('[', 0);
			int endPos = sCategory.indexOf(']', beginPos);

			while (beginPos >= 0 && beginPos < endPos) {

				if (beginPos > nextPos)
					out += sCategory.substring(nextPos, beginPos);

				String replace = sCategory.substring(beginPos + 1, endPos).toUpperCase();
				if (replace.equals("M"))
					replace = App.getString(StringIds.app_gender_men);
				else if (replace.equals("W"))
					replace = App.getString(StringIds.app_gender_women);
				else if (replace.equals("B"))
					replace = App.getString(StringIds.app_gender_boys);
				else if (replace.equals("G"))
					replace = App.getString(StringIds.app_gender_girls);
				else if (replace.equals("X"))
					replace = App.getString(StringIds.app_gender_mix);
				else if (replace.equals("Y"))
					replace = App.getString(StringIds.app_years);

				out += replace;

				nextPos = endPos + 1;
				beginPos = sCategory.indexOf('[', nextPos);
				endPos = sCategory.indexOf(']', beginPos);
			}

			if (nextPos < sCategory.length())
				out += sCategory.substring(nextPos, sCategory.length());
		}

		return out;
	}

	public void setFlagP(boolean flag) {
		flagP = flag;
	}

	public String getIdText() {
		return String.valueOf(id);
	}

	public String percentText() {
		return String.format("%d%%", this.avgHeartRate);
	}

	public String getBib() {
		// A bib is shown only if it is set and flagM is true; otherwise "-" is returned.
		return (!StringUtils.isNullOrEmpty(bib) && flagM) ? bib : "-";
	}

	public String getBibLabel() {
		return (!StringUtils.isNullOrEmpty(bib) && flagM) ? ("#" + bib) : "-";
	}

	public String getCategoryTitle() {
		return (this.categoryTitle.length() > 0 ? categoryTitle : "-");
	}

	public String getDisplayName() {
		// For example, bib "7" with the name Ann Lee gives "#7: Ann Lee". Without a shown bib the
		// result is the full name, or "-" if that is empty.
		return (!StringUtils.isNullOrEmpty(bib) && flagM) ? String.format("%s: %s", getBibLabel(), getFullName()) : ((getFullName().length() > 0 ? getFullName() : "-"));
	}

	public String getDisplayLine() {
		// The length check above 1 excludes the "-" placeholder, so with no team, club, nation or
		// nation code only the bib label is returned.
		if (getTeamLabel().length() > 1)
			return (!StringUtils.isNullOrEmpty(bib) && flagM) ? String.format("%s | %s", getBibLabel(), getTeamLabel()) : getTeamLabel();
		else
			return getBibLabel();
	}

	public String getClub() {
		return (this.club.length() > 0 ? club : "-");
	}

	public String getFullName() {
		// Joins the first and last name with a space, returns whichever one is set, or returns ""
		// when both are empty.
		return firstName.length() > 0 && lastName.length() > 0 ? String.format("%s %s", firstName, lastName)
		  : firstName.length() > 0 ? firstName : lastName.length() > 0 ? lastName : "";
	}

	public String getTeam() {
		return (team.length() > 0 ? team : (club.length() > 0 ? club : "-"));
	}

	public String getNation() {
		return (nation.length() > 0 ? nation : (nationCode.length() > 0 ? nationCode : "-"));
	}

	public String getNationLabel() {
		return ((nation.length() > 0 && nationCode.length() > 0) ? String.format("%s (%s)", nation, nationCode) : getNation());
	}

	public String getNationCode() {
		return (nationCode.length() > 0 ? nationCode : "-");
	}

	public String getTeamLabel() {
		// When there is a team or club longer than one character, this adds the nation code in
		// parentheses, or else a nation name shorter than four characters. For example, team
		// "Aarhus" with code "DEN" gives "Aarhus (DEN)". Otherwise it falls back to the nation
		// label, such as "Denmark (DEN)".
		if (getTeam().length() > 1)
			return nationCode.length() > 0 ? String.format("%s (%s)", getTeam(), getNationCode()) :
			  ((nation.length() > 0 && nation.length() < 4) ? String.format("%s (%s)", getTeam(), getNation()) :
			    getTeam());
		else
			return getNationLabel();
	}

	public boolean hasInfo() {
		// A photo URL longer than six characters, or at least one tag, counts as extra info.
		return (photoUrl != null && photoUrl.length() > 6) || (tags != null && tags.size() > 0);
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int i) {
		out.writeInt(this.entryId);
		out.writeInt(this.id);
		out.writeInt(this.birthYear);
		out.writeInt(this.lastHeartRate);
		out.writeInt(this.avgHeartRate);
		out.writeString(this.eventName);
		out.writeString(this.firstName);
		out.writeString(this.lastName);
		out.writeString(this.bib);
		out.writeString(this.team);
		out.writeString(this.club);
		out.writeString(this.city);
		out.writeString(this.nation);
		out.writeString(this.nationCode);
		out.writeString(this.gender);
		out.writeString(this.distanceId);
		out.writeString(this.category);
		out.writeString(this.startGroup);
		out.writeString(this.timingPoint);
		out.writeString(this.distanceTitle);
		out.writeString(this.categoryTitle);
		out.writeString(this.startGroupTitle);
		out.writeString(this.photoUrl);
		out.writeList(this.tags);
		// The six flags are written as one array in the order M, N, O, P, Q, isResults, and the
		// Parcel constructor reads them back in the same order.
		out.writeBooleanArray(new boolean[]{flagM, flagN, flagO, flagP, flagQ, isResults});
		out.writeParcelable(this.result, 0);
		out.writeParcelable(this.split, 0);
	}

	public static final Creator<ResultEntry> CREATOR = new Creator<ResultEntry>() {

		public ResultEntry createFromParcel(Parcel in) {
			return new ResultEntry(in);
		}

		public ResultEntry[] newArray(int size) {
			return new ResultEntry[size];
		}
	};

	public ResultEntry(Parcel in) {
		this.entryId = in.readInt();
		this.id = in.readInt();
		this.birthYear = in.readInt();
		this.lastHeartRate = in.readInt();
		this.avgHeartRate = in.readInt();
		this.eventName = in.readString();
		this.firstName = in.readString();
		this.lastName = in.readString();
		this.bib = in.readString();
		this.team = in.readString();
		this.club = in.readString();
		this.city = in.readString();
		this.nation = in.readString();
		this.nationCode = in.readString();
		this.gender = in.readString();
		this.distanceId = in.readString();
		this.category = in.readString();
		this.startGroup = in.readString();
		this.timingPoint = in.readString();
		this.distanceTitle = in.readString();
		this.categoryTitle = in.readString();
		this.startGroupTitle = in.readString();
		this.photoUrl = in.readString();
		// Appends into the list made by the field initializer, which is still empty here.
		in.readList(tags, String.class.getClassLoader());

		// The array must be six long to match the written array, and the read overwrites these
		// starting values.
		boolean[] bVals = {true, false, false, false, true, true};
		in.readBooleanArray(bVals);
		this.flagM = bVals[0];
		this.flagN = bVals[1];
		this.flagO = bVals[2];
		this.flagP = bVals[3];
		this.flagQ = bVals[4];
		this.isResults = bVals[5];

		this.result = (Participant) in.readParcelable(Participant.class.getClassLoader());
		this.split = (Participant) in.readParcelable(Participant.class.getClassLoader());
	}
}
