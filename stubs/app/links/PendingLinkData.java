/*
 * Stand-in for Firebase Dynamic Links' pending link data (not served here): the link a dynamic link carried.
 */
package app.links;

public class PendingLinkData {
    public Link linkInfo;

    public static class Link {
        public String url;
    }
}
