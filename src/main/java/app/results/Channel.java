package app.results;

import java.util.ArrayList;
import java.util.List;

//
// Class Channel. The items of an RSS news feed.
//
public class Channel {
    public List<Item> items = new ArrayList<>();

    public class Item {
        public String title = "", url = "", guid = "", creator = "", pubDate = "";
        // image: the medium (thumbnail) image, imageUri: the large one
        public String image = "", imageUri = "";
        public String description = "", contentEncoded = "";

        public void setLink(String link) {
            url = link;
        }

        public String getId() {
            return guid.length() > 0 ? guid : url;
        }
    }
}
