/*
 * Android loader that downloads an RSS feed on a background thread and returns its channel items.
 * The feed is parsed with RssHandler, whose static channel holds the result. Caching and delivery
 * follow the usual AsyncTaskLoader pattern: deliverResult stores the list and forwards it only
 * while the loader is started.
 */
package app.results;

import androidx.loader.content.AsyncTaskLoader;

import android.content.Context;

import app.res.StringIds;
import dk.jaldedex.common.activities.NewsActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class NewsLoader extends AsyncTaskLoader {	

	public List<Channel.Item> items;
	public NewsActivity activity;	
	public String url;	
	public String encoding;

	/**
	 * encoding must not be null, because loadInBackground calls length() on it. The context must
	 * be a NewsActivity.
	 */
	public NewsLoader(Context context, String url, String encoding) {
		super(context);
		this.url = url;
		this.encoding = encoding;
		activity = (NewsActivity) context;
	}
	
	@Override
	public void deliverResult(Object data) {	
		List<Channel.Item> list = (List) data;
		items = list;
	
		if (isStarted()) {
			super.deliverResult(list);		
		}
	}

	@Override
	public void onStartLoading() {

		List<Channel.Item> list = items;

		if (list != null) {
			items = list;	              
			if (isStarted()) {				
				super.deliverResult(list);
			}	
		}	

		if (takeContentChanged() || items == null) {			
			forceLoad();
		}
	}	
	
	@Override
	public void onReset() {
		cancelLoad();		
		if (items != null) {
			items = null;
		}
	}
	
	@Override
	public void onStopLoading() {		
		cancelLoad();		
	}
	
	@Override
	public Object loadInBackground() {

		Channel channel = new Channel();

		try {
			if (activity.isNetworkAvailable()) {
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				RssHandler rssHandler = new RssHandler();
				xr.setContentHandler(rssHandler);
				
				URL url = new URL(this.url); 

				InputSource is = new InputSource(openStream(url));
				// An empty encoding leaves the parser to detect the charset. Otherwise the given
				// name overrides it.
				if (encoding.length() > 0) {
					is.setEncoding(encoding);
				}		                
				xr.parse(is);
				channel = RssHandler.channel;				
				// A null static channel falls back to an empty Channel, so the method returns that
				// channel's items instead of failing here.
				if (channel == null) {
					channel = new Channel();
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			// Unlike MyEventsLoader, every failure shows the dialog, and the method then returns
			// the items of the initial empty Channel.
			activity.showErrorDialog(StringIds.results_parser_error_title, StringIds.results_parser_error_message, "results_parser_error");
		}        

		return channel.items;
	}

	/**
	 * Sends a GET request with a User-agent header. It returns null for any status other than 200
	 * and for any exception, which is swallowed.
	 */
	public final InputStream openStream(URL url) {

		try{
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(10000 /* milliseconds */);
			conn.setConnectTimeout(15000 /* milliseconds */);
			conn.setRequestMethod("GET");		     
			conn.setRequestProperty("User-agent", "mozilla");
			conn.setDoInput(true);
			conn.setUseCaches(true);
			conn.connect();
			int response = conn.getResponseCode();	
			if (response == 200) {
				return conn.getInputStream();			
			}
		} catch(Exception ex){

		}

		return null;
	}
}
