/*
 * Runs a participant search for an event in the background. The constructor turns the query into a
 * search URL, loadInBackground downloads and parses the XML into ResultEntry objects, and
 * showResults caches and delivers the list and hides the progress indicator. While loading, a
 * progress dialog or the activity's indeterminate progress bar is shown, depending on showDialog.
 * onCancel resets the loader and dismisses the dialog it receives.
 */
package app.results;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import app.res.StringIds;

import dk.jaldedex.common.activities.BaseActivity;

import androidx.loader.content.AsyncTaskLoader;

import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class SearchLoader extends AsyncTaskLoader implements DialogInterface.OnCancelListener {

  public ProgressDialog progressDialog;
  public BaseActivity activity;
  public Boolean showDialog;
  public EventData event;
  public List<ResultEntry> results;
  public String searchUrl;

  public SearchLoader(BaseActivity activity, String query, EventData event, Boolean showDialog) {

    super(activity);

    this.activity = activity;
    this.event = event;
    this.showDialog = showDialog;


    // Form the search url
    try {

      query = query.trim();

      String querySection = "";
      // A query of digits only, including an empty one, searches by bib. Anything else searches
      // bib, name and club, with a "%%" wildcard around or after the query. For example, "ann"
      // with prefix matching becomes "ann%%", which is URL-encoded to "ann%25%25".
      if (!query.matches("^[0-9]*$")) {
        // Which settings flag chooses contains or prefix matching depends on
        // event.isOpenForClass("").
        if (this.event.isOpenForClass(""))
          querySection = event.settings.openContainsSearch ? ("%%" + query + "%%") : (query + "%%");
        else
          querySection = event.settings.containsSearch ? ("%%" + query + "%%") : (query + "%%");
        querySection = URLEncoder.encode(querySection, "UTF-8");
        searchUrl = String.format("%s&eventid=%d&method=search&records=%d&search_bibnameclub=%s",
          event.settings.getApiUrl(),
          this.event.eventId,
          this.event.settings.searchRecords,
          querySection
        );
      } else {
        querySection = URLEncoder.encode(query, "UTF-8");
        searchUrl = String.format("%s&eventid=%d&method=search&records=%d&search_bib=%s",
          event.settings.getApiUrl(),
          this.event.eventId,
          this.event.settings.searchRecords,
          querySection
        );
      }

    } catch (Exception e) {
      // On failure searchUrl stays null, and the exception is only logged.
      e.printStackTrace();
    }

  }

  @Override
  public void onStartLoading() {

    if (this.results != null)
      this.showResults(this.results);

    // Any cached list has already been shown; a new load starts only when content changed or
    // nothing is cached.
    if (takeContentChanged() || this.results == null) {
      forceLoad();
      if (this.showDialog) {
        progressDialog = ProgressDialog.show(this.activity, "", this.activity.getResources().getString(StringIds.results_searching_message, true));
        progressDialog.setCancelable(true);
      } else
        this.activity.setProgressBarIndeterminateVisibility(true);
    }
  }

  @Override
  public void onStopLoading() {
    // Cancels the load and clears both progress indicators.
    cancelLoad();
    if (progressDialog != null)
      progressDialog.dismiss();
    this.activity.setProgressBarIndeterminateVisibility(false);
  }

  @Override
  public void deliverResult(Object data) {
    // Goes through showResults so the list is cached for redelivery in onStartLoading.
    List<ResultEntry> results = (List<ResultEntry>) data;
    this.showResults(results);
  }

  @Override
  public void onReset() {
    cancelLoad();
    if (progressDialog != null)
      progressDialog.dismiss();
    this.activity.setProgressBarIndeterminateVisibility(false);
    if (this.results != null)
      this.results = null;
  }

  @Override
  public Object loadInBackground() {
    InputStream input = null;

    // Create session object
    RaceSession results = new RaceSession(this.event, false, false);

    try {

      XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
      // Do not resolve external entities from the downloaded XML
      reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
      RaceResultsParser parser = new RaceResultsParser(this.event);
      reader.setContentHandler(parser);
      URL url = new URL(searchUrl);

      // Connection errors are swallowed here, which leaves input null for the parse below. Parse
      // errors are logged by the outer catch, and the session's riders are returned whatever stage
      // was reached.
      try {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setReadTimeout(15000 /* milliseconds */);
        conn.setConnectTimeout(20000 /* milliseconds */);
        conn.setRequestMethod("GET");
        conn.setDoInput(true);
        conn.setUseCaches(true);
        conn.connect();
        int status = conn.getResponseCode();
        if (status == HttpURLConnection.HTTP_OK)
          input = conn.getInputStream();
      } catch (Exception e) {
        ;
      }
      reader.parse(new InputSource(input));
      results.setRiders(parser.getCompetitors(false));

    } catch (Exception e) {
      e.printStackTrace();
    }

    // Returns the riders list, not the session itself.
    return results.riders;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    this.onReset();
    dialog.dismiss();
  }

  public void showResults(List<ResultEntry> entries) {
    this.results = entries;
    if (isStarted()) {
      super.deliverResult(this.results);
      // Only an empty list, not null, shows the no-results toast, which is posted to the UI
      // thread.
      if (this.results != null && this.results.size() == 0) {
        this.activity.runOnUiThread(
          new Runnable() {
            public void run() {
              activity.showToast(StringIds.results_search_no_results_message, 1);
            }
          }
        );
      }
    }
    // The progress indicators are cleared whether or not the loader is started.
    if (progressDialog != null)
      progressDialog.dismiss();
    this.activity.setProgressBarIndeterminateVisibility(false);
  }
}
