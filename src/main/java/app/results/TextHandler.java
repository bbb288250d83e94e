/*
 * Gives SAX handlers a shared text buffer: characters appends element text only while recording is
 * true, and subclasses turn the collected, trimmed text into typed values with the asX methods.
 * This class never resets recording or textBuffer, so subclasses must set and clear them around
 * each element.
 */
package app.results;

import com.google.android.gms.maps.model.LatLng;

import app.metrics.DateUtils;

import java.util.Date;
import java.util.TimeZone;

import org.xml.sax.helpers.DefaultHandler;

/*
 * Base of the SAX parsers: collects an element's text while recording and converts it.
 */
public class TextHandler extends DefaultHandler {
    public boolean recording = false;
    public StringBuffer textBuffer = new StringBuffer();

    @Override
    public void characters(char[] ch, int start, int length) {
        // SAX may deliver one element's text in several chunks, so each chunk is appended rather
        // than replacing the last.
        if (recording)
            textBuffer.append(ch, start, length);
    }

    public String asString() {
        return textBuffer.toString().trim();
    }

    // An empty or non-numeric element counts as 0
    public int asInt() {
        try {
            return Integer.parseInt(asString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public double asDouble() {
        try {
            return Double.parseDouble(asString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Halves round up: "2.5" gives 3 and "-2.5" gives -2; text that does not parse gives 0.
     */
    public int asRoundedInt() {
        return (int) Math.round(asDouble());
    }

    public boolean asBoolean() {
        String s = asString();
        // Only "1", "true" or "yes" in any case count as true; anything else, including empty
        // text, is false.
        return s.equals("1") || s.equalsIgnoreCase("true") || s.equalsIgnoreCase("yes");
    }

    // "[[H:]M:]S[.f]" in whole seconds
    public int asDuration() {
        // Each colon-separated part multiplies the total by 60 before it is added: "1:02:03.7"
        // gives (1*60+2)*60+3 = 3723, with the fraction cut off. Any part that does not parse,
        // including empty text, makes the whole value 0.
        int value = 0;
        for (String part : asString().split(":")) {
            try {
                value = value * 60 + (int) Double.parseDouble(part);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return value;
    }

    public Date asDate(TimeZone zone) {
        return DateUtils.parseDate(asString(), zone);
    }

    // "lat,lng"
    public LatLng asLatLng() {
        String[] parts = asString().split(",");
        try {
            // Anything but exactly two comma-separated numbers gives null, e.g. "55.6,12.5" gives
            // a point and "55.6" does not.
            return parts.length == 2 ? new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1])) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
