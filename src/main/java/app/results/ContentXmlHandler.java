/*
 * Builds a content tree from SAX events: a Catalog holds Category objects, each Category holds
 * Section objects, each Section holds SubSection objects, and each SubSection holds MenuItem2
 * rows. startElement opens a new node for each container tag, characters collects the element's
 * text, and endElement stores that text on the innermost open node. A closing container tag
 * attaches the node to its parent and clears the static slot, which reopens the parent as the
 * innermost level. All nodes live in static fields shared by every instance, so the finished tree
 * is read from the content field once parsing ends.
 */
package app.results;

import app.metrics.DateUtils;
import util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class ContentXmlHandler extends DefaultHandler {
	public Boolean inText = false;
	public StringBuffer text = null;

	public static Catalog content;
	public static Category language;
	public static Section group;
	public static SubSection section;
	public static MenuItem2 row;

	public ContentXmlHandler() {
		super();
	}

	@Override
	public void startElement(String uri, String name, String qName, Attributes atts) {
		// The buffer is renewed at every start tag, so it holds only text seen since the latest
		// opening tag. Text after an end tag is dropped because inText is then false.
		inText = true;
		text = new StringBuffer();

		if (name.equalsIgnoreCase("CONTENT")) {
			content = new Catalog();		
		} else if (name.equalsIgnoreCase("LANGUAGE")) {
			language = new Category();		
		} else if (name.equalsIgnoreCase("GROUP")) {
			group = new Section();		
		} else if (name.equalsIgnoreCase("SECTION")) {
			section = new SubSection();		
		} else if (name.equalsIgnoreCase("ROW")) {
			row = new MenuItem2();		       
		} 
	}

	@Override
	public void characters(char[] ch, int start, int end) {
		if (inText) {
			String temp = new String(ch, start, end);
			temp = temp.replace("\\n", "\n");			
			text.append(temp);
		}
	}

	@Override
	public void endElement(String uri, String name, String qName) {
		inText = false;

		// CONFIG and GLOBALID are shared tag names. Their text goes to the deepest open node,
		// checked row first, then section, group, language and content, and the method returns
		// before the level cascade runs.
		if (name.equalsIgnoreCase("CONFIG")) {	
			if (row != null) {
				row.key = text.toString();
			} else if (section != null) {
				section.title = text.toString();
			} else if (group != null) {
				group.id = text.toString();
			} else if (language != null) {
				language.title = text.toString(); 
			} else if (content != null) {
				content.query = text.toString();
			}
			return;
		} else if (name.equalsIgnoreCase("GLOBALID")) {	
			if (row != null) {
				row.globalId = text.toString();
			} else if (section != null) {
				// a section keeps no global id
			} else if (group != null) {
				group.title = text.toString();
			} 
			return;
		} 
		
		//language			
		if (language == null) {
			return;
		}

		if (name.equalsIgnoreCase("CODE")) {
			language.id = text.toString();	        	
		} else if (name.equalsIgnoreCase("LANGUAGE")) {
			// Each level falls back to its parent for an empty label: language.title takes
			// content.query, group.id takes language.title, section.title takes group.id, and
			// row.key takes section.title.
			if (StringUtils.isEmpty(language.title)) {
				language.title = content.query;
			}
			content.categories.add(language);  
			language = null; 	        	
		}      

		///group		
		if (group == null) {
			return;
		}

		if (name.equalsIgnoreCase("NAME")) {
			group.code = text.toString();	        	
		} else if (name.equalsIgnoreCase("LAYOUT")) {
			// If the text is not a whole number, such as "2x", the exception is swallowed and
			// layout keeps its previous value.
			try {
				group.layout = Integer.parseInt(text.toString());
			} catch (Exception e) {
			}
		} else if (name.equalsIgnoreCase("GROUP")) {
			if (StringUtils.isEmpty(group.id)) {
				group.id = language.title;
			}
			language.sections.add(group); 
			group = null;            	
		}

		///section		
		if (section == null) {
			return;
		}

		if (name.equalsIgnoreCase("HEADER")) {
			section.description = text.toString();
		} else if (name.equalsIgnoreCase("SECTION")) {
			if (StringUtils.isEmpty(section.title)) {
				section.title = group.id;
			}
			group.items.add(section); 
			section = null;     	
		}

		///row		
		if (row == null) {
			return;
		}	

		if (name.equalsIgnoreCase("TITLE")) {
			row.title = text.toString();
		} else if (name.equalsIgnoreCase("DETAILS")) {
			row.details = text.toString();	   
		} else if (name.equalsIgnoreCase("DISTANCE")) {
			row.distance = text.toString();
		} else if (name.equalsIgnoreCase("LOCATION")) {
			row.location = text.toString();	   
		} else if (name.equalsIgnoreCase("ENCODING")) {
			row.encoding = text.toString();
		} else if (name.equalsIgnoreCase("EXTRA")) {
			row.extra = text.toString();	   	   
		} else if (name.equalsIgnoreCase("TYPE")) {
			row.type = text.toString();	
		} else if (name.equalsIgnoreCase("TAG")) {
			row.filter = text.toString();	   	   
		} else if (name.equalsIgnoreCase("USER")) {
			row.user = text.toString();	
		} else if (name.equalsIgnoreCase("URL")) {
			row.url = text.toString();	   	   
		} else if (name.equalsIgnoreCase("THUMB")) {
			row.thumb = text.toString();	
		} else if (name.equalsIgnoreCase("IMAGE")) {
			row.image = text.toString();	   	   
		} else if (name.equalsIgnoreCase("BLOCKED")) {
			row.blocked = text.toString();				
		} else if (name.equalsIgnoreCase("DATE")) {            	
			// Dates must match yyyy-MM-dd'T'HH:mm:ss with no zone suffix and are read in the
			// central Europe zone. Text that does not parse leaves the field unchanged.
			SimpleDateFormat derivedDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");	
			try {
				derivedDateFormat.setTimeZone(DateUtils.centralEuropeTimeZone());
				row.date = derivedDateFormat.parse(text.toString());			
			} catch (ParseException e) {								
			}
		}  else if (name.equalsIgnoreCase("ENDDATE")) {            	
			SimpleDateFormat derivedDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");	
			try {
				derivedDateFormat.setTimeZone(DateUtils.centralEuropeTimeZone());
				row.endDate = derivedDateFormat.parse(text.toString());			
			} catch (ParseException e) {								
			}
		} else if (name.equalsIgnoreCase("ROW")) {	        	
			if (StringUtils.isEmpty(row.key)) {
				row.key = section.title;
			}        	
			section.rows.add(row); 
			row = null;    	
		} 
	}
}
