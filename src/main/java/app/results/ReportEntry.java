package app.results;

//
// Class ReportEntry. One personal home-page message: its type, overlay image and up to three lines with their text sizes (dp).
//
public class ReportEntry {
    public String type = "", imageUrl = "", line1 = "", line2 = "", line3 = "";
    public int size1 = 0, size2 = 0, size3 = 0;
}
