/*
 * Parses XML through SAX callbacks in one of two modes fixed by kind. With kind 0 it builds a
 * BeaconCatalog: Data opens the catalog, Record and Region open a Beacon or BeaconRegion, each
 * closing child element writes its text into the open object, closing Record or Region adds that
 * object to the catalog, and closing Data links beacons to regions and orders them by priority.
 * Any other kind fills a MemberProfile opened at Record from its child elements. The three Object
 * fields are shared state between the two callbacks, and startElement must open an object before
 * endElement can fill it.
 */
package app.results;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

import org.xml.sax.Attributes;

public class ResultsXmlParser extends TextHandler
{
    public ResultsXmlParser(int kind)
    {
        super();
        this.kind = kind;

        // Both branches only reset fields that already start null; kind 1 leaves beaconContainer
        // and regionContainer untouched.
        switch (kind)
        {
            case 1:
                this.container = null;
            break;

            default:
                this.container = null;
                this.beaconContainer = null;
                this.regionContainer = null;
            break;
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attribs)
    {
        // The Start Element event
        switch (kind)
        {
            // Java picks the case by value, not position, so kind 0 runs the case below and every
            // other kind runs this default branch.
            default:
            {
                // Every opening tag, container or leaf, starts a new empty buffer, so a closing
                // tag reads only text gathered since the most recent opening tag.
                recording = true;
                textBuffer = new StringBuffer();

                if (localName.equalsIgnoreCase("Record"))
                {
                    // A new Record replaces the profile in progress, so fields land only in the
                    // profile of the latest Record.
                    container = new MemberProfile();
                }
                return;
            }

            case 0:
            {
                recording = true;
                textBuffer = new StringBuffer();

                if (localName.equalsIgnoreCase("Data"))
                {
                    // Without an enclosing Data element container stays null and endElement
                    // ignores every field of this mode.
                    container = new BeaconCatalog();
                }

                else if (localName.equalsIgnoreCase("Record"))
                {
                    beaconContainer = new Beacon();
                }

                else if (localName.equalsIgnoreCase("Region"))
                {
                    // Region fields are matched before beacon fields in endElement, so while a
                    // Region is open its children go to the region even if a beacon is also open.
                    regionContainer = new BeaconRegion();
                }
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
    {
        recording = false;

        switch (kind)
        {
            default:
            {
                asString();

                if (localName.equalsIgnoreCase("error"))
                {
                    // Checked before the container test, so error text is kept even when no Record
                    // was opened; in this mode regionContainer holds that String, not a region.
                    regionContainer = asString();
                }

                else if (container != null)
                {
                    // Each child is copied onto the open profile by element name, matched
                    // case-insensitively; a later element with the same target overwrites an
                    // earlier one, for example reply after identityid replaces memberId.
                    if (localName.equalsIgnoreCase("recordid"))
                    {
                        ((MemberProfile)container).userId = asInt();
                    }
                    else if (localName.equalsIgnoreCase("identityid"))
                    {
                        ((MemberProfile)container).memberId = asString();
                    }
                    else if (localName.equalsIgnoreCase("firstname"))
                    {
                        ((MemberProfile)container).firstName = asString();
                    }
                    else if (localName.equalsIgnoreCase("lastname"))
                    {
                        ((MemberProfile)container).lastName = asString();
                    }
                    else if (localName.equalsIgnoreCase("sex"))
                    {
                        ((MemberProfile)container).sex = asString();
                    }
                    else if (localName.equalsIgnoreCase("dateofbirth"))
                    {
                        // The pattern is picked from length and separator: a 10-character value
                        // with dashes uses yyyy-MM-dd, a 19-character value with slashes uses
                        // yyyy/MM/dd HH:mm:ss, and parsing uses the device's default zone.
                        TimeZone zone = TimeZone.getDefault();
                        String text = asString();
                        SimpleDateFormat format;
                        Date date = null;

                        // long values carry a time part, the separator may be '/' or '-'
                        if (text.length() > 12)
                        {
                            if (text.contains("/"))
                                format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                            else
                                format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        }
                        else if (text.contains("/"))
                        {
                            format = new SimpleDateFormat("yyyy/MM/dd");
                        }
                        else
                        {
                            format = new SimpleDateFormat("yyyy-MM-dd");
                        }

                        try
                        {
                            format.setTimeZone(zone);
                            // Text that does not fit the chosen pattern leaves date null, which
                            // then overwrites any earlier birthDate.
                            date = format.parse(text);
                        }
                        catch (ParseException e)
                        {
                        }
                        ((MemberProfile)container).birthDate = date;
                    }
                    else if (localName.equalsIgnoreCase("memberid"))
                    {
                        ((MemberProfile)container).companyName = asString();
                    }
                    else if (localName.equalsIgnoreCase("membertoken"))
                    {
                        ((MemberProfile)container).address = asString();
                    }
                    else if (localName.equalsIgnoreCase("email"))
                    {
                        ((MemberProfile)container).email = asString();
                    }
                    else if (localName.equalsIgnoreCase("mailpermission"))
                    {
                        ((MemberProfile)container).mailPermission = asBoolean();
                    }
                    else if (localName.equalsIgnoreCase("validated"))
                    {
                        ((MemberProfile)container).registered = asBoolean();
                    }
                    else if (localName.equalsIgnoreCase("pushdeviceid"))
                    {
                        ((MemberProfile)container).city = asString();
                    }
                    else if (localName.equalsIgnoreCase("pushdevicetoken"))
                    {
                        ((MemberProfile)container).zipCode = asString();
                    }
                    else if (localName.equalsIgnoreCase("stats1"))
                    {
                        ((MemberProfile)container).latitude = asDouble();
                    }
                    else if (localName.equalsIgnoreCase("stats2"))
                    {
                        ((MemberProfile)container).longitude = asDouble();
                    }
                    else if (localName.equalsIgnoreCase("stats3"))
                    {
                        ((MemberProfile)container).altitude = asDouble();
                    }
                    else if (localName.equalsIgnoreCase("stats4"))
                    {
                        ((MemberProfile)container).accuracy = asDouble();
                    }
                    else if (localName.equalsIgnoreCase("stats5"))
                    {
                        ((MemberProfile)container).speed = asDouble();
                    }
                    else if (localName.equalsIgnoreCase("reply"))
                    {
                        ((MemberProfile)container).memberId = asString();
                    }
                    else if (localName.equalsIgnoreCase("code"))
                    {
                        // In this mode beaconContainer holds the code text as a String, set only
                        // while a Record is open.
                        beaconContainer = asString();
                    }
                }
                return;
            }

            case 0:
            {
                // Fields arriving before Data opens the catalog are dropped.
                if (container != null)
                {
                    if (regionContainer != null)
                    {
                        BeaconRegion region = (BeaconRegion)regionContainer;

                        // RegionID, RegionTitle, RegionCountryCode, RegionGPSCentre, RegionGPSRadius, RegionLastUpdated, Region
                        if (localName.equalsIgnoreCase("RegionID"))
                        {
                            region.regionId = asString();
                        }
                        else if (localName.equalsIgnoreCase("RegionTitle"))
                        {
                            region.title = asString();
                        }
                        else if (localName.equalsIgnoreCase("RegionCountryCode"))
                        {
                            region.countryCode = asString();
                        }
                        else if (localName.equalsIgnoreCase("RegionGPSCentre"))
                        {
                            // Expects latitude and longitude separated by a comma, for example
                            // 55.5,12.25 gives 55.5 and 12.25; any other part count leaves both
                            // unchanged, and non-numeric parts throw NumberFormatException out of
                            // the handler.
                            String[] parts = asString().split(",");

                            if (parts.length == 2)
                            {
                                region.latitude = Double.parseDouble(parts[0]);
                                region.longitude = Double.parseDouble(parts[1]);
                            }
                        }
                        else if (localName.equalsIgnoreCase("RegionGPSRadius"))
                        {
                            region.radius = asInt();
                        }
                        else if (localName.equalsIgnoreCase("RegionLastUpdated"))
                        {
                            Date updated = asDate(TimeZone.getDefault());
                            // Stored in whole seconds: a date of 1,500,000 ms gives 1500, and a
                            // null date gives 0.
                            region.timestamp = updated != null ? updated.getTime() / 1000L : 0L;
                        }
                        else if (localName.equalsIgnoreCase("Region"))
                        {
                            BeaconCatalog catalog = (BeaconCatalog) container;

                            // The catalog timestamp ends as the newest of its own and all region
                            // timestamps, for example regions at 100 and 250 leave 250 on a
                            // catalog starting at 0.
                            if (region.timestamp > catalog.timestamp)
                            {
                                catalog.timestamp = region.timestamp;
                            }
                            catalog.regions.add(region);
                            // Clearing the open region sends later fields to the open beacon or to
                            // the Data check.
                            regionContainer = null;
                        }
                    }
                    else if (beaconContainer != null)
                    {
                        Beacon beacon = (Beacon) beaconContainer;

                        // BeaconID, BeaconUUID, BeaconMajor, BeaconMinor, DateStart, DateEnd, RegionID, Priority, Recurrence, TrackerTimer, Title, Teaser, Audio, ActionType, ActionEventID, ActionRedirectURL, ActionTrackerURL, Record
                        if (localName.equalsIgnoreCase("BeaconID"))
                        {
                            beacon.beaconId = asString();
                        }
                        else if (localName.equalsIgnoreCase("BeaconUUID"))
                        {
                            // Malformed UUID text throws IllegalArgumentException out of the
                            // handler.
                            beacon.uuid = UUID.fromString(asString());
                        }
                        else if (localName.equalsIgnoreCase("BeaconMajor"))
                        {
                            beacon.major = asInt();
                        }
                        else if (localName.equalsIgnoreCase("BeaconMinor"))
                        {
                            beacon.minor = asInt();
                        }
                        else if (localName.equalsIgnoreCase("DateStart"))
                        {
                            beacon.startDate = asDate(TimeZone.getDefault());
                        }
                        else if (localName.equalsIgnoreCase("DateEnd"))
                        {
                            beacon.endDate = asDate(TimeZone.getDefault());
                        }
                        else if (localName.equalsIgnoreCase("RegionID"))
                        {
                            beacon.regionId = asString();
                        }
                        else if (localName.equalsIgnoreCase("Priority"))
                        {
                            beacon.priority = asInt();
                        }
                        else if (localName.equalsIgnoreCase("Recurrence"))
                        {
                            // Scaled by 60: a value of 5 becomes 300.
                            beacon.recurrence = asInt() * 60;
                        }
                        else if (localName.equalsIgnoreCase("TrackerTimer"))
                        {
                            // Scaled by 1000: a value of 3 becomes 3000.
                            beacon.trackerTimer = asInt() * 1000;
                        }
                        else if (localName.equalsIgnoreCase("Title"))
                        {
                            beacon.title = asString();
                        }
                        else if (localName.equalsIgnoreCase("Teaser"))
                        {
                            beacon.teaser = asString();
                        }
                        else if (localName.equalsIgnoreCase("Audio"))
                        {
                            // True for any positive number, false for 0 or below.
                            beacon.audio = asInt() > 0;
                        }
                        else if (localName.equalsIgnoreCase("ActionType"))
                        {
                            beacon.actionType = asInt();
                        }
                        else if (localName.equalsIgnoreCase("ActionEventID"))
                        {
                            beacon.actionEventId = asInt();
                        }
                        else if (localName.equalsIgnoreCase("ActionRedirectURL"))
                        {
                            beacon.actionRedirectUrl = asString();
                        }
                        else if (localName.equalsIgnoreCase("ActionTrackerURL"))
                        {
                            beacon.actionTrackerUrl = asString();
                        }
                        else if (localName.equalsIgnoreCase("Record"))
                        {
                            BeaconCatalog catalog = (BeaconCatalog)container;

                            catalog.beacons.add(beacon);
                            // Clearing the open beacon makes stray fields after the record fall
                            // through until the next Record opens one.
                            beaconContainer = null;
                        }
                    }
                    else if (localName.equalsIgnoreCase("Data"))
                    {
                        // (re-)sort beacons by priority
                        ArrayList<Beacon> sortList = new ArrayList<Beacon>();
                        // priority tracks the highest priority appended so far, so sortList stays
                        // ascending; a beacon at or above it is appended, a lower one is inserted
                        // before the first entry with a strictly higher priority, keeping equal
                        // priorities in input order. For 2, 5, 3: 2 and 5 are appended, then 3
                        // goes in before 5, giving 2, 3, 5.
                        int priority = 0;
                        int i;

                        for (Beacon beacon : ((BeaconCatalog) container).beacons)
                        {
                            // Regions are resolved only when Data closes, so regions listed after
                            // their beacons inside Data still match.
                            beacon.region = ((BeaconCatalog) container).findRegion(beacon.regionId);

                            if (beacon.priority < priority)
                            {
                                for (i = 0; i < sortList.size(); i++)
                                {
                                    Beacon compare = sortList.get(i);

                                    if (beacon.priority < compare.priority)
                                    {
                                        sortList.add(i, beacon);
                                        break;
                                    }
                                }
                            }
                            else
                            {
                                sortList.add(beacon);
                                priority = beacon.priority;
                            }
                        }
                        ((BeaconCatalog) container).beacons = sortList;
                    }
                }
            }
        }
    }

    /**
     * The object in progress: a BeaconCatalog for kind 0 or a MemberProfile otherwise, null until
     * the first Data or Record opens.
     */
    public Object container = null;
    /**
     * Fixed at construction; 0 selects catalog parsing and any other value selects profile
     * parsing.
     */
    public final int kind;
    /**
     * For kind 0 these are the open Beacon and BeaconRegion, null between records; for other kinds
     * they hold the text of the latest code and error elements.
     */
    public Object beaconContainer, regionContainer;
}
