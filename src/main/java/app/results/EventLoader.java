/*
 * Loads a tracker schedule in the background. It first downloads the upcoming-events XML and picks
 * the event whose short title matches eventName, ignoring case, then downloads that event's
 * tracker data for trackerId and parses it with TimingHandler. The result is cached in schedule:
 * onStartLoading redelivers it and reloads only when nothing is cached or content changed, and
 * onReset drops it.
 */
package app.results;

import android.content.Context;

import dk.jaldedex.common.activities.BaseActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import app.metrics.RemoteConfigHelper;
import androidx.loader.content.AsyncTaskLoader;

public class EventLoader extends AsyncTaskLoader {

	public BaseActivity activity;
	public String baseUrl;
	public String eventName;
	public String trackerId;
	public ScheduleInfo schedule;

	public EventLoader(Context context, String eventName, String trackerId, String baseUrl) {
		super(context);
		// The context must be a BaseActivity, since loadInBackground asks it whether the network
		// is available; any other Context throws ClassCastException here.
		this.activity = (BaseActivity) context;
		this.eventName = eventName;
		this.trackerId = trackerId;
		this.baseUrl = baseUrl;
	}

	@Override
	public void deliverResult(Object data) {

		schedule = (ScheduleInfo) data;

		if (isStarted())
			super.deliverResult(schedule);
	}

	@Override
	public void onReset() {
		cancelLoad();

		if (schedule != null) {
			schedule = null;
		}
	}

	@Override
	public void onStartLoading() {
		if (schedule != null) {
			schedule = schedule;
			if (isStarted())
				super.deliverResult(schedule);
		}

		if (takeContentChanged()  ||  schedule == null) {
			forceLoad();
		}
	}

	@Override
	public Object loadInBackground() {

		// This empty schedule is returned when the network is down, no event matches, the event id
		// is not positive, or any step throws.
		ScheduleInfo prevSchedule = new ScheduleInfo();

		try {
			if (activity.isNetworkAvailable()) {
				SAXParser sp = SAXParserFactory.newInstance().newSAXParser();
				XMLReader xr = sp.getXMLReader();
				DataParser dataParser = new DataParser();
				xr.setContentHandler(dataParser);

				String feedUrlString = String.format("%s&method=eventlist_upcoming&eventlist=true&company=%s", baseUrl,
						RemoteConfigHelper.getRemoteString("UL_COMPANY"));
				URL url = new URL(feedUrlString);
				// openStream gives null on a non-200 reply, and the parse then fails into the
				// catch below.
				InputSource is = new InputSource(openStream(url));
				xr.parse(is);

				EventData ev = null;
				if (dataParser.data != null) {
					String name = eventName;
					Iterator<EventData>  j = dataParser.data.events.iterator();
					while (j.hasNext()) {
						EventData d = j.next();
						if (d.shortTitle.equalsIgnoreCase(name)) {
							ev = d;
							break;
						}
					}
				}
				if (ev != null  &&  ev.eventId > 0) {
					TimingHandler handler = new TimingHandler(ev.getTimeZone().getRawOffset());
					xr.setContentHandler(handler);

					String urlString = String.format("%s&method=trackerauth&eventid=%d&trackerid=%s",
							baseUrl, ev.eventId, trackerId);
					URL rec = new URL(urlString);
					InputSource st = new InputSource(openStream(rec));
					xr.parse(st);

					ScheduleInfo cur = handler.current;
					// The handler's schedule is returned even when incomplete, and it is null if
					// the reply had no Data element; only one with a non-empty tracker id gets the
					// matched event attached and the event id as its year.
					prevSchedule = cur;
					if (cur != null  &&  cur.trackerId.length() > 0) {
						cur.info = ev;
						cur.year = ev.eventId;
					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return prevSchedule;
	}

	@Override
	public void onStopLoading() {
		// Attempt to cancel the current load task if possible.
		cancelLoad();
	}

	/**
	 * Sends a GET with a 15 s connect timeout and a 10 s read timeout, and returns the body stream
	 * only on HTTP 200; other codes and exceptions yield null.
	 */
	public final InputStream openStream(URL rssUrl) {
		InputStream ret = null;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) rssUrl.openConnection();
			connection.setReadTimeout(10000 /* milliseconds */);
			connection.setConnectTimeout(15000 /* milliseconds */);
			connection.setRequestMethod("GET");
			connection.setDoInput(true);
			connection.setUseCaches(true);
			connection.connect();
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				ret = connection.getInputStream();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

		return ret;
	}
}
