/*
 * SAX handler that turns a tracker reply into one ScheduleInfo. A Data tag creates the schedule,
 * the Event tag inside Info gives its title, and a Record tag adds a ResultEntry detail; once that
 * exists, end tags fill in participant and timing fields. Text between tags collects in a buffer
 * that is reset at every start tag, and the Record end tag combines start date and start time into
 * a Calendar.
 */
package app.results;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import app.metrics.DateUtils;

public class TimingHandler extends DefaultHandler {

	public StringBuffer text = null;
	public Boolean inText = false;
	public Boolean inInfo = false;
	public ScheduleInfo current = null;
	public int offsetMinutes = 0;

	public TimingHandler(int serverTimeZoneOffset) {
		super();

		// Converts milliseconds to minutes, e.g. 7200000 becomes 120.
		this.offsetMinutes = serverTimeZoneOffset / 60000;
	}

	/**
	 * Empty or non-numeric text yields 0.
	 */
	public int parseInt() {
		int value = 0;
		try {
			value = Integer.parseInt(text.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Reads the colon-separated parts from the right with weights 1, 60 and 3600, so "01:02:03"
	 * gives 3723; at the first unparsable part it stops with the sum so far, e.g. "x:30" gives 30.
	 */
	public int parseDuration() {
		String[] parts = text.toString().split(":");
		int value = 0;
		int n = 1;
		int i = parts.length;
		while (i > 0) {
			try {
				value = value + Integer.parseInt(parts[i - 1]) * n;
				n *= 60;
				i -= 1;
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
		return value;
	}

	/**
	 * Chooses a slash or dash day-first pattern, reads the text in the schedule's time zone, and
	 * returns null if it does not parse; current is non-null here because endElement returns early
	 * without it.
	 */
	public Date parseDate() {
		Date date = null;
		String s = text.toString();
		SimpleDateFormat sdf;
		if (s.contains("/")) {
			sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		} else {
			sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		}
		try {
			sdf.setTimeZone(current.timeZone);
			date = sdf.parse(s);
		} catch (ParseException e) {
		}
		return date;
	}

	public void startElement(String namespaceURI, String localName, String qName,
	                         Attributes attributes) {
		inText = true;
		text = new StringBuffer();

		if (localName.equalsIgnoreCase("Data")) {
			current = new ScheduleInfo();
			current.setTimeZone(offsetMinutes);
		} else if (localName.equalsIgnoreCase("Info")) {
			inInfo = true;
		} else if (localName.equalsIgnoreCase("Record")) {
			// A Record before any Data is ignored, and the detail copies the title, so the Info
			// block must come first.
			if (current != null) {
				ResultEntry info = new ResultEntry();
				info.eventName = current.title;
				current.detail = info;
			}
		}
	}

	public void endElement(String namespaceURI, String localName, String qName) {
		inText = false;

		ScheduleInfo s = current;
		if (s == null) {
			return;
		}

		if (s.detail == null) {
			if (inInfo) {
				if (localName.equalsIgnoreCase("Event")) {
					s.title = text.toString();
				} else if (localName.equalsIgnoreCase("Info")) {
					inInfo = false;
				}
			}
		} else {
			if (localName.equalsIgnoreCase("EntryID")) {
				s.entryId = parseInt();
				s.detail.entryId = parseInt();
			} else if (localName.equalsIgnoreCase("FirstName")) {
				s.detail.firstName = text.toString();
			} else if (localName.equalsIgnoreCase("LastName")) {
				s.detail.lastName = text.toString();
			} else if (localName.equalsIgnoreCase("Bib")) {
				s.detail.bib = text.toString();
			} else if (localName.equalsIgnoreCase("Club")) {
				s.detail.club = text.toString();
			} else if (localName.equalsIgnoreCase("NationCode")) {
				s.detail.nationCode = text.toString();
			} else if (localName.equalsIgnoreCase("Distance")) {
				s.detail.distanceTitle = text.toString();
			} else if (localName.equalsIgnoreCase("Category")) {
				s.detail.categoryTitle = text.toString();
			} else if (localName.equalsIgnoreCase("StartGroup")) {
				s.detail.startGroup = text.toString();
			} else if (localName.equalsIgnoreCase("TrackerId")) {
				s.trackerId = text.toString();
			} else if (localName.equalsIgnoreCase("UpdateInterval")) {
				s.updateInterval = parseDuration();
			} else if (localName.equalsIgnoreCase("DataInterval")) {
				s.dataInterval = parseDuration();
			} else if (localName.equalsIgnoreCase("StartTime")) {
				s.startTime = parseDuration();
			} else if (localName.equalsIgnoreCase("StartDate")) {
				s.startDate = parseDate();
			} else if (localName.equalsIgnoreCase("EndDate")) {
				s.endDate = parseDate();
			} else if (localName.equalsIgnoreCase("TimeZoneInternet")) {
				//get offset in minutes, eg. 120 for UTC+2
				int serverOffsetMinutes = parseInt();
				if (serverOffsetMinutes != offsetMinutes) {
					s.setTimeZone(parseInt());
					if (s.startDate != null) {
						s.startDate.setTime(s.startDate.getTime()
								+ (offsetMinutes * 60000) - (serverOffsetMinutes * 60000));
					}
					if (s.endDate != null) {
						s.endDate.setTime(s.endDate.getTime()
								+ (offsetMinutes * 60000) - (serverOffsetMinutes * 60000));
					}
					offsetMinutes = serverOffsetMinutes;
				}
			} else if (localName.equalsIgnoreCase("Record")) {
				// The Calendar is built only when a start date was parsed.
				if (current.startDate != null) {
					Calendar calendar = DateUtils.calendarAt(
							current.startDate, current.startTime, current.timeZone);
					current.calendar = calendar;
				}
			}
		}
	}

	public void characters(char ch[], int start, int length) {
		if (inText) {
			String newText = new String(ch, start, length);
			// Literal backslash-n sequences in the text become real line breaks.
			newText = newText.replace("\\n", "\n");
			text.append(newText);
		}
	}
}
