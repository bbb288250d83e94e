/*
 * Builds an EventList from a SAX stream of event XML. startElement creates an empty object when a
 * known container tag opens and parks it in one of the current* fields; endElement fills the
 * innermost open object from each closed child tag's text. When the container itself closes,
 * endElement attaches it to its parent and clears the field. The non-null current* fields
 * therefore act as a stack of open containers, and endElement checks them in a fixed order to
 * decide which object a tag name belongs to. Tags that close while no Record is open go to the
 * shared settings on data, and parseGpsTrack turns a coordinate list into points for a segment.
 */
package app.results;

import com.google.android.gms.maps.model.LatLng;

import dk.jaldedex.common.data.App;

import app.res.StringIds;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * One instance keeps its state across all callbacks of a parse; each current* field is cleared
 * only when its own closing tag is seen.
 */
public class DataParser extends TextHandler
{
    /**
     * Root result, created when the Data start tag opens; while it is null, endElement drops tags
     * that close outside a Record.
     */
    public EventList data = null;
    /**
     * Event being filled between the Record start and end tags; while it is null, closed tags are
     * treated as settings.
     */
    public EventData currentEvent = null;
    /**
     * Open distance within the current event; while it is set, endElement routes tags to it and
     * its children before any menu, map, record or configuration branch.
     */
    public ClassResults currentDistance = null;
    public DistanceCategory currentCategory = null;
    /**
     * Kept apart from currentCategory so NCCategory entries end up in ncCategories, although both
     * use DistanceCategory.
     */
    public DistanceCategory currentNcCategory = null;
    public Segment currentSegment = null;
    public SplitTime currentTime = null;
    /**
     * Cell group under construction; currentField is only created once a section name is known.
     */
    public CellGroup currentConfigurations = null;
    public Cell currentField = null;
    public SubSection currentMenuItems = null;
    public MenuItem2 currentMenuItem = null;
    /**
     * Map point inside a segment; its child tags are handled before the segment's own tags.
     */
    public Annotation currentGpsObject = null;
    public MapData currentMapInfo = null;
    public MapSection currentMapSection = null;
    public MapRoute currentMapOverlay = null;
    public BitFlag currentMapMarker = null;
    public ResultRecord currentRaceRecord = null;
    /**
     * Name of the open configuration section exactly as the tag spelled it, e.g. LeaderBoard; a
     * Field end compares it case-insensitively against Leaderboard, Search and Favourites.
     */
    public String sectionName = null;

    @Override
    public void endElement(String namespaceURI, String localName, String qName)
    {
        // Cleared at every end tag; startElement sets it again and gives the next element a fresh
        // buffer.
        recording = false;

        // Numbers that fail to parse leave the current value unchanged.
        if (currentEvent == null)
        {
            // Tags that close before the Data element opens have no list to store into and are
            // ignored.
            if (data == null)
                return;

            if (localName.equalsIgnoreCase("AndroidVersion"))
            {
                try { data.settings.minVersionCode = Integer.parseInt(asString()); }
                catch (NumberFormatException e) { }
            }
            else if (localName.equalsIgnoreCase("CacheKey"))
            {
                try { data.settings.cacheKey = Integer.parseInt(asString()); }
                catch (NumberFormatException e) { }
            }
            else if (localName.equalsIgnoreCase("MainEventId"))
            {
                try { data.settings.mainEventId = Integer.parseInt(asString()); }
                catch (NumberFormatException e) { }
            }
            else if (localName.equalsIgnoreCase("RefreshInterval"))
            {
                // The interval values are multiplied by 1000, so a text of 30 stores 30000; the
                // product is not range-checked, so any value above 2147483 wraps around in int.
                try { data.settings.refreshInterval = 1000 * Integer.parseInt(asString()); }
                catch (NumberFormatException e) { }
            }
            else if (localName.equalsIgnoreCase("ReloadInterval"))
            {
                try { data.settings.reloadInterval = 1000 * Integer.parseInt(asString()); }
                catch (NumberFormatException e) { }
            }
            else if (localName.equalsIgnoreCase("FastReloadInterval"))
            {
                try { data.settings.fastReloadInterval = 1000 * Integer.parseInt(asString()); }
                catch (NumberFormatException e) { }
            }
            else if (localName.equalsIgnoreCase("MapRefreshInterval"))
            {
                try { data.settings.mapRefreshInterval = 1000 * Integer.parseInt(asString()); }
                catch (NumberFormatException e) { }
            }
            else if (localName.equalsIgnoreCase("MapReloadInterval"))
            {
                try { data.settings.mapReloadInterval = 1000 * Integer.parseInt(asString()); }
                catch (NumberFormatException e) { }
            }
            else if (localName.equalsIgnoreCase("MapFastReloadInterval"))
            {
                try { data.settings.mapFastReloadInterval = 1000 * Integer.parseInt(asString()); }
                catch (NumberFormatException e) { }
            }
            else if (localName.equalsIgnoreCase("TopResults"))
            {
                try { data.settings.topResults = Integer.parseInt(asString()); }
                catch (NumberFormatException e) { }
            }
            else if (localName.equalsIgnoreCase("MaxTopResults"))
            {
                try { data.settings.maxTopResults = Integer.parseInt(asString()); }
                catch (NumberFormatException e) { }
            }
            else if (localName.equalsIgnoreCase("MaxLiveResults"))
                data.settings.setBatchSize(asString());
            else if (localName.equalsIgnoreCase("MaxSearchResults"))
            {
                // MaxSearchResults here and SearchRecords inside a Record share searchRecords, so
                // whichever closes last wins.
                try { data.settings.searchRecords = Integer.parseInt(asString()); }
                catch (NumberFormatException e) { }
            }
            else if (localName.equalsIgnoreCase("MinTrackingDelay"))
                data.settings.setFetchLimit(asString());
            else if (localName.equalsIgnoreCase("MaxTrackingDelay"))
                data.settings.setRetryLimit(asString());
            else if (localName.equalsIgnoreCase("ValidateResults"))
                data.settings.setValidateResults(asString());
            else if (localName.equalsIgnoreCase("UpdateTracking"))
                data.settings.setUpdateTracking(asString());
            else if (localName.equalsIgnoreCase("UpdateRaceTime"))
                data.settings.setUpdateRaceTime(asString());
            else if (localName.equalsIgnoreCase("EnablePreResults"))
                data.settings.setEnablePreResults(asString());
            else if (localName.equalsIgnoreCase("EnableProfileId"))
                data.settings.setEnableProfileId(asString());
            else if (localName.equalsIgnoreCase("EnableWCSearch"))
                data.settings.setEnableWCSearch(asString());
            else if (localName.equalsIgnoreCase("EnableLiveWCSearch"))
                data.settings.setEnableLiveWCSearch(asString());
            else if (localName.equalsIgnoreCase("EnableAutoSearch"))
                data.settings.setAutoSearch(asString());
            else if (localName.equalsIgnoreCase("EnableLiveAutoSearch"))
                data.settings.setEnableLiveAutoSearch(asString());
            else if (localName.equalsIgnoreCase("MinAutoSearchChars"))
            {
                // MinAutoSearchChars here and SearchMinChars inside a Record both write
                // minSearchChars, so whichever closes last wins.
                try { data.settings.minSearchChars = Integer.parseInt(asString()); }
                catch (NumberFormatException e) { }
            }
            // Settings names are matched only in this branch, so the same names inside a Record
            // fall through to the event branches instead.
            return;
        }

        // Nested blocks are checked innermost first, and every one except the category block
        // returns, so a child's tag does not also land on the distance itself.
        if (currentDistance != null)
        {
            // This block does not return, so each tag is then also tested against the NC category,
            // segment, time and distance names; the names handled here differ from the
            // distance-level ones.
            if (currentCategory != null)
            {
                if (localName.equalsIgnoreCase("Id"))
                    currentCategory.id = asString();
                else if (localName.equalsIgnoreCase("WebTitle"))
                    currentCategory.title = asString();
                else if (localName.equalsIgnoreCase("PrintTitle"))
                {
                    // PrintTitle only fills an empty title, so WebTitle wins in either order:
                    // closing first it blocks PrintTitle, and closing later it overwrites it. This
                    // needs title to be non-null when PrintTitle closes.
                    if (currentCategory.title.length() == 0)
                        currentCategory.title = asString();
                }
                else if (localName.equalsIgnoreCase("Sex"))
                    asString(); // the gender value is read but not stored
                else if (localName.equalsIgnoreCase("MinAge"))
                {
                    try { currentCategory.minAge = Integer.parseInt(asString()); }
                    catch (NumberFormatException e) { }
                }
                else if (localName.equalsIgnoreCase("MaxAge"))
                {
                    try { currentCategory.maxAge = Integer.parseInt(asString()); }
                    catch (NumberFormatException e) { }
                }
                else if (localName.equalsIgnoreCase("Category"))
                {
                    // The category is attached only when its own tag closes, after all of its
                    // children have been set.
                    currentDistance.categories.add(currentCategory);
                    currentCategory = null;
                }
            }

            if (currentNcCategory != null)
            {
                if (localName.equalsIgnoreCase("Id"))
                    currentNcCategory.id = asString();
                else if (localName.equalsIgnoreCase("WebTitle"))
                    currentNcCategory.title = asString();
                else if (localName.equalsIgnoreCase("PrintTitle"))
                {
                    if (currentNcCategory.title.length() == 0)
                        currentNcCategory.title = asString();
                }
                else if (localName.equalsIgnoreCase("NCCategory"))
                {
                    currentDistance.ncCategories.add(currentNcCategory);
                    currentNcCategory = null;
                }
                return;
            }

            if (currentSegment != null)
            {
                // GPSObject children come first because they reuse names such as Title that the
                // segment also handles. Distance is rounded with integer division: (1249 + 50) /
                // 100 * 100 = 1200, while 1250 gives 1300.
                if (currentGpsObject != null)
                {
                    if (localName.equalsIgnoreCase("Title"))
                        currentGpsObject.title = asString();
                    else if (localName.equalsIgnoreCase("Distance"))
                    {
                        // rounded to the nearest hundred
                        try { currentGpsObject.index = (Integer.parseInt(asString()) + 50) / 100 * 100; }
                        catch (NumberFormatException e) { }
                    }
                    else if (localName.equalsIgnoreCase("Type"))
                    {
                        // Type 1 maps to kind 4 and type 2 to kind 2; any other number leaves kind
                        // as it was.
                        try
                        {
                            int type = Integer.parseInt(asString());
                            if (type == 1)
                                currentGpsObject.kind = 4;
                            if (type == 2)
                                currentGpsObject.kind = 2;
                        }
                        catch (NumberFormatException e) { }
                    }
                    else if (localName.equalsIgnoreCase("GPS"))
                    {
                        try
                        {
                            String[] parts = asString().split(",");
                            // At least two comma-separated parts are needed and any extra parts
                            // are ignored, so "55.6,12.5,10" uses only the first two as latitude
                            // and longitude.
                            if (parts.length >= 2)
                                currentGpsObject.location = new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
                        }
                        catch (NumberFormatException e) { }
                    }
                    else if (localName.equalsIgnoreCase("GPSObject"))
                    {
                        // The segment's MapData is created on its first GPSObject, so a segment
                        // without any keeps gpsData null.
                        if (currentSegment.gpsData == null)
                            currentSegment.gpsData = new MapData();
                        currentSegment.gpsData.annotations.add(currentGpsObject);
                        currentGpsObject = null;
                    }
                    return;
                }

                if (localName.equalsIgnoreCase("Id"))
                    currentSegment.code = asString();
                else if (localName.equalsIgnoreCase("Title"))
                    currentSegment.name = asString();
                else if (localName.equalsIgnoreCase("StartPoint"))
                 currentSegment.startKey = asString();
                else if (localName.equalsIgnoreCase("EndPoint"))
                    currentSegment.finishKey = asString();
                else if (localName.equalsIgnoreCase("MobileAlias"))
                    currentSegment.mobileAlias = asString();
                else if (localName.equalsIgnoreCase("AvgType"))
                    currentSegment.avgType = asString();
                else if (localName.equalsIgnoreCase("GPSTrack"))
                    currentSegment.setPoints(parseGpsTrack());
                else if (localName.equalsIgnoreCase("Segment"))
                {
                    // startElement never opens a Segment inside a Time, where the same name is a
                    // label, so this close always belongs to a real segment.
                    currentDistance.segments.add(currentSegment);
                    currentSegment = null;
                }
                return;
            }

            // A Segment tag here is the split's label: no segment can be open inside a Time,
            // because startElement refuses to open one while currentTime is set.
            if (currentTime != null)
            {
                if (localName.equalsIgnoreCase("Id"))
                    currentTime.index = asString();
                else if (localName.equalsIgnoreCase("Segment"))
                    currentTime.label = asString();
                else if (localName.equalsIgnoreCase("Title"))
                    currentTime.note = asString();
                else if (localName.equalsIgnoreCase("Length"))
                {
                    try { currentTime.length = Integer.parseInt(asString()); }
                    catch (NumberFormatException e) { }
                }
                else if (localName.equalsIgnoreCase("Time"))
                {
                        // The split time is attached to the distance when the Time tag closes.
                        currentDistance.splitTimes.add(currentTime);
                    currentTime = null;
                }
                return;
            }

            // Distance-level tags are reached only when no child of the distance is open. The
            // dates use the event's time zone at the moment the tag closes, so TimeZoneInternet
            // must have closed earlier to take effect.
            if (localName.equalsIgnoreCase("DistanceID"))
                currentDistance.className = asString();
            else if (localName.equalsIgnoreCase("DistanceStartDate"))
                currentDistance.startTime = asDate(currentEvent.getTimeZone());
            else if (localName.equalsIgnoreCase("DistanceEndDate"))
                currentDistance.endTime = asDate(currentEvent.getTimeZone());
            else if (localName.equalsIgnoreCase("DistanceTitle"))
                currentDistance.classLabel = asString();
            else if (localName.equalsIgnoreCase("DistanceLength"))
            {
                try { currentDistance.length = Integer.parseInt(asString()); }
                catch (NumberFormatException e) { }
            }
            else if (localName.equalsIgnoreCase("Distance"))
            {
                // Closing Distance files the distance under the event. A Distance tag inside a
                // GPSObject never gets here, because that block returns first.
                currentEvent.classes.add(currentDistance);
                currentDistance = null;
            }
            return;
        }

        // Menu branch, reached only when no distance is open.
        if (currentMenuItems != null)
        {
            if (currentMenuItem != null)
            {
                if (localName.equalsIgnoreCase("Name"))
                    currentMenuItem.title = asString();
                else if (localName.equalsIgnoreCase("Type"))
                    currentMenuItem.type = asString();
                else if (localName.equalsIgnoreCase("Url"))
                    currentMenuItem.url = asString();
                else if (localName.equalsIgnoreCase("MenuItem"))
                {
                    currentMenuItems.rows.add(currentMenuItem);
                    currentMenuItem = null;
                }
                return;
            }

            if (localName.equalsIgnoreCase("MenuItems"))
            {
                // The finished list becomes the event's single section, so a second MenuItems in
                // the same Record replaces the first.
                currentEvent.section = currentMenuItems;
                currentMenuItems = null;
            }
            return;
        }

        // Map-level tags are tested before any open section, marker or overlay, so these five
        // names always set the map info, even inside a child.
        if (currentMapInfo != null)
        {
            if (localName.equalsIgnoreCase("FilePrefix"))
                currentMapInfo.folder = asString();
            else if (localName.equalsIgnoreCase("MapId"))
                currentMapInfo.name = asString();
            else if (localName.equalsIgnoreCase("MapImageRef"))
                currentMapInfo.pinFieldName = asString();
            else if (localName.equalsIgnoreCase("ZoomMarkers"))
                currentMapInfo.zoomMarkers = asBoolean();
            else if (localName.equalsIgnoreCase("EnableMultiSelect"))
                currentMapInfo.multiSelect = asBoolean();
			else if (currentMapSection != null)
			{
                // Section child tags. For SectionTitle and SectionTitleDa the one that closes last
                // wins, and the Da one counts only when app_language is da.
                if (localName.equalsIgnoreCase("StartDistance"))
                {
                    try { currentMapSection.startDistance = Integer.parseInt(asString()); }
                    catch (NumberFormatException e) { }
                }
                else if (localName.equalsIgnoreCase("EndDistance"))
                {
                    try { currentMapSection.endDistance = Integer.parseInt(asString()); }
                    catch (NumberFormatException e) { }
                }
                else if (localName.equalsIgnoreCase("SectionMap"))
                {
                    try { currentMapSection.mapIndex = Integer.parseInt(asString()); }
                    catch (NumberFormatException e) { }
                }
                else if (localName.equalsIgnoreCase("SectionTitle") || (localName.equalsIgnoreCase("SectionTitleDa") && App.getString(StringIds.app_language).equalsIgnoreCase("da")))
                    currentMapSection.title = asString();
                else if (localName.equalsIgnoreCase("MapSection"))
                {
                    // The section is attached when MapSection closes; sections keep their document
                    // order.
                    currentMapInfo.sections.add(currentMapSection);
                    currentMapSection = null;
                }
                return;
			}
			else if (currentMapMarker != null)
            {
                // Marker child tags follow the same rule as sections: the Da title only applies
                // for a da app language, and the later title tag overwrites the earlier one.
                if (localName.equalsIgnoreCase("MarkerID"))
                    currentMapMarker.bit = asInt();
                else if (localName.equalsIgnoreCase("MarkerName"))
                    currentMapMarker.constantName = asString();
                else if (localName.equalsIgnoreCase("MarkerTitle") || (localName.equalsIgnoreCase("MarkerTitleDa") && App.getString(StringIds.app_language).equalsIgnoreCase("da")))
                    currentMapMarker.description = asString();
                else if (localName.equalsIgnoreCase("MapMarker"))
                {
                    currentMapInfo.pinTypes.add(currentMapMarker);
                    currentMapMarker = null;
                }
                return;
            }
            else if (currentMapOverlay != null)
            {
                if (localName.equalsIgnoreCase("OverlayFile"))
                    currentMapOverlay.routeName = asString();
                else if (localName.equalsIgnoreCase("OverlayFileDa"))
                {
                    // OverlayFileDa replaces OverlayFile only for a da app language; if both are
                    // present, the one that closes later decides.
                    if (App.getString(StringIds.app_language).equalsIgnoreCase("da"))
                        currentMapOverlay.routeName = asString();
                }
                else if (localName.equalsIgnoreCase("TopLeft"))
                    currentMapOverlay.startPoint = asLatLng();
                else if (localName.equalsIgnoreCase("BottomRight"))
                    currentMapOverlay.endPoint = asLatLng();
                else if (localName.equalsIgnoreCase("MapOverlay"))
                {
                    // The map holds a single overlay, so a second MapOverlay replaces the first.
                    currentMapInfo.overlay = currentMapOverlay;
                    currentMapOverlay = null;
                }
                return;
            }

            // Closing MapInfo attaches the map to the event; a later MapInfo in the same Record
            // replaces it.
            if (localName.equalsIgnoreCase("MapInfo"))
            {
                currentEvent.mapInfo = currentMapInfo;
                currentMapInfo = null;
            }
            return;
        }

        if (currentRaceRecord != null)
        {
            // Title and long title accept a Da variant under the same language rule as the map
            // tags.
            if (localName.equalsIgnoreCase("RRTitle") || (localName.equalsIgnoreCase("RRTitleDa") && App.getString(StringIds.app_language).equalsIgnoreCase("da")))
                currentRaceRecord.title = asString();
            else if (localName.equalsIgnoreCase("RRLongTitle") || (localName.equalsIgnoreCase("RRLongTitleDa") && App.getString(StringIds.app_language).equalsIgnoreCase("da")))
                currentRaceRecord.longTitle = asString();
            else if (localName.equalsIgnoreCase("RRGender"))
                currentRaceRecord.gender = asString();
            else if (localName.equalsIgnoreCase("RRNation"))
                currentRaceRecord.nation = asString();
            else if (localName.equalsIgnoreCase("RRNationCode"))
                currentRaceRecord.nationCode = asString();
            else if (localName.equalsIgnoreCase("RRTime"))
            {
                // Both the raw RRTime text and the duration parsed from the same text are kept.
                currentRaceRecord.timeText = asString();
                currentRaceRecord.time = asDuration();
            }
            else if (localName.equalsIgnoreCase("RRMAxDelay"))
                currentRaceRecord.setStartOffset(asString());
            else if (localName.equalsIgnoreCase("RRMaxDelayFG"))
                currentRaceRecord.setEndOffset(asString());
            else if (localName.equalsIgnoreCase("RaceRecord"))
            {
                // The record is attached to the event when RaceRecord closes.
                currentEvent.raceRecords.add(currentRaceRecord);
                currentRaceRecord = null;
            }
            return;
        }

        // Like every branch after the settings one, this is reached only while a Record is open;
        // with currentEvent null the settings branch returns first.
        if (currentConfigurations != null)
        {
            // The order matters here: Configurations closes the group, then a tag equal to
            // sectionName closes the section, and only then do field tags apply.
            // equalsIgnoreCase(null) is false, so the section check never matches while no section
            // is open.
            if (localName.equalsIgnoreCase("Configurations"))
            {
                currentEvent.configurations = currentConfigurations;
                currentConfigurations = null;
            }
            else if (localName.equalsIgnoreCase(sectionName))
                    sectionName = null;
            else if (currentField != null)
            {
                // Field child tags use lowercase names such as data, which startElement tells
                // apart from the root Data by its case-sensitive check.
                if (localName.equalsIgnoreCase("id"))
                    currentField.id = asInt();
                else if (localName.equalsIgnoreCase("data"))
                    currentField.label = asString();
                else if (localName.equalsIgnoreCase("align"))
                {
                    // Gravity values: left 3, right 5, center 17
                    String align = asString();
                    // Any align text other than right or center, including an empty one, falls
                    // back to the left value.
                    if (align.equalsIgnoreCase("right"))
                        currentField.gravity = 5;
                    else if (align.equalsIgnoreCase("center"))
                        currentField.gravity = 17;
                    else
                        currentField.gravity = 3;
                }
                else if (localName.equalsIgnoreCase("width"))
                {
                    // A width of auto is stored as 0; any other text goes through asInt.
                    if (asString().equalsIgnoreCase("auto"))
                        currentField.width = 0;
                    else
                        currentField.width = asInt();
                }
                else if (localName.equalsIgnoreCase("Field"))
                {
                    // sectionName is one of the three names set in startElement, since a Field is
                    // only opened while it is non-null; the case-insensitive match lets
                    // LeaderBoard find Leaderboard.
                    if (sectionName.equalsIgnoreCase("Leaderboard"))
                    	this.currentConfigurations.leaderboardCells.add(currentField);
                    else if (sectionName.equalsIgnoreCase("Search"))
                    	this.currentConfigurations.searchCells.add(currentField);
                    else if (sectionName.equalsIgnoreCase("Favourites"))
                    	this.currentConfigurations.favouritesCells.add(currentField);
                    // Cleared so the next Field's children are not written into this one.
                    currentField = null;
                }
                return;
            }
            else if (localName.equalsIgnoreCase("ShareMessage"))
                this.currentConfigurations.shareMessage = asString();
            else if (localName.equalsIgnoreCase("ShareLogo"))
                this.currentConfigurations.shareLogo = asString();
            // Tags inside the group that are none of the above are ignored here rather than
            // reaching the event branch.
            return;
        }

        // Event-level tags are reached only when no container inside the Record is open. Each
        // GenderID is appended, duplicates included. Date and EndDate use the time zone set by
        // TimeZoneInternet, so that tag must close before them.
        if (localName.equalsIgnoreCase("GenderID"))
            currentEvent.genders.add(asString());
        else if (localName.equalsIgnoreCase("EventId"))
            currentEvent.setEventId(asString());
        else if (localName.equalsIgnoreCase("Title"))
            currentEvent.eventLabel = asString();
        else if (localName.equalsIgnoreCase("TitleDa"))
        {
            // TitleDa overwrites the title only for a da app language, so with both present the
            // later tag decides.
            if (App.getString(StringIds.app_language).equalsIgnoreCase("da"))
                currentEvent.eventLabel = asString();
        }
        else if (localName.equalsIgnoreCase("ShortTitle"))
            currentEvent.shortTitle = asString();
        else if (localName.equalsIgnoreCase("Location"))
            currentEvent.locationName = asString();
        else if (localName.equalsIgnoreCase("GPS"))
        {
            // Unlike a GPSObject, the event's GPS must split into exactly two parts: "55.6,12.5"
            // sets the location, while a third part leaves it unchanged.
            String[] parts = asString().split(",");
            if (parts.length == 2)
                try { currentEvent.location = new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1])); }
                catch (NumberFormatException e) { }
        }
        else if (localName.equalsIgnoreCase("Nation"))
            currentEvent.nation = asString();
        else if (localName.equalsIgnoreCase("NationName"))
            currentEvent.nationName = asString();
        else if (localName.equalsIgnoreCase("NationCode"))
            currentEvent.nationCode = asString();
        else if (localName.equalsIgnoreCase("TimeZoneInternet"))
            currentEvent.setTimeZoneOffset(asInt());
        else if (localName.equalsIgnoreCase("Date"))
            currentEvent.startDate = asDate(currentEvent.getTimeZone());
        else if (localName.equalsIgnoreCase("EndDate"))
            currentEvent.endDate = asDate(currentEvent.getTimeZone());
        else if (localName.equalsIgnoreCase("Sport"))
            currentEvent.setCategoryId(asString());
        else if (localName.equalsIgnoreCase("Status"))
            currentEvent.setEventType(asString());
        else if (localName.equalsIgnoreCase("AppCertificate"))
            currentEvent.appCertificate = asBoolean();
        else if (localName.equalsIgnoreCase("BibsVisible"))
            currentEvent.bibsVisible = asBoolean();
        else if (localName.equalsIgnoreCase("VideoConfigUrl"))
            currentEvent.videoConfigUrl = asString();
        else if (localName.equalsIgnoreCase("TrackerID"))
            currentEvent.trackerId = asString();
        else if (localName.equalsIgnoreCase("UseAppTracker"))
            currentEvent.setHasResults(asString());
        else if (localName.equalsIgnoreCase("EventText"))
            currentEvent.eventText = asString();
        else if (localName.equalsIgnoreCase("EventAndroidUrl"))
            currentEvent.webUrl = asString();
        else if (localName.equalsIgnoreCase("EventEntryUrl"))
            currentEvent.entryUrl = asString();
        else if (localName.equalsIgnoreCase("EventWebUrl"))
        {
            // EventWebUrl only fills webUrl when EventAndroidUrl has left it empty, and relies on
            // webUrl being non-null at that point.
            if (currentEvent.webUrl.length() == 0)
                currentEvent.webUrl = asString();
        }
        else if (localName.equalsIgnoreCase("EventSplashUrl"))
            currentEvent.splashUrl = asString();
        else if (localName.equalsIgnoreCase("EventSplashTime"))
        	currentEvent.splashTime = asInt();
        else if (localName.equalsIgnoreCase("MenuLogo"))
            currentEvent.menuLogo = asString();
        else if (localName.equalsIgnoreCase("Description"))
            currentEvent.description = asString();
        else if (localName.equalsIgnoreCase("DescriptionEN"))
            currentEvent.descriptionEn = asString();
        else if (localName.equalsIgnoreCase("Record"))
        {
            // Once data.events holds 450 entries, further Records are still parsed but not added;
            // currentEvent is cleared either way, so the tags that follow count as settings.
            if (data.events.size() < 450)
                data.addEvent(currentEvent);
            currentEvent = null;
        }
        else if (localName.equalsIgnoreCase("SearchRecords"))
        {
            // These three settings tags are also accepted inside a Record, where they write the
            // shared settings rather than the event.
            try { data.settings.searchRecords = Integer.parseInt(asString()); }
            catch (NumberFormatException e) { }
        }
        else if (localName.equalsIgnoreCase("SearchLive"))
            data.settings.setAutoSearch(asString());
        else if (localName.equalsIgnoreCase("SearchMinChars"))
        {
            try { data.settings.minSearchChars = Integer.parseInt(asString()); }
            catch (NumberFormatException e) { }
        }
        return;
    }

    /* **********************************************************
    Called when an element starts. Event originates from the underlying
    XMLReader and indicates a start of an element in the document.
    ********************************************************** */
    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
    {
        // Every start tag, container or leaf, gets a new buffer, so text is collected for the
        // innermost element only.
        recording = true;
        textBuffer = new StringBuffer();

        if (localName.equals("Data")) // not the fields' <data>
            data = new EventList();
        else if (localName.equalsIgnoreCase("Record"))
        {
            // EventData receives data.settings, so a Record must sit inside Data; before Data
            // opens, data is null and this line throws a NullPointerException.
            currentEvent = new EventData(data.settings);
            return;
        }

        // Each container below is created only when its parent is open; otherwise its tags fall to
        // whichever branch is current in endElement.
        if (localName.equalsIgnoreCase("MapInfo"))
        {
            if (currentEvent != null)
                currentMapInfo = new MapData();
            return;
        }
        if (localName.equalsIgnoreCase("MenuItems"))
        {
            if (currentEvent != null)
                currentMenuItems = new SubSection();
            return;
        }

        if (localName.equalsIgnoreCase("MenuItem"))
        {
            if (currentMenuItems != null)
            {
                currentMenuItem = new MenuItem2();
            }
            return;
        }
        if (localName.equalsIgnoreCase("MapSection"))
        {
            if (currentMapInfo != null)
				currentMapSection = new MapSection();
            return;
        }
        if (localName.equalsIgnoreCase("MapMarker"))
        {
            if (currentMapInfo != null)
                currentMapMarker = new BitFlag();
            return;
        }
        if (localName.equalsIgnoreCase("MapOverlay"))
        {
            if (currentMapInfo != null)
                currentMapOverlay = new MapRoute();
            return;
        }

        if (localName.equalsIgnoreCase("RaceRecord"))
        {
            if (currentEvent != null)
                currentRaceRecord = new ResultRecord();
            return;
        }

        if (localName.equalsIgnoreCase("Distance"))
        {
            // A Distance tag inside a GPSObject is a child value, not a new distance, so it is
            // skipped while currentGpsObject is set.
            if (currentEvent != null && currentGpsObject == null)
                currentDistance = new ClassResults(currentEvent);
            return;
        }
        if (localName.equalsIgnoreCase("Category"))
        {
            if (currentDistance != null)
                currentCategory = new DistanceCategory();
            return;
        }
        if (localName.equalsIgnoreCase("NCCategory"))
        {
            if (currentDistance != null)
                currentNcCategory = new DistanceCategory();
            return;
        }
        if (localName.equalsIgnoreCase("Time"))
        {
            if (currentDistance != null)
                currentTime = new SplitTime();
            return;
        }
        if (localName.equalsIgnoreCase("Segment"))
        {
            // Inside a Time a Segment tag is only a label, so no Segment object is opened while
            // currentTime is set.
            if (currentDistance != null && currentTime == null)
                currentSegment = new Segment(currentDistance);
            return;
        }

        if (localName.equalsIgnoreCase("GPSObject"))
        {
            if (currentSegment != null)
                currentGpsObject = new Annotation();
            return;
        }

        if (localName.equalsIgnoreCase("Configurations"))
        {
            // Unlike the other containers, a CellGroup is created without checking for an open
            // Record, and starting one resets any section left from before.
            currentConfigurations = new CellGroup();
            sectionName = null;
            return;
        }

        // The three section tags only set sectionName inside a Configurations element, and the
        // stored name keeps the tag's own spelling.
        if (localName.equalsIgnoreCase("LeaderBoard"))
        {
			if (currentConfigurations == null)
				return;
            sectionName = localName;
        }
        else if (localName.equalsIgnoreCase("Search"))
		{
			if (currentConfigurations == null)
				return;
            sectionName = localName;
        }
        else if (localName.equalsIgnoreCase("Favourites"))
        {
			if (currentConfigurations == null)
				return;
            sectionName = localName;
        }
        else if (localName.equalsIgnoreCase("Field"))
        {
			// Fields outside a known section are not created, so their child tags fall to the
			// group-level checks.
			if (currentConfigurations == null || sectionName == null)
				return;
            currentField = new Cell();
        }
    }

    /**
     * Reads the current text as whitespace-separated latitude,longitude pairs, so "55.6,12.5
     * 55.7,12.6" gives two points. A token with fewer than two parts or a non-number is skipped,
     * and parts after the second are ignored.
     */
    public List<LatLng> parseGpsTrack()
    {
        String[] tokens;
        List<LatLng> result = new ArrayList<LatLng>();
        // A leading space yields an empty first token, which splits into a single part and is
        // skipped.
        for(String segment : asString().split("\\s+"))
        {
            tokens = segment.split(",");
            if (tokens.length >= 2)
                try { result.add(new LatLng(Double.parseDouble(tokens[0]), Double.parseDouble(tokens[1]))); }
                catch (NumberFormatException e) { }
        }
        // Returns an empty list rather than null when no token parses.
        return result;
    }
}
