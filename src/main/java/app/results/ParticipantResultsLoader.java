/*
 * Background loader that downloads event results as XML and delivers them as a RaceSession. The
 * final kind field, fixed by the chosen constructor, selects the mode. Mode 0 fetches results for
 * a known event, with an optional public pin. Mode 1 first fetches event info by id to obtain the
 * event, then searches results by registration id. Both modes cache the last result in
 * pendingResult so a restarted loader can republish it before reloading.
 */
package app.results;

import android.content.Context;

import app.res.StringIds;

import dk.jaldedex.common.activities.BaseActivity;

import androidx.loader.content.AsyncTaskLoader;

import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

//
// The results loader is responsible for running the background task to retrieve a list of results for an event from the web.
//

public class ParticipantResultsLoader extends AsyncTaskLoader {
	public EventData event;
	public int attempts = 0;
    public BaseActivity activity;
	public String baseUrl;
	public String url;
    public RaceSession pendingResult;
    /**
     * 0 for the event-and-query constructor and 1 for the event-id constructor; every switch below
     * branches on it.
     */
    public final int kind;

    /**
     * Here baseUrl keeps the pin, and url is the complete results request built from the settings'
     * API URL, the event id and the query.
     */
    public ParticipantResultsLoader(Context context, EventData event, String query, String pin) {
        super(context);
        kind = 0;
        activity = (BaseActivity) context;
        this.event = event;
        baseUrl = pin;

        // The pin is appended as publicpin only when it is non-empty.
        if (pin != null && pin.length() > 0)
            url = String.format("%s&eventid=%d&method=resultsinfo&%s&publicpin=%s", this.event.settings.getApiUrl(), this.event.eventId, query, baseUrl);
        else
            url = String.format("%s&eventid=%d&method=resultsinfo&%s", this.event.settings.getApiUrl(), this.event.eventId, query);
    }

    /**
     * In this mode attempts holds the event id, url holds the registration value used in the
     * search, and baseUrl is the API base. event starts null until the event-info request fills
     * it.
     */
    public ParticipantResultsLoader(Context context, int eventId, String query, String baseUrl) {
        super(context);
        kind = 1;
        activity = (BaseActivity) context;
        attempts = eventId;
        url = query;
        this.baseUrl = baseUrl;
    }

	/**
	 * Republishes any cached result at once, then starts a fresh load if content changed or
	 * nothing is cached yet.
	 */
	@Override
	public void onStartLoading() {
        switch (kind) {
            case 0: {
                if (pendingResult != null)
                    publishResult(pendingResult);

                if (takeContentChanged() || pendingResult == null)
                    forceLoad();

            } break;

            default: {
                if (pendingResult != null)
                    publishResult(pendingResult);

                if (takeContentChanged() || pendingResult == null)
                    forceLoad();

            } break;
        }
    }

	@Override
	public void onStopLoading() {
        switch (kind) {
            case 0: {
                cancelLoad();
            } break;

            default: {
                cancelLoad();
            } break;
        }
    }

    @Override
    public RaceSession loadInBackground() {
        switch (kind) {
            case 0: return fetchResults();
            default: return fetchResults();
        }
    }

    /**
     * Stops any running load and drops the cached result, so the next start always forces a load.
     */
    @Override
    public void onReset() {
        switch (kind) {
            case 0: {
                onStopLoading();

                // At this point we can release the resource when necessary
                if (pendingResult != null)
                    pendingResult = null;
            } break;

            default: {
                onStopLoading();

                // At this point we can release the resource when necessary
                if (pendingResult != null)
                    pendingResult = null;
            } break;
        }
    }

//////////////////////////////////////////////////////////////////////////////

    public RaceSession fetchResults() {
        // In mode 0, attempts counts consecutive failed fetches.
        RaceSession result;

        switch (kind) {
            case 0: {
                result = new RaceSession(event, false, false);

                try {
                    if (activity.isNetworkAvailable()) {
                        SAXParser p = SAXParserFactory.newInstance().newSAXParser();
                        XMLReader xr = p.getXMLReader();
                        // Never resolve external entities
                        xr.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
                        RaceResultsParser mh = new RaceResultsParser(event);
                        xr.setContentHandler(mh);
                        URL u = new URL(url);
                        InputStream in = openEventStream(u);
                        xr.parse(new InputSource(in));
                        result.setRiders(mh.getCompetitors(false));
                        // A successful parse resets the failure count.
                        attempts = 0;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    attempts++;

                    // The error dialog appears exactly on the third consecutive failure, and only
                    // when a dialog host exists; later failures count past 3 without showing it
                    // again.
                    if (attempts == 3 && activity.getDialogHost() != null)
                        activity.showErrorDialog(StringIds.results_parser_error_title, StringIds.results_parser_error_message, "results_parser_error");
                }

                // An empty session is returned as null, so callers see no result both on failure
                // and when there are no riders.
                return !result.hasRiders() ? null : result;
            }

            default: {
                result = new RaceSession(event, false, false);

                try {
                    if (activity.isNetworkAvailable()) {
                        SAXParser p = SAXParserFactory.newInstance().newSAXParser();
                        XMLReader xr = p.getXMLReader();
                        // Never resolve external entities
                        xr.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));

                        // When the session has no race yet, event info is fetched first. The first
                        // returned event becomes both the session's race and this loader's event.
                        if (result.race == null) {
                            DataParser dp = new DataParser();
                            xr.setContentHandler(dp);
                            String u2 = String.format("%s&method=eventinfo&eventid=%d", baseUrl, attempts);
                            URL u = new URL(u2);
                            InputStream in = openEventStream(u);
                            xr.parse(new InputSource(in));
                            EventList myData = dp.data;
                            if (myData != null && myData.events.size() > 0)
                                result.race = event = dp.data.events.get(0);
                        }

                        // Results are requested only once a positive event id is known. If the
                        // event-info step found nothing, the session is returned without riders.
                        if (event != null && event.eventId > 0) {
                            RaceResultsParser mh = new RaceResultsParser(event);
                            xr.setContentHandler(mh);
                            String u2 = String.format("%s&eventid=%d&method=resultsinfo&search_onregid=%s", baseUrl, attempts, url);
                            URL u = new URL(u2);
                            InputStream in = openEventStream(u);
                            xr.parse(new InputSource(in));
                            result.setRiders(mh.getCompetitors(false));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Unlike mode 0, this mode returns the session even when it holds no riders.
                return result;
            }
        }
    }

    /**
     * Opens a GET request with a 15 s connect timeout and a 10 s read timeout. It returns the
     * response stream only for HTTP 200, and null for any other status or on an exception.
     */
    public final InputStream openEventStream(URL myURL) {
        InputStream in = null;

        switch (kind) {
            case 0: {
                int response;
                URLConnection conn;

                try {
                    conn = myURL.openConnection();
                    conn.setReadTimeout(10000);
                    conn.setConnectTimeout(15000);

                    HttpURLConnection httpConn = (HttpURLConnection) conn;
                    httpConn.setRequestMethod("GET");
                    httpConn.setDoInput(true);
                    httpConn.setUseCaches(true);
                    httpConn.connect();
                    response = httpConn.getResponseCode();

                    if (response == HttpURLConnection.HTTP_OK)
                        return httpConn.getInputStream();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } break;

            default: {
                int response;
                URLConnection conn;

                try {
                    conn = myURL.openConnection();
                    conn.setReadTimeout(10000);
                    conn.setConnectTimeout(15000);

                    HttpURLConnection httpConn = (HttpURLConnection) conn;
                    httpConn.setRequestMethod("GET");
                    httpConn.setDoInput(true);
                    httpConn.setUseCaches(true);
                    httpConn.connect();
                    response = httpConn.getResponseCode();

                    if (response == HttpURLConnection.HTTP_OK)
                        in = httpConn.getInputStream();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } break;
        }

        return in;
    }

    @Override
    public void deliverResult(Object data) {
        switch (kind) {
            case 0: {
                publishResult((RaceSession) data);
            } break;

            default: {
                publishResult((RaceSession) data);
            } break;
        }
    }


    /**
     * Caches the result so onStartLoading can republish it, and hands it to the loader framework
     * only while the loader is started.
     */
    public void publishResult(RaceSession result) {
        switch (kind) {
            case 0: {
                pendingResult = result;

                if (isStarted())
                    super.deliverResult(result);
            } break;

            default: {
                pendingResult = result;

                if (isStarted())
                    super.deliverResult(result);
            } break;
        }
	}
}
