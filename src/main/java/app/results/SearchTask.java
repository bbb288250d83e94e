package app.results;

import androidx.loader.content.AsyncTaskLoader;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import app.metrics.RemoteConfigHelper;
import app.res.StringIds;

import dk.jaldedex.common.activities.BaseActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Loader that runs a results search over HTTP and parses the XML reply. Progress is shown as a
 * dialog or as the activity's indeterminate progress bar.
 */
public class SearchTask extends AsyncTaskLoader<List<ResultEntry>> implements DialogInterface.OnCancelListener {

    public BaseActivity activity;
    public ProgressDialog progressDialog;

    public EventData params;
    public List<ResultEntry> results;
    public String url;
    public Boolean showProgress;

    public SearchTask(BaseActivity activity, String query, EventData params, Boolean showProgress) {
        super(activity);

        this.activity = activity;
        this.params = params;
        this.showProgress = showProgress;


        // query must not be null.
        String encodedQuery = query.trim();
        String searchParams = "";
        try {
            // An all-digit query, including an empty one after trimming, searches by bib. Anything
            // else searches name and club with "%%" around it, e.g. "Hansen" ->
            // search_bibnameclub=%25%25Hansen%25%25.
            if (!encodedQuery.matches("^[0-9]*$")) {
                searchParams = "search_bibnameclub=" + URLEncoder.encode("%%" + encodedQuery + "%%", "UTF-8");
            } else {
                searchParams = "search_bib=" + URLEncoder.encode(encodedQuery, "UTF-8");
            }

            // Capped at 500 records. If building fails, url stays null, new URL then throws in
            // loadInBackground, and the search returns an empty list.
            this.url = String.format("%s&apiuser=%s&apikey=%s&eventid=%d&method=search&records=%d&%s", //
                    RemoteConfigHelper.getRemoteString("UL_BASE_URL"), //
                    RemoteConfigHelper.getRemoteString("UL_APU"), //
                    RemoteConfigHelper.decryptString("UL_APK"), //
                    this.params.eventId, //
                    500, searchParams);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReset() {
        // Attempt to cancel execution
        cancelLoad();
        // Release progress dialog, if any
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Hide progress bar, if any
        activity.setProgressBarIndeterminateVisibility(false);
        // Invalidate results
        results = null;
    }

    @Override
    public List<ResultEntry> loadInBackground() {
        RaceResultsParser xmlparser = null;
        List<ResultEntry> competitors = new ArrayList<ResultEntry>();
        try {
            // Parse the search results
            /* Get a SAXParser from the SAXParserFactory. */
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();

            /* Get the XMLReader of the SAXParser we created. */
            XMLReader xr = sp.getXMLReader();

            /* Create a new ContentHandler and apply it to the XML-Reader */
            xmlparser = new RaceResultsParser(params);
            xr.setContentHandler(xmlparser);

            /* Parse the xml-data from our URL. */
            URL u = new URL(url);

            InputStream is = null;
            HttpURLConnection conn = null;
            int responseCode = -1;
            try {
                conn = (HttpURLConnection) u.openConnection();
                // Up to 20 s to connect, then 15 s per read.
                conn.setReadTimeout(15000 /* milliseconds */);
                conn.setConnectTimeout(20000 /* milliseconds */);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                conn.setUseCaches(true);
                // Starts the query
                conn.connect();
                responseCode = conn.getResponseCode();
                // Any other status leaves the stream null, the parse throws, and the caller sees
                // an empty list, shown as "no results".
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    is = conn.getInputStream();
                }
            } catch (Exception ex) {
                // A failed request leaves the stream empty
            }

            xr.parse(new InputSource(is));
            competitors = xmlparser.getCompetitors(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Never null; any failure yields an empty list.
        return competitors;
    }

    @Override
    public void onCanceled(List<ResultEntry> result) {
        // Nothing to release when a load is canceled
    }

    @Override
    public void deliverResult(List<ResultEntry> result) {
        // Kept even while stopped so that onStartLoading can deliver it again.
        results = result;

        // Publish results only while the loader is started
        if (isStarted()) {
            super.deliverResult(result);

            // The empty-result toast is posted to the UI thread.
            if (results != null && results.size() == 0) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.showToast(StringIds.results_search_no_results_message, Toast.LENGTH_LONG);
                    }
                });
            }
        }
        // Release progress dialog, if any
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Hide progress bar, if any
        activity.setProgressBarIndeterminateVisibility(false);
    }

    @Override
    public void onStartLoading() {

        // If there are results to publish, deliver them immediately
        if (results != null) {
            deliverResult(results);
        }

        // Initiate async processing if needed
        if (takeContentChanged() || results == null) {
            forceLoad();

            // Show progress dialog, if any
            if (showProgress) {
                progressDialog = ProgressDialog.show(activity, "", activity.getResources().getString(StringIds.results_searching_message, true));
                progressDialog.setCancelable(true);
            } else { // Show progress bar, if any
                activity.setProgressBarIndeterminateVisibility(true);
            }
        }
    }

    @Override
    public void onStopLoading() {
        // Attempt to cancel execution
        cancelLoad();
        // Release progress dialog, if any
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Hide progress bar, if any
        activity.setProgressBarIndeterminateVisibility(false);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Drops cached results, so the next start loads again.
        onReset();
        dialog.dismiss();
    }
}
