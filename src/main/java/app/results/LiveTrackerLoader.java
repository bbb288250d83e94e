/*
 * Loads live tracking data in the background. loadInBackground fetches XML from the event's API
 * over HTTP, parses it with RaceResultsParser and collects the entries in a RaceSession, and the
 * loader callbacks cache that session in result and hand it back on restart. With a tracked entry
 * only that entry is requested; otherwise bits in flags choose the favorites request (32) and the
 * leaders request (64). A failed load yields null and is counted, and the third failure without a
 * completed fetch in between shows an error dialog.
 */
package app.results;

import android.content.Context;

import app.metrics.ImageFileStore;

import app.res.StringIds;

import dk.jaldedex.common.activities.BaseActivity;
import dk.jaldedex.common.data.App;

import androidx.loader.content.AsyncTaskLoader;

import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class LiveTrackerLoader extends AsyncTaskLoader {

  public BaseActivity activity;
  public EventData event;
  public ResultEntry trackedEntry;
  public RaceSession result;
  /**
   * Bit 32 requests favorites and bit 64 the leaders; the constructor replaces this default.
   */
  public long flags = 32;
  public boolean includeCategories = false;
  /**
   * Kept across loads and reset to 0 by a completed fetch.
   */
  public int errorCount = 0;

  public LiveTrackerLoader(Context context, EventData event, ResultEntry entry, long flags, boolean categories) {
    super(context);
    activity = (BaseActivity) context;
    this.event = event;
    this.trackedEntry = entry;
    this.flags = flags;
    this.includeCategories = categories;
  }

  @Override
  public void onReset() {
    cancelLoad();
    if (this.result != null)
      this.result = null;
  }

  @Override
  public void onStartLoading() {
    // A cached session is shown at once, and a new load runs only if content changed or nothing is
    // cached yet.
    if (this.result != null) {
      deliverResult(this.result);
    }
    if (takeContentChanged() || this.result == null)
      forceLoad();
  }

  @Override
  public void onStopLoading() {
    cancelLoad();
  }

  @Override
  public void deliverResult(Object data) {
    // The session is cached even when the loader is not started, so onStartLoading can redeliver
    // it later.
    this.result = (RaceSession) data;
    if (isStarted())
      super.deliverResult(this.result);
  }

  @Override
  public Object loadInBackground() {
    // If the network is down or the API URL is empty, this session is returned with no riders set.
    RaceSession eventSession = new RaceSession(event, includeCategories, false);

    try {

      if (activity.isNetworkAvailable() && event.settings.getApiUrl().length() > 0) {

        XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
        // Do not resolve external entities from the downloaded XML
        reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
        RaceResultsParser parser = new RaceResultsParser(event);
        reader.setContentHandler(parser);

        String url = "";

        if (this.trackedEntry != null) {

          url = String.format("%s&eventid=%d&method=resultsinfo&search_onregid=%s", event.settings.getApiUrl(), event.eventId, this.trackedEntry.getIdText());

          // openStream returns null on a non-200 status or a connection error, and any exception
          // from the parse goes to the catch below.
          reader.parse(new InputSource(this.openStream(new URL(url))));

          eventSession.setRiders(parser.getCompetitors(false));

        } else {

          // Favoritter
          if ((flags & 32) > 0) {
            // The favorites file text is sent as the search_onregid value, and an empty file skips
            // the request.
            String trackText = ImageFileStore.readFile(activity, event.getFavoritesFileName());
            if (trackText.length() > 0) {
              url = String.format("%s&eventid=%d&method=resultsinfo&search_onregid=%s", event.settings.getApiUrl(), event.eventId, trackText);
              reader.parse(new InputSource(this.openStream(new URL(url))));
              eventSession.setRiders(parser.getCompetitors(true));
            }
          }

          // Leaders
          if ((flags & 64) > 0) {

            ResultEntry leaderM = null;
            ResultEntry leaderW = null;

            // String.format turns each %%7c into %7c, the percent-encoded '|' that separates the
            // leader query parts.
            url = String.format("%s&eventid=%d&method=resultsinfo&search_onregid=leaders&leaders=1:1%%7cS_M*1%%7cS_W", event.settings.getApiUrl(), event.eventId);

            parser = new RaceResultsParser(event);
            reader.setContentHandler(parser);
            InputStream urlStream = this.openStream(new URL(url));
            reader.parse(new InputSource(urlStream));

            List<ResultEntry> leadingEntries = parser.getCompetitors(false);
            if (leadingEntries != null) {

              // Only the first men's and first women's entries are used. Each is relabelled as a
              // front marker with flagN set and added at the top: the women's at index 1 when a
              // men's leader was already added, otherwise at 0.
              for (ResultEntry e : leadingEntries) {

                if (leaderM == null && e.gender.equals("M")) {
                  leaderM = e;
                  e.bib = App.getString(StringIds.tracker_mens_front_no);
                  e.firstName = App.getString(StringIds.tracker_mens_front_label);
                  e.lastName = "";
                  e.flagN = true;
                  eventSession.addRider(0, e);
                } else if (leaderW == null && e.gender.equals("W")) {
                  leaderW = e;
                  e.bib = App.getString(StringIds.tracker_womens_front_no);
                  e.firstName = App.getString(StringIds.tracker_womens_front_label);
                  e.lastName = "";
                  e.flagN = true;
                  eventSession.addRider(leaderM != null ? 1 : 0, e);
                }
              }
            }
          }
        }

        errorCount = 0;

      }

    } catch (Exception ex) {
      ex.printStackTrace();
      errorCount++;
      // The == test shows the dialog once, on the third failure, and not again until a success
      // resets the count.
      if (errorCount == 3)
        activity.showErrorDialog(StringIds.results_parser_error_title, StringIds.results_parser_error_message, "results_parser_error");
      eventSession = null;
    }

    return eventSession;
  }

  /**
   * Opens a GET connection with a 15 s connect timeout and a 10 s read timeout, and returns its
   * stream only for HTTP 200. Any other status or exception gives null, and exceptions are logged,
   * not thrown.
   */
  public final InputStream openStream(URL url) {

    InputStream input = null;

    try {

      HttpURLConnection conn = (HttpURLConnection) url.openConnection();
      conn.setReadTimeout(10000 /* milliseconds */);
      conn.setConnectTimeout(15000 /* milliseconds */);
      conn.setRequestMethod("GET");
      conn.setDoInput(true);
      conn.setUseCaches(true);

      conn.connect();
      int status = conn.getResponseCode();
      if (status == HttpURLConnection.HTTP_OK)
        input = conn.getInputStream();

    } catch (Exception ex) {
      ex.printStackTrace();
    }

    return input;
  }

}
