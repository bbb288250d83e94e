/*
 * Parcelable social media post with text fields, a date, counters and a numeric sourceType.
 * Setters clean incoming values before storing them. The two date formats are not parceled and are
 * rebuilt by their field initializers, using the default locale.
 */
package app.results;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SocialPost implements Parcelable {

	public Date date = null;
	public String title = "";
	public String subtitle = "";
	public String author = "";
	public String category = "";
	public String url = "";
	public String description = "";	
	public String caption = "";
	public String text = "";
	public String location = "";	
	public String imageUrl = "";	
	public String language = "";
	public int count = 0;
	public int position = 0;	
	public int sourceType = 6;
    public SimpleDateFormat timeFormat = new SimpleDateFormat("MMMM d, HH:mm");
    public SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM d, yyyy");

	public SocialPost(Parcel in) {
		date = (Date) in.readValue(Date.class.getClassLoader());
		title = in.readString();
		subtitle = in.readString();
		author = in.readString();
		category = in.readString();
		url = in.readString();
		description = in.readString();
		caption = in.readString();
		text = in.readString();
		location = in.readString();
		imageUrl = in.readString();
		language = in.readString();
		count = in.readInt();
		position = in.readInt();
		sourceType = in.readInt();
	}

	public SocialPost(int type) {
		sourceType = type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeValue(date);
		out.writeString(title);
		out.writeString(subtitle);
		out.writeString(author);
		out.writeString(category);
		out.writeString(url);
		out.writeString(description);
		out.writeString(caption);
		out.writeString(text);
		out.writeString(location);
		out.writeString(imageUrl);
		out.writeString(language);
		out.writeInt(count);
		out.writeInt(position);
		out.writeInt(sourceType);
	}
	
	/**
	 * Only for sourceType 0, the title is cut after its first underscore. For example, 123_Hello
	 * returns Hello, while _Hello is kept whole because the underscore sits at index 0.
	 */
	public String getTitle() {
		if (sourceType == 0 && title.length() > 0) {
			int p = title.indexOf("_");
			if (p > 0) {
				return title.substring(p+1);
			}
		}
		return title;
	}

	/**
	 * Maps the numeric source codes 0 to 4 to lowercase source names. Any other code, including
	 * the default 6, gives an empty string.
	 */
	public String getSourceName() {
		switch (sourceType) {
		case 1:
			return "twitter";

		case 0:
			return "facebook";

		case 2:
			return "instagram";			

		case 3:
			return "youtube";			

		case 4:
			return "flickr";						

		default:
			return "";
		}
	}
	
	public void setAuthor(String author) {
		// Trims the author name and removes every U+2800 character. A null author throws.
		this.author = author.trim().replace("\u2800", "");
	}
	
	public void setText(String text) {		
		// Pairs of newlines are replaced one pair at a time without overlap, so three line breaks
		// become two rather than one.
		this.text = text.replace("\n\n", "\n");
	}	
	
	public void setImageUrl(String url) {
		// Every http: becomes https:. An address that already starts with https: is unchanged,
		// because https: does not contain http:.
		this.imageUrl = url.replace("http:", "https:");
	}
	
	public void setUrl(String url) {
		this.url = url.replace("http:", "https:");
	}
	
    public static final Parcelable.Creator<SocialPost> CREATOR = new Parcelable.Creator() {

        @Override
        public Object createFromParcel(Parcel in) {          
        	return new SocialPost(in);
        }

        @Override
        public SocialPost[] newArray(int size) {
            return new SocialPost[size];
        }
    };	
}
