package app.results;

import java.util.ArrayList;
import java.util.List;

//
// Class RecordGroup. The personal home-page messages of one reply.
//
public class RecordGroup {
    public List<ReportEntry> entries = new ArrayList<>();
}
