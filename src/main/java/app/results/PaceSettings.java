/*
 * Gathers pace calculator choices and limits from remote config. Segment titles and distances
 * arrive as comma-separated strings split into arrays, and the defaults and min/max bounds arrive
 * as integers; the zero values set first are all overwritten by these lookups.
 */
package app.results;

import app.metrics.RemoteConfigHelper;

public class PaceSettings {

	public String[] titles;
	public String[] distances;
	public int defaultSegment;
	public int minDistance;
	public int maxDistance;
	public int defaultTime;
	public int minPace;
	public int maxPace;

	public PaceSettings() {
		titles = new String[0];
		distances = new String[0];
		defaultSegment = 0;
		minDistance = 0;
		maxDistance = 0;
		defaultTime = 0;
		minPace = 0;
		maxPace = 0;
		titles = RemoteConfigHelper.getRemoteString(
				"BL_PACE_TITLES").split(",");
		distances = RemoteConfigHelper.getRemoteString(
				"BL_PACE_DISTANCES").split(",");
		defaultSegment = RemoteConfigHelper.getRemoteInt(
				"BL_PACE_DEFAULT_SEGMENT");
		defaultTime = RemoteConfigHelper.getRemoteInt(
				"BL_PACE_DEFAULT_TIME");
		minDistance = RemoteConfigHelper.getRemoteInt(
				"BL_PACE_MIN_DISTANCE");
		maxDistance = RemoteConfigHelper.getRemoteInt(
				"BL_PACE_MAX_DISTANCE");
		minPace = RemoteConfigHelper.getRemoteInt(
				"BL_PACE_MIN_PACE");
		maxPace = RemoteConfigHelper.getRemoteInt(
				"BL_PACE_MAX_PACE");
	}

	/**
	 * Returns distances[pos] as an integer and falls back to 1000 when the entry is not a number,
	 * e.g. "5000" gives 5000 and "5 km" gives 1000; a pos outside the array is not caught.
	 */
	public int parseDistance(int pos) {
		int distance = 1000;
		try {
			distance = Integer.parseInt(distances[pos]);
		} catch (NumberFormatException e) {
			System.out.println("Could not parse " + e);
			distance = 1000;
		}
		return distance;
	}
}
