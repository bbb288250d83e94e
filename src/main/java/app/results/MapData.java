/*
 * Holds one race map's setup (sections, pin types, annotations, stages and route points) and
 * serves filtered views of it to the map screen. Annotations, stages and route points are read
 * lazily from CSV files under `folder`, tried first through AppConfig.openFile and then from the
 * app assets, and are cached in their lists so each file is parsed only while its list is still
 * empty. Sections bound the filters by a distance range, and kinds or section flags pick entries
 * by bitmask. Pin selections move between a boolean array that runs parallel to pinTypes, a
 * bitmask and a marker query string. Parcelling carries only part of the state, so stages,
 * routePoints, pinFieldName and lastRouteIndex start out empty or default on the receiving side.
 */
package app.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import dk.jaldedex.common.data.App;

import app.metrics.CsvReader;
import app.res.Bools;
import app.res.DrawableIds;
import util.StringUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MapData implements Parcelable
{
	public List<LatLng> points = new ArrayList<>();
	public List<Waypoint> routePoints = new ArrayList<>();
	public List<Annotation> annotations = new ArrayList<>();
	public List<Annotation> stages = new ArrayList<>();
	public List<MapSection> sections = new ArrayList<>();
	public List<BitFlag> pinTypes = new ArrayList<>();

	public MapRoute overlay = null;
	public String name = "";
	public String pinFieldName = "";
	public String folder = "";

	public int lastRouteIndex = 0;

	public boolean multiSelect = false;
	public boolean zoomMarkers = false;

	public MapData()
	{
	}

	/**
	 * Reads in exactly the order writeToParcel writes, so the two methods must be changed
	 * together.
	 */
	public MapData(Parcel parcel)
	{
		parcel.readList(sections, MapSection.class.getClassLoader());
		parcel.readList(annotations, Annotation.class.getClassLoader());
		parcel.readList(pinTypes, BitFlag.class.getClassLoader());
		parcel.readList(points, LatLng.class.getClassLoader());
		name = parcel.readString();
		folder = parcel.readString();
		overlay = (MapRoute)parcel.readValue(MapRoute.class.getClassLoader());
		// readBooleanArray needs an array whose length matches the written one, which is two.
		boolean[] bools = new boolean[] { false, false };
		parcel.readBooleanArray(bools);
		multiSelect = bools[0];
		zoomMarkers = bools[1];
		// Left empty, so the next loadRoute call reads route.csv again from the parcelled folder.
		routePoints = new ArrayList<>();
	}

	/**
	 * `selection` is indexed like pinTypes. With pin bits [2,5,6] and selection {true,false,true}
	 * the result is "map_markers[2,6]", and with nothing selected it is "map_markers[]".
	 */
	public String toMarkerQuery(boolean[] selection)
	{
		String value = "map_markers[";

		boolean isFirst = true;

		for (int i = 0; i < selection.length; i++)
		{
			if (selection[i])
			{
				if (isFirst)
				{
					value = value.concat(String.format("%d", pinTypes.get(i).bit));
					isFirst = false;
				}
				else
				{
					value = value.concat(String.format(",%d", pinTypes.get(i).bit));
				}
			}
		}

		value = value.concat("]");

		return value;
	}

	/**
	 * Keeps the riders in this class whose current segment equals targetCourse. A null session
	 * gives an empty list.
	 */
	public List<Annotation> findAnnotations(ClassResults classResults, Segment targetCourse, RaceSession session)
	{
		ArrayList<Annotation> markers = new ArrayList<>();

		if (session != null)
		{
			for (ResultEntry entry : session.riders)
			{
				if (!entry.distanceId.equals(classResults.className))
				{
					continue;
				}

				// status 4 counts as position 0
				Segment course = classResults.findSegmentAt((entry.result.getStatus() == 4) ? 0 : entry.result.getOfficialDistance());

				if (course.equals(targetCourse))
				{
					markers.add(new Annotation(entry, positionOf(entry)));
				}
			}
		}

		return markers;
	}

	/**
	 * Reads the position straight from the result's routePoint, with no null check on the way.
	 */
	public LatLng positionOf(ResultEntry entry)
	{
		return entry.result.routePoint.position;
	}

	public int[] getPinResources(boolean enabled)
	{
		int[] values = new int[pinTypes.size()];

		for (int i = 0; i < pinTypes.size(); i++)
		{
			// Returns one resource per pin type, in pinTypes order, so the array lines up with
			// selection arrays.
			values[i] = pinTypes.get(i).resolveValue(enabled);
		}

		return values;
	}

	/**
	 * `id` is a one-bit mask, so bit 5 matches id 32. When no pin type claims the bit, the static
	 * defaults in pinIconFor decide.
	 */
	public int pinResource(int id, boolean enabled)
	{
		for (BitFlag pin : pinTypes)
		{
			if ((long)(1 << pin.bit) == id)
				return pin.resolveValue(enabled);
		}

		return pinIconFor(id, enabled);
	}

	public List<Annotation> filterAnnotations(int kind, int sectionIndex)
	{
		// Lazy load. An empty or unreadable file leaves the list empty, so the read is tried again
		// on every call.
		if (annotations.size() == 0)
		{
			try
			{
				InputStream stream = AppConfig.openFile(App.context, folder + "annotations.csv");

				if (stream == null)
				{
					stream = App.context.getAssets().open(folder + "annotations.csv");
				}

				CsvReader reader = new CsvReader(new InputStreamReader(stream), ';', '"', 0);
				String[] fields;

				while ((fields = reader.readRecord()) != null)
				{
					// A record with fewer than eight fields ends the read, and nothing after it is
					// loaded.
					if (fields.length < 8)
						break;

					annotations.add(new Annotation(fields));
				}

			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		// With no section at sectionIndex, the range covers every index and the flags match every
		// positive order.
		int first = 0;
		int lastIndex = Integer.MAX_VALUE;
		int flags = Integer.MAX_VALUE;
		int size = sections.size();

		if (sectionIndex < size)
		{
			MapSection section = sections.get(sectionIndex);
			first = section.startDistance;
			lastIndex = section.endDistance;
			flags = section.mapIndex;
		}

		ArrayList<Annotation> list = new ArrayList<>();

		for (int i = 0; i < annotations.size(); i++)
		{
			Annotation annotation = annotations.get(i);

			// A shared bit with any of the requested kinds is enough.
			boolean flagged = (annotation.kind & kind) > 0;
			boolean ok = false;

			// An annotation with order 0 is placed by distance index within the section range.
			// Otherwise its order is a bitmask matched against the section's mapIndex.
			if (flagged && annotation.order == 0)
			{
				if (annotation.index >= first && annotation.index <= lastIndex)
				{
					if (!App.getBoolean(Bools.config_enableUltimateLiveTracking))
					{
						// While the live-tracking setting is off, kind-2 annotations at these
						// index values are dropped whenever kind 4 is also requested.
						if (annotation.kind == 2 && (kind & 0x04) > 0 && (annotation.index > 0 && (annotation.index % 5000 == 0 || annotation.index == 21097 || annotation.index == 42195 || annotation.index == 1609)))
						{
							continue;
						}
					}

					ok = true;
				}
			}
			else if (flagged)
			{
				ok = annotation.order > 0 && (annotation.order & flags) > 0;
			}

			if (ok)
			{
				list.add(annotation);
			}
		}

		return list;
	}

	// The participants' pins (leaders kind 64, favourites kind 32) of the chosen kinds on the section's stretch
	public ArrayList<Annotation> filterMarkers(int kind, int sectionIndex, RaceSession session)
	{
		ArrayList<Annotation> list = new ArrayList<>();
		// An out-of-range index gives a null section, which turns the distance filter off.
		MapSection section = sectionIndex < sections.size() ? sections.get(sectionIndex) : null;

		for (ResultEntry entry : session != null ? session.riders : new ArrayList<ResultEntry>())
		{
			int entryKind = entry.flagN ? 64 : 32;
			int distance = entry.result.getOfficialDistance();
			LatLng position = positionOf(entry);

			// Riders without a position are skipped.
			if ((entryKind & kind) == 0 || position == null || (section != null && (distance < section.startDistance || distance > section.endDistance)))
				continue;

			list.add(entryKind == 64 ? new Annotation(64, entry, position) : new Annotation(entry, position));
		}

		return list;
	}

	public MapSection getLastSection()
	{
		if (sections.size() > 0)
		{
			return sections.get(sections.size() - 1);
		}

		// Returns null when no sections exist.
		return null;
	}

	public String[] getSectionNames()
	{
		String[] names = new String[sections.size()];

		for (int i = 0; i < names.length; i++)
		{
			names[i] = sections.get(i).title;
		}

		return names;
	}

	public String[] getPinTypeNames()
	{
		String[] names = new String[pinTypes.size()];

		for (int i = 0; i < names.length; i++)
		{
			names[i] = pinTypes.get(i).description;
		}

		return names;
	}

	public List<Annotation> loadStages()
	{
		// Same lazy caching as annotations. Any record that lacks exactly three fields stops the
		// read.
		if (stages.size() == 0)
		{
			try
			{
				InputStream stream = AppConfig.openFile(App.context, folder + "stafet.csv");

				if (stream == null)
				{
					stream = App.context.getAssets().open(folder + "stafet.csv");
				}

				CsvReader reader = new CsvReader(new InputStreamReader(stream), ';', '"', 0);
				String[] fields;

				while ((fields = reader.readRecord()) != null)
				{
					if (fields.length != 3)
						break;

					stages.add(new Annotation(fields));
				}

			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		return stages;
	}

	public int readPinResource()
	{
		// Looks up a DrawableIds field by this name through reflection. An empty name or any
		// failure in the lookup gives 0.
		if (!StringUtils.isEmpty(pinFieldName))
		{
			try
			{
				Field resField = DrawableIds.class.getDeclaredField(pinFieldName);
				return resField.getInt(resField);
			}
			catch (Exception e)
			{
				return 0;
			}
		}

		return 0;
	}

	public List<Waypoint> loadRoute(int targetIndex) throws IOException
	{
		// Parsed only once, because later calls reuse the cached routePoints.
		if (routePoints.size() == 0)
		{
			try
			{
				InputStream stream = AppConfig.openFile(App.context, folder + "route.csv");

				if (stream == null)
				{
					try
					{
						stream = App.context.getAssets().open(folder + "route.csv");
					}
					catch (FileNotFoundException err)
					{
						// no route file available
						stream = null;
					}
				}

				if (stream != null)
				{
					double maxLatitude = 0.0;
					double maxLongitude = 0.0;
					double minLatitude = 0.0;
					double minLongitude = 0.0;
					boolean first = true;

					CsvReader reader = new CsvReader(new InputStreamReader(stream), ';', '"', 0);
					String[] fields;

					while ((fields = reader.readRecord()) != null)
					{
						if (fields.length < 4)
							break;

						Waypoint waypoint = new Waypoint(fields);
						routePoints.add(waypoint);

						// The first waypoint seeds both corners, and later ones widen the min/max
						// bounds.
						if (first)
						{
							first = false;
							maxLatitude = waypoint.position.latitude;
							maxLongitude = waypoint.position.longitude;
							minLatitude = maxLatitude;
							minLongitude = maxLongitude;
						}
						else
						{
							if (waypoint.position.latitude > maxLatitude)
								maxLatitude = waypoint.position.latitude;

							if (waypoint.position.longitude > maxLongitude)
								maxLongitude = waypoint.position.longitude;

							if (waypoint.position.latitude < minLatitude)
								minLatitude = waypoint.position.latitude;

							if (waypoint.position.longitude < minLongitude)
								minLongitude = waypoint.position.longitude;
						}
					}

					// route bounds, currently not stored
					new LatLng(maxLatitude, maxLongitude);
					new LatLng(minLatitude, minLongitude);

					if (routePoints.size() > 0)
					{
						// Taking the last record's number as the route end assumes route.csv is
						// ordered by number.
						lastRouteIndex = routePoints.get(routePoints.size() - 1).number;
					}
				}

			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		int first = 0;
		int lastIndex = Integer.MAX_VALUE;
		int size = sections.size();

		if (targetIndex < size)
		{
			MapSection section = sections.get(targetIndex);
			first = section.startDistance;
			lastIndex = section.endDistance;
		}

		// Returns the cached list itself, not a copy, when the section starts at 0 and reaches the
		// route end or beyond. Callers that change that list change the cache.
		if (first != 0 || lastIndex < lastRouteIndex)
		{
			ArrayList<Waypoint> list = new ArrayList<>();

			if (routePoints.size() > 0)
			{
				for (int i = 0; i < routePoints.size(); i++)
				{
					Waypoint waypoint = routePoints.get(i);

					// Stops at the first waypoint past the section end. With numbers 0, 2500,
					// 5000, 7500, 10000 and 12500 and a section of 5000–10000, the result is 5000,
					// 7500 and 10000.
					if (waypoint.number <= lastIndex)
					{
						if (waypoint.number >= first)
						{
							list.add(waypoint);
						}
					}
					else
					{
						break;
					}
				}
			}

			return list;
		}

		return routePoints;
	}

	/**
	 * Ids 2, 4, 32 and 64 pick between a filled and an empty variant. Ids 128 through 536870912
	 * map to numbered pins whatever `enabled` is, and any other id gives 0.
	 */
	public static int pinIconFor(int id, boolean enabled)
	{
		int resource = 0;

		switch (id)
		{
			case 4: return enabled ? DrawableIds.map_pin_time : DrawableIds.map_pin_time_empty;
			case 32: return enabled ? DrawableIds.map_pin_fav : DrawableIds.map_pin_fav_empty;
			case 64: return enabled ? DrawableIds.map_pin_top : DrawableIds.map_pin_fav_empty;
			case 2: return enabled ? DrawableIds.map_pin_dist : DrawableIds.map_pin_dist_empty;

			case 128: resource = DrawableIds.map_pin7; break;
			case 256: resource = DrawableIds.map_pin8; break;
			case 512: resource = DrawableIds.map_pin9; break;
			case 1024: resource = DrawableIds.map_pin10; break;
			case 2048: resource = DrawableIds.map_pin11; break;
			case 4096: resource = DrawableIds.map_pin12; break;
			case 8192: resource = DrawableIds.map_pin13; break;
			case 16384: resource = DrawableIds.map_pin14; break;
			case 32768: resource = DrawableIds.map_pin15; break;
			case 65536: resource = DrawableIds.map_pin16; break;
			case 131072: resource = DrawableIds.map_pin17; break;
			case 262144: resource = DrawableIds.map_pin18; break;
			case 524288: resource = DrawableIds.map_pin19; break;
			case 1048576: resource = DrawableIds.map_pin20; break;
			case 2097152: resource = DrawableIds.map_pin21; break;
			case 4194304: resource = DrawableIds.map_pin22; break;
			case 8388608: resource = DrawableIds.map_pin23; break;
			case 16777216: resource = DrawableIds.map_pin24; break;
			case 33554432: resource = DrawableIds.map_pin25; break;
			case 67108864: resource = DrawableIds.map_pin26; break;
			case 134217728: resource = DrawableIds.map_pin27; break;
			case 268435456: resource = DrawableIds.map_pin28; break;
			case 536870912: resource = DrawableIds.map_pin29; break;
		}

		return resource;
	}

	@Override
	public int describeContents()
	{
		// No file descriptors are written into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// This order is the contract that the Parcel constructor reads back.
		dest.writeList(sections);
		dest.writeList(annotations);
		dest.writeList(pinTypes);
		dest.writeList(points);
		dest.writeString(name);
		dest.writeString(folder);
		dest.writeValue(overlay);
		dest.writeBooleanArray(new boolean[] { multiSelect, zoomMarkers });
	}

	public static final Creator<MapData> CREATOR = new Creator<MapData>()
	{
		@Override
		public MapData createFromParcel(Parcel source)
		{
			return new MapData(source);
		}

		@Override
		public MapData[] newArray(int size)
		{
			return new MapData[size];
		}
	};

	public int flagsFromSelection(boolean[] selection)
	{
		int value = 0;

		for (int i = 0; i < selection.length; i++)
		{
			if (selection[i])
			{
				// Runs in index order, so when two pin types share a bit, a later unselected entry
				// clears the bit an earlier selected one set. For masks [4,32] and selection
				// {true,false}, the result is 4.
				value = value | pinTypes.get(i).toBitmask();
			}
			else
			{
				value = value & ~pinTypes.get(i).toBitmask();
			}
		}

		return value;
	}

	public boolean[] selectionFromFlags(int flags)
	{
		boolean[] value = new boolean[pinTypes.size()];

		for (int i = 0; i < pinTypes.size(); i++)
		{
			// Inverse of flagsFromSelection. For flags 36 and masks [4,32,64], the result is
			// {true,true,false}.
			value[i] = (pinTypes.get(i).toBitmask() & flags) > 0;
		}

		return value;
	}
}
