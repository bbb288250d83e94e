package util;

import android.net.Uri;

public final class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static String firstNonEmpty(String first, String second) {
        return !isEmpty(first) ? first : second;
    }

    // 0 for a missing or non-numeric value
    public static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }

    public static boolean toBoolean(String s) {
        return s != null && (s.equals("1") || s.equalsIgnoreCase("true") || s.equalsIgnoreCase("yes"));
    }

    // The last part of a path or URL, as a label for the analytics
    public static String lastSegment(String url) {
        if (isEmpty(url))
            return "";
        String s = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        return s.substring(s.lastIndexOf('/') + 1);
    }

    // The host of a URL, or the text itself when it has none
    public static String getDomain(String url) {
        String host = isEmpty(url) ? null : Uri.parse(url).getHost();
        return host != null ? host : url;
    }

    // A page id as an analytics id: lower case, without spaces
    public static String normalize(String s) {
        return isEmpty(s) ? "" : s.trim().toLowerCase().replaceAll("\\s+", "_");
    }

    // A post's author: the account name, else the page's config key
    public static String formatAuthor(String name, String fallback) {
        return isEmpty(name) ? fallback : name;
    }
}
