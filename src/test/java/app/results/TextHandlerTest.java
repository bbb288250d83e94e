/*
 * Checks the text conversions TextHandler gives its subclasses: durations, integers, booleans,
 * dates in a given time zone, and coordinates. Each test hands read() a fragment of elements. The
 * first letter of an element's name picks the conversion, and the results are collected in a map
 * keyed by element name.
 */
package app.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/** The conversions the XML parsers rest on. */
public class TextHandlerTest {

    /**
     * The fragment is wrapped in an <r> root so several sibling elements form one document. <r>
     * itself starts with no branch letter, so it puts no value in the map.
     */
    private static Map<String, Object> read(String xml) throws Exception {
        Map<String, Object> values = new HashMap<>();
        XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
        reader.setContentHandler(new TextHandler() {
            @Override
            public void startElement(String uri, String localName, String qName, Attributes atts) {
                recording = true;
                // A fresh buffer per element keeps each value's text apart from the previous
                // element's.
                textBuffer = new StringBuffer();
            }

            @Override
            public void endElement(String uri, String localName, String qName) {
                recording = false;
                if (qName.startsWith("d"))
                    values.put(qName, asDuration());
                else if (qName.startsWith("i"))
                    values.put(qName, asInt());
                else if (qName.startsWith("b"))
                    values.put(qName, asBoolean());
                else if (qName.startsWith("t"))
                    values.put(qName, asDate(TimeZone.getTimeZone("GMT+01:00")));
                else if (qName.startsWith("g"))
                    values.put(qName, asLatLng());
            }
        });
        reader.parse(new InputSource(new StringReader("<r>" + xml + "</r>")));
        return values;
    }

    @Test
    public void durationsAreSecondsOfHoursMinutesAndSeconds() throws Exception {
        Map<String, Object> v = read("<d1>1:02:03</d1><d2>02:03</d2><d3>45</d3><d4>0:03:10.7</d4><d5></d5><d6>n/a</d6>");
        // 1:02:03 is 1*3600 + 2*60 + 3 = 3723 seconds, and 02:03 is 2*60 + 3 = 123.
        assertEquals(3723, v.get("d1"));
        assertEquals(123, v.get("d2"));
        assertEquals(45, v.get("d3"));
        // The tenths are dropped: 0:03:10.7 gives 3*60 + 10 = 190.
        assertEquals(190, v.get("d4"));
        assertEquals(0, v.get("d5"));
        assertEquals(0, v.get("d6"));
    }

    @Test
    public void anEmptyOrNonNumericIntegerIsZero() throws Exception {
        Map<String, Object> v = read("<i1> 7 </i1><i2></i2><i3>12a</i3><b1>yes</b1><b2>1</b2><b3>0</b3>");
        // Surrounding spaces are ignored, while "12a" counts as non-numeric and gives 0.
        assertEquals(7, v.get("i1"));
        assertEquals(0, v.get("i2"));
        assertEquals(0, v.get("i3"));
        assertTrue((Boolean) v.get("b1"));
        assertTrue((Boolean) v.get("b2"));
        assertFalse((Boolean) v.get("b3"));
    }

    @Test
    public void datesAreReadInTheEventsTimeZone() throws Exception {
        Map<String, Object> v = read("<t1>25-12-2026 10:30:00</t1><t2>25/12/2026</t2><t3>2026-12-25</t3><g1>55.5,12.25</g1><g2>55.5</g2>");
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        c.setTime((java.util.Date) v.get("t1"));
        // 10:30 in GMT+01:00 is 09:30 in GMT.
        assertEquals(9, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, c.get(Calendar.MINUTE));
        c.setTime((java.util.Date) v.get("t2"));
        // A date without a time is midnight in GMT+01:00, which is 23:00 on the 24th in GMT.
        assertEquals(24, c.get(Calendar.DAY_OF_MONTH));
        assertEquals(23, c.get(Calendar.HOUR_OF_DAY));
        // The year-first form is not among the accepted date formats, so it gives null.
        assertNull(v.get("t3"));
        assertEquals(12.25, ((com.google.android.gms.maps.model.LatLng) v.get("g1")).longitude, 0);
        // A single number is not a coordinate pair, so it gives null.
        assertNull(v.get("g2"));
    }
}
