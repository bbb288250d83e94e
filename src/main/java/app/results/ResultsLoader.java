/*
 * Loads race results in the background by downloading an XML feed over HTTP, parsing it with a SAX
 * reader and a RaceResultsParser, and wrapping the competitors in a RaceSession built from the
 * supplied EventData. The last session is cached in result, redelivered on start and reloaded only
 * when content changed or nothing is cached. Failures are counted across loads and reported
 * through the activity's error dialog.
 */
package app.results;

import android.content.Context;

import app.res.StringIds;
import dk.jaldedex.common.activities.ResultActivity;

import androidx.loader.content.AsyncTaskLoader;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ResultsLoader extends AsyncTaskLoader
{
    /**
     * Counts consecutive failed loads; a successful parse resets it to 0, so only an unbroken run
     * of failures reaches the dialog threshold.
     */
    public int errorCount = 0;
    public ResultActivity activity;
    public int mode;
    public String url;
    public RaceSession result;
    public EventData source;

    public ResultsLoader(Context context, int mode, String url, EventData source)
    {
        super(context);
        // The context must be a ResultActivity or this cast throws ClassCastException; it is used
        // for the network check and the error dialog.
        activity = (ResultActivity)context;
        this.mode = mode;
        this.url = url;
        this.source = source;
    }

    @Override
    public void onStartLoading()
    {
        if (this.result != null)
        {
            deliverResult(this.result);
        }

        // Reload when content was flagged as changed or no session exists yet; otherwise the
        // cached session stands.
        if (super.takeContentChanged() || result == null)
        {
            super.forceLoad();
        }
    }

    @Override
    public void onStopLoading()
    {
        // Attempt to cancel the current load task.
        super.cancelLoad();
    }

    @Override
    public void onReset()
    {
        // Ensure the loader has been stopped
        onStopLoading();

        // Dropping the cached session makes the next onStartLoading force a fresh load.
        if (this.result != null)
        {
            this.result = null;
        }
    }

    @Override
    public Object loadInBackground()
    {
        EventData source = this.source;
        // A session is returned even when the network is down, the address is empty or parsing
        // fails; setRiders is then never called on it.
        RaceSession session = new RaceSession(source, false, true);

        try
        {
            if (activity.isNetworkAvailable() && url.length() > 0)
            {
                SAXParserFactory factory = SAXParserFactory.newInstance();
                SAXParser parser = factory.newSAXParser();
                XMLReader xmlReader = parser.getXMLReader();
                RaceResultsParser handler = new RaceResultsParser(source);

                // do not resolve external entities of the downloaded document
                try
                {
                    xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                }
                catch (SAXException e)
                {
                    // parser does not support these features
                }

                xmlReader.setContentHandler(handler);

                // fetch the results feed
                URL url = new URL(this.url);
                HttpURLConnection conn = null;
                InputStream iStream = null;

                try
                {
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setReadTimeout(10000);
                    conn.setConnectTimeout(15000);
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    conn.setUseCaches(true);
                    conn.connect();
                    int response = conn.getResponseCode();

                    // A status other than 200, or an exception while connecting, leaves iStream
                    // null and parsing still goes ahead with it.
                    if (response == HttpURLConnection.HTTP_OK)
                        iStream = conn.getInputStream();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                xmlReader.parse(new InputSource(iStream));
                // The flag passed to getCompetitors is true only when mode is 13.
                session.setRiders(handler.getCompetitors(mode == 13));
                errorCount = 0;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            errorCount++;

            // Equality, not at-least: the dialog shows on the third failure in a row, not on the
            // fourth or later.
            if (errorCount == 3)
            {
                activity.showErrorDialog(StringIds.results_parser_error_title, StringIds.results_parser_error_message, "results_parser_error");
            }
        }
        return session;
    }

    @Override
    public void deliverResult(Object data)
    {
        // Cached even when not started, so onStartLoading can deliver it later.
        this.result  = (RaceSession)data;

        if (isStarted())    // If in a 'started' state.
        {
            super.deliverResult(data);
        }
    }
}
