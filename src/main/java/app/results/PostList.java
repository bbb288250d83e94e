/*
 * Parcelable list of SocialPost objects tagged with a source type. The type defaults to 6, the
 * same default as SocialPost.sourceType.
 */
package app.results;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PostList implements Parcelable {	
	
	public int type = 6;
	public List<SocialPost> posts = new ArrayList<SocialPost>();

	public PostList(Parcel in) {
		type = in.readInt();
		// Entries are appended to the already created empty list, using SocialPost's class loader
		// to rebuild them.
		in.readList(posts, SocialPost.class.getClassLoader());
	}

	public PostList(int type) {
		this.type = type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(type);
		out.writeList(posts);
	}
	
    public static final Parcelable.Creator<PostList> CREATOR = new Parcelable.Creator() {

        @Override
        public Object createFromParcel(Parcel in) {          
        	return new PostList(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new PostList[size];
        }
    };	
}
