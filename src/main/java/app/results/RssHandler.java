/*
 * SAX handler that builds an RSS Channel and its Items in static fields shared by every instance.
 * Each start tag resets the text buffer, and a channel tag creates the Channel, which must exist
 * before any item tag. End tags copy the collected text into the current item's field by tag name,
 * until the closing item tag adds the item to the channel.
 */
package app.results;

import android.text.Html;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.xml.sax.Attributes;

public class RssHandler extends TextHandler {

	public static Channel channel;
	public static Channel.Item item;

	@Override
	public void startElement(String namespaceURI, String localName, String qName,
	                         Attributes attributes) {
		recording = true;
		textBuffer = new StringBuffer();
		if (localName.equalsIgnoreCase("channel")) {
			channel = new Channel();
		} else if (localName.equalsIgnoreCase("item")) {
			item = channel.new Item();
		}

	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) {
		recording = false;

		// Tags outside an item, such as the channel's own title, are ignored.
		if (item == null) {
			return;
		}
		if (localName.equalsIgnoreCase("title")) {
			String title = asString().trim();
			// titles starting with [NT] are ignored
			if (!title.startsWith("[NT]", 0)) {
				item.title = title;
			}
		} else if (localName.equalsIgnoreCase("app_link") || localName.equalsIgnoreCase("link")) {
			item.setLink(asString().trim());
		} else if (localName.equalsIgnoreCase("guid")) {
			item.guid = asString().trim();
		} else if (localName.equalsIgnoreCase("image_medium")) {
			try {
				// Every "http:" in the image address is replaced with "https:".
				byte[] bytes = asString().trim().getBytes("UTF-8");
				String str = new String(bytes, "UTF-8");
				item.image = str.replace("http:", "https:");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else if (localName.equalsIgnoreCase("image")) {
			try {
				byte[] bytes = asString().trim().getBytes("UTF-8");
				String str = new String(bytes, "UTF-8");
				item.imageUri = str.replace("http:", "https:");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else if (localName.toLowerCase().startsWith("imageuri")) {
			try {
				byte[] bytes = asString().trim().getBytes("UTF-8");
				String str = new String(bytes, "UTF-8");
				item.imageUri = str.replace("http:", "https:");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else if (localName.equalsIgnoreCase("creator")) {
			item.creator = asString().trim();
		} else if (localName.equalsIgnoreCase("pubDate")) {
			String pubDate = asString().trim();
			// RFC 822 date reformatted for display; unparsable dates are skipped
			try {
				// Input day and month names are read in English, while the output uses the default
				// locale and time zone.
				SimpleDateFormat format = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z",
						Locale.ENGLISH);
				item.pubDate = new SimpleDateFormat("d. MMM HH:mm").format(format.parse(pubDate));
			} catch (ParseException e) {
			}
		} else if (localName.equalsIgnoreCase("description")) {
			String data = Html.fromHtml(asString()).toString();
			item.description = data;
		} else if (qName.equalsIgnoreCase("content:encoded")) {
			item.contentEncoded = asString().trim();
		} else if (localName.equalsIgnoreCase("item")) {
			channel.items.add(item);
			item = null;
		}

	}

}
