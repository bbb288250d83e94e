/*
 * Loads a MemberProfile off the main thread. The URL is the remote-config base with the API user
 * and the Base64-decoded key, followed by the subclass's name/value pairs, each value URL-encoded.
 * The reply is parsed by ResultsXmlParser: its container becomes the result and a String in its
 * regionContainer becomes message. The last result is kept and redelivered when loading restarts.
 */
package app.results;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import app.metrics.RemoteConfigHelper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/*
 * A call to the member API (UL_DATA_URL with the member key): sends the parameters and reads the member's
 * profile record from the reply (results API format E), or the server's error message.
 */
public abstract class ProfileRequest extends AsyncTaskLoader<MemberProfile> {
    public String message = null;
    private MemberProfile result;

    public ProfileRequest(Context context) {
        super(context);
    }

    // The method and its parameters, as alternating names and values
    public abstract String[] getParameters();

    @Override
    protected void onStartLoading() {
        // A kept result is delivered at once; a new load runs only when the content changed or
        // nothing has loaded yet.
        if (result != null)
            deliverResult(result);
        if (takeContentChanged() || result == null)
            forceLoad();
    }

    @Override
    public MemberProfile loadInBackground() {
        try {
            StringBuilder url = new StringBuilder(String.format("%s&apiuser=%s&apikey=%s", RemoteConfigHelper.getRemoteString("UL_DATA_URL"),
                    RemoteConfigHelper.getRemoteString("UL_MAPU"), RemoteConfigHelper.decryptString("UL_MAPK")));
            String[] params = getParameters();
            // Steps by pairs, and i + 1 < length drops a trailing name that has no value; null
            // values are sent as empty.
            for (int i = 0; i + 1 < params.length; i += 2)
                url.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1] != null ? params[i + 1] : "", "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(10000);
            // 200 reads the body and other codes below 500 the error stream; for 500 and above
            // there is no stream, so parsing fails and the load returns null.
            InputStream in = connection.getResponseCode() < 500 ? (connection.getResponseCode() == 200 ? connection.getInputStream() : connection.getErrorStream()) : null;
            XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            ResultsXmlParser parser = new ResultsXmlParser(1);
            reader.setContentHandler(parser);
            reader.parse(new InputSource(in));
            // The server's error text, if the parser left one as a String.
            message = parser.regionContainer instanceof String ? (String) parser.regionContainer : null;
            result = (MemberProfile) parser.container;
            return result;
        } catch (Exception e) {
            // Any failure returns null and leaves message as it was.
            e.printStackTrace();
            return null;
        }
    }

    static String date(java.util.Date date) {
        // Formats as yyyy-MM-dd in the default zone; null gives an empty string.
        return date != null ? new java.text.SimpleDateFormat("yyyy-MM-dd").format(date) : "";
    }
}
