/*
 * Turns a results API XML reply into row objects chosen by mode. A Data or Nations element creates
 * the result list and, for modes 0 and 3, a container object. Each Record or Nation element starts
 * a new row. The end tags of its children fill that row's fields from the buffered text, and the
 * row's own end tag adds it to the list (and to the container). Text outside a row is ignored
 * because row is null there.
 */
package app.results;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.xml.sax.Attributes;

/*
 * Reads the simple record lists of the results API, one <Record> (or <Nation>) element per row:
 * mode 0 the personal home-page messages (RecordGroup of ReportEntry), mode 1 a member's event history
 * (List of ItemRecord), mode 2 the nations (List of StringPair: code, name), mode 3 the video streams (PhotoList).
 */
public class MultiModeParser extends TextHandler {
    public final int mode;
    public Object current = null;
    public Object result = null;
    public Object row = null;

    public MultiModeParser(int mode) {
        this.mode = mode;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Each start tag clears the buffer, so an end tag sees only the text since the latest
        // start tag.
        recording = true;
        textBuffer = new StringBuffer();

        if (localName.equalsIgnoreCase("Data") || localName.equalsIgnoreCase("Nations")) {
            // Modes 1 and 2 have no container; their rows live only in result.
            current = mode == 0 ? new RecordGroup() : mode == 3 ? new PhotoList() : null;
            result = new ArrayList<>();
        } else if (localName.equalsIgnoreCase("Record") || localName.equalsIgnoreCase("Nation")) {
            // Any mode other than 0, 1 and 2 gets a MenuItem2, which is the mode 3 stream row.
            row = mode == 0 ? new ReportEntry() : mode == 1 ? new ItemRecord() : mode == 2 ? new StringPair() : new MenuItem2();
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        recording = false;
        // With no open row, end tags such as Data's do nothing.
        if (row == null)
            return;

        if (localName.equalsIgnoreCase("Record") || localName.equalsIgnoreCase("Nation")) {
            ((List<Object>) result).add(row);
            // Modes 0 and 3 also add the row to their container, so the same rows appear in both.
            if (mode == 0)
                ((RecordGroup) current).entries.add((ReportEntry) row);
            else if (mode == 3)
                ((PhotoList) current).items.add((MenuItem2) row);
            // Clearing row makes end tags outside the next row be skipped.
            row = null;
        } else if (mode == 0) {
            ReportEntry entry = (ReportEntry) row;
            if (localName.equalsIgnoreCase("Type"))
                entry.type = asString();
            else if (localName.equalsIgnoreCase("ImageUrl"))
                entry.imageUrl = asString();
            else if (localName.equalsIgnoreCase("Line1"))
                entry.line1 = asString();
            else if (localName.equalsIgnoreCase("Line2"))
                entry.line2 = asString();
            else if (localName.equalsIgnoreCase("Line3"))
                entry.line3 = asString();
            else if (localName.equalsIgnoreCase("Size1"))
                entry.size1 = asInt();
            else if (localName.equalsIgnoreCase("Size2"))
                entry.size2 = asInt();
            else if (localName.equalsIgnoreCase("Size3"))
                entry.size3 = asInt();
        } else if (mode == 1) {
            ItemRecord record = (ItemRecord) row;
            // Dates of the event history are read in the device's default zone.
            if (localName.equalsIgnoreCase("EventId"))
                record.eventId = asInt();
            else if (localName.equalsIgnoreCase("EventDate"))
                record.date = asDate(TimeZone.getDefault());
            else if (localName.equalsIgnoreCase("EventName"))
                record.name = asString();
            else if (localName.equalsIgnoreCase("OnRegId"))
                record.registrationId = asInt();
            else if (localName.equalsIgnoreCase("Distance"))
                record.distanceId = asString();
            else if (localName.equalsIgnoreCase("DistanceTitle"))
                record.distanceTitle = asString();
            else if (localName.equalsIgnoreCase("Time"))
                record.time = asDuration();
            else if (localName.equalsIgnoreCase("Rank"))
                record.rank = asInt();
            else if (localName.equalsIgnoreCase("Status"))
                record.status = asInt();
        } else if (mode == 2) {
            StringPair nation = (StringPair) row;
            // Code becomes the pair's key and Name its value.
            if (localName.equalsIgnoreCase("Code"))
                nation.key = asString();
            else if (localName.equalsIgnoreCase("Name"))
                nation.value = asString();
        } else {
            // Any mode other than 0, 1 and 2 reaches here and fills a stream row.
            MenuItem2 stream = (MenuItem2) row;
            if (localName.equalsIgnoreCase("Title"))
                stream.title = asString();
            else if (localName.equalsIgnoreCase("Type"))
                stream.type = asString();
            else if (localName.equalsIgnoreCase("Url"))
                stream.url = asString();
        }
    }
}
