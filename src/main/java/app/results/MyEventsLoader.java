/*
 * Android loader that fetches a user's registration or result history as XML on a background
 * thread and parses it into ItemRecord objects. deliverResult caches each list and passes it on
 * only while the loader is started. onStartLoading hands back the cached list and starts a new
 * fetch when content changed or nothing is cached. The URL depends on mode, and repeated failures
 * raise an error dialog through the owning activity.
 */
package app.results;

import androidx.loader.content.AsyncTaskLoader;

import android.content.Context;

import app.metrics.RemoteConfigHelper;
import app.res.StringIds;
import dk.jaldedex.common.activities.BaseActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class MyEventsLoader  extends AsyncTaskLoader {	

	public List<ItemRecord> items;
	public String identityId;
	public BaseActivity activity;	
	public int mode;
	public int errorCount = 0;

	/**
	 * The context must be a BaseActivity. The cast fails otherwise, and that activity is later
	 * used for network checks and error dialogs.
	 */
	public MyEventsLoader(Context context, String identityId, int mode) {
		super(context);
		activity = (BaseActivity) context;
		this.mode = mode;
		this.identityId = identityId;
	}
	
	@Override
	public void deliverResult(Object data) {	
		List<ItemRecord> list = (List) data;
		items = list;
	
		if (isStarted()) {
			super.deliverResult(list);		
		}
	}

	@Override
	public void onStartLoading() {

		List<ItemRecord> list = items;

		if (list != null) {
			items = list;	              
			if (isStarted()) {				
				super.deliverResult(list);
			}	
		}	

		// A load runs when a content change was flagged or nothing is cached yet, so a restart
		// with cached data and no change reuses the list.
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

		List<ItemRecord> list = new ArrayList<ItemRecord>();

		try {

			if (activity.isNetworkAvailable()) {
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				MultiModeParser handler = new MultiModeParser(1);
				xr.setContentHandler(handler);			

				buildUrl();
				String url = buildUrl();				
				InputSource inputStream = getInputSource(url);
				
				xr.parse(inputStream);
                
				list = (List<ItemRecord>)handler.result;
				errorCount = 0;
			}	

		} catch (Exception ex) {			
			ex.printStackTrace();
			// The dialog appears only when consecutive failures reach exactly three. A fourth or
			// later failure adds to the count without another dialog until a successful load
			// resets it.
			if (++errorCount == 3) {
				activity.showErrorDialog(StringIds.results_parser_error_title, StringIds.results_parser_error_message, "results_parser_error");	
			}			
		}  

		return list;
	}

	public String buildUrl() {
		// Mode 1 asks for registration history and any other value asks for result history. Both
		// use the same base URL and credentials from remote config, with identityId appended.
		if (mode == 1) {
			return String.format("%s&apiuser=%s&apikey=%s&method=registrationshistory&registrationshistory=true&identityid=%s",
					RemoteConfigHelper.getRemoteString("UL_DATA_URL"), 
					RemoteConfigHelper.getRemoteString("UL_MAPU"),
					RemoteConfigHelper.decryptString("UL_MAPK"), identityId);	
		} else {
			return String.format("%s&apiuser=%s&apikey=%s&method=resultshistory&resultshistory=true&identityid=%s",
					RemoteConfigHelper.getRemoteString("UL_DATA_URL"), 
					RemoteConfigHelper.getRemoteString("UL_MAPU"),
					RemoteConfigHelper.decryptString("UL_MAPK"), identityId);	
		}
	}
	
	/**
	 * Connects with a 15 second connect timeout and a 10 second read timeout. Any status other
	 * than 200, or any connection error, leaves the stream null in the returned InputSource.
	 */
	private InputSource getInputSource(String address) throws MalformedURLException {	
		URL url = new URL(address);

		InputStream is = null;     

		try{
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(10000 /* milliseconds */);
			conn.setConnectTimeout(15000 /* milliseconds */);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			conn.setUseCaches(true);
			conn.connect();
			int response = conn.getResponseCode();	
			if (response == 200) {
				is = conn.getInputStream();	
			}
		} catch(Exception ex){
			ex.printStackTrace();
		}

		return new InputSource(is);
	}
}
