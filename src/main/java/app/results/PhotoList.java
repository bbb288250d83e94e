package app.results;

import java.util.ArrayList;
import java.util.List;

//
// Class PhotoList. The video streams of an event: one row (title, url) each.
//
public class PhotoList {
    public List<MenuItem2> items = new ArrayList<>();
}
