/*
 * Stand-in for the results data server (the real one cannot be reached from here): a small HTTP server on
 * localhost that answers the results API (GET <path>?type=xml&apiuser=..&apikey=..&method=..&...) from the data
 * files in stubs/server/data. Every reply is computed from the request: records are filtered, ranked and sorted
 * here. Dates in the data files may be written relative to today as {today}, {today+N} or {today-N}.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DataServer {
    public static final int PORT = 8089;
    private static final File DATA = new File("stubs/server/data");
    private static final File FILES = new File("stubs/server/files");

    private final HttpServer http;

    private DataServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/api/data/", this::answer);
        http.createContext("/social/", DataServer::social);
        http.createContext("/", DataServer::serveFile);
        http.start();
    }

    public static DataServer start() throws IOException {
        return new DataServer(PORT);
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Data server on http://localhost:" + PORT + "/api/data/");
    }

    /* ---------------------------------------------------------------- requests */

    private void answer(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            if (q.getOrDefault("apikey", "").isEmpty() || q.getOrDefault("apiuser", "").isEmpty()) {
                status = 403;
                body = error("missing apiuser or apikey");
            } else {
                body = reply(q);
            }
        } catch (IllegalArgumentException e) {
            status = 400;
            body = error(e.getMessage());
        } catch (Exception e) {
            status = 500;
            body = error(e.toString());
        }
        send(exchange, status, "text/xml; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        if (contentType != null)
            exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length > 0 ? bytes.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // The other content the app fetches (RSS feeds, images, media): the files under stubs/server/files
    private static void serveFile(HttpExchange exchange) throws IOException {
        File file = new File(FILES, exchange.getRequestURI().getPath());
        send(exchange, file.isFile() ? 200 : 404, null, file.isFile() ? java.nio.file.Files.readAllBytes(file.toPath()) : new byte[0]);
    }

    /* ---------------------------------------------------------------- social networks (JSON from posts.xml) */

    // /social/<network>/...: the network's posts as its API returns them; Flickr by its method parameter
    private static void social(HttpExchange exchange) throws IOException {
        // Every network other than flickr is answered from posts.xml alone: the query string is
        // parsed here but never read for those networks, so access tokens, API keys, field lists
        // and page sizes make no difference. Unlike the Facebook, Instagram and YouTube APIs,
        // which reject a request that has no token or key, the stub never refuses one for that
        // reason.
        String network = exchange.getRequestURI().getPath().split("/")[2];
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String body;
        int status = 200;
        try {
            body = network.equals("flickr") ? flickr(q) : posts(network);
        } catch (Exception e) {
            status = 400;
            body = "{\"error\":" + json(e.getMessage()) + "}";
        }
        send(exchange, status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static String posts(String network) throws Exception {
        List<Element> posts = new ArrayList<>();
        for (Element p : records(load("posts.xml")))
            if (text(p, "Network").equals(network))
                posts.add(p);
        posts.sort(Comparator.comparing((Element p) -> dateTime(text(p, "Date"))).reversed());
        List<String> items = new ArrayList<>();
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        for (Element p : posts) {
            String time = utc.format(dateTime(text(p, "Date")));
            String id = json(text(p, "Id")), caption = json(text(p, "Text")), image = json(text(p, "Image"));
            if (network.equals("facebook"))
                items.add("{\"id\":" + id + ",\"message\":" + caption + ",\"created_time\":" + json(time + "+0000")
                        + ",\"from\":{\"name\":" + json(text(p, "Author")) + ",\"id\":" + json(text(p, "AuthorId")) + "},\"full_picture\":" + image + "}");
            else if (network.equals("instagram"))
                items.add("{\"id\":" + id + ",\"media_type\":\"IMAGE\",\"media_url\":" + image + ",\"permalink\":" + json(text(p, "Link"))
                        + ",\"caption\":" + caption + ",\"timestamp\":" + json(time + "+0000") + "}");
            else if (network.equals("youtube"))
                items.add("{\"snippet\":{\"title\":" + json(text(p, "Title")) + ",\"description\":" + caption + ",\"channelTitle\":" + json(text(p, "Author"))
                        + ",\"publishedAt\":" + json(time + "Z") + ",\"resourceId\":{\"videoId\":" + id + "},\"thumbnails\":{\"medium\":{\"url\":" + image
                        + "},\"standard\":{\"url\":" + image + "}}}}");
            else
                throw new IllegalArgumentException("unknown network " + network);
        }
        // Every matching post comes back in one list, and no paging object or next-page token is
        // added. The real YouTube and Graph APIs split long results into pages.
        return "{\"" + (network.equals("youtube") ? "items" : "data") + "\":[" + String.join(",", items) + "]}";
    }

    // Flickr: the collections with their sets, one set's info, or one set's photos
    private static String flickr(Map<String, String> q) throws Exception {
        // Only method and photoset_id are read here, so a missing Flickr api_key is never refused,
        // as the real Flickr API does. The farm and server values are always "1" and "100", and
        // each secret is "s" followed by the set or photo id. Real Flickr gives values that vary
        // from photo to photo, so image URLs built from these point into the stub's own files.
        String method = q.getOrDefault("method", "");
        Map<String, List<String>> collections = new java.util.LinkedHashMap<>();
        for (Element set : records(load("photosets.xml"))) {
            String id = text(set, "Id");
            NodeList photos = set.getElementsByTagName("Photo");
            if (method.equals("flickr.collections.getTree"))
                collections.computeIfAbsent(text(set, "Collection"), c -> new ArrayList<>()).add("{\"id\":" + json(id) + ",\"title\":"
                        + json(text(set, "Title")) + ",\"description\":" + json(text(set, "Description")) + "}");
            else if (!id.equals(q.get("photoset_id")))
                continue;
            else if (method.equals("flickr.photosets.getInfo"))
                return "{\"photoset\":{\"id\":" + json(id) + ",\"username\":" + json(text(set, "Owner")) + ",\"primary\":"
                        + json(text((Element) photos.item(0), "Id")) + ",\"secret\":\"s" + id + "\",\"farm\":\"1\",\"server\":\"100\",\"count_photos\":"
                        + photos.getLength() + ",\"count_views\":" + toInt(text(set, "Views")) + ",\"date_create\":"
                        + date(text(set, "Date")).getTimeInMillis() / 1000 + "}}";
            else if (method.equals("flickr.photosets.getPhotos")) {
                List<String> list = new ArrayList<>();
                for (int i = 0; i < photos.getLength(); i++) {
                    Element photo = (Element) photos.item(i);
                    list.add("{\"id\":" + json(text(photo, "Id")) + ",\"title\":" + json(text(photo, "Title"))
                            + ",\"farm\":\"1\",\"server\":\"100\",\"secret\":\"s" + text(photo, "Id") + "\"}");
                }
                return "{\"photoset\":{\"id\":" + json(id) + ",\"photo\":[" + String.join(",", list) + "]}}";
            }
        }
        if (!method.equals("flickr.collections.getTree"))
            throw new IllegalArgumentException("unknown method or photo set");
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, List<String>> c : collections.entrySet())
            list.add("{\"title\":" + json(c.getKey()) + ",\"set\":[" + String.join(",", c.getValue()) + "]}");
        return "{\"collections\":{\"collection\":[" + String.join(",", list) + "]}}";
    }

    private static Date dateTime(String text) {
        try {
            return new SimpleDateFormat("dd-MM-yyyy HH:mm").parse(text);
        } catch (java.text.ParseException e) {
            throw new IllegalStateException("bad date in data: " + text);
        }
    }

    private static String json(String s) {
        return "\"" + (s == null ? "" : s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")) + "\"";
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null)
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0)
                    q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        return q;
    }

    private String reply(Map<String, String> q) throws Exception {
        String method = q.getOrDefault("method", "");
        switch (method) {
            case "eventlist_upcoming":
                required(q, "company");
                return events(q, e -> true);
            case "eventinfo":
                return events(q, e -> text(e, "EventId").equals(required(q, "eventid")));
            case "search":
                return search(q);
            case "lateststandings":
                return standings(q, null);
            case "timingpointstandings":
                return standings(q, required(q, "time"));
            case "resultsinfo":
                return resultsInfo(q);
            case "trackerauth":
                return trackerAuth(q);
            case "apphomepage":
                return homepage(q);
            case "resultshistory":
                return history(q, true);
            case "registrationshistory":
                return history(q, false);
            case "videostreams":
                return streams(q);
            case "ibeacons":
                return write(load("beacons.xml")); // the organiser's beacon regions and beacons
            case "profilecreate":
            case "profilelogin":
            case "profileupdate":
            case "profilepassword":
                return member(method, q);
            default:
                throw new IllegalArgumentException("unknown method: " + method);
        }
    }

    static String required(Map<String, String> q, String name) {
        String value = q.get(name);
        if (value == null || value.isEmpty())
            throw new IllegalArgumentException("missing parameter: " + name);
        return value;
    }

    /* ---------------------------------------------------------------- events (format A) */

    private String events(Map<String, String> q, Predicate<Element> filter) throws Exception {
        Document data = load("events.xml");
        Document out = newData();
        for (Node settings = data.getDocumentElement().getFirstChild(); settings != null; settings = settings.getNextSibling())
            if (settings instanceof Element && !((Element) settings).getTagName().equals("Record"))
                out.getDocumentElement().appendChild(out.importNode(settings, true));
        for (Element event : records(data))
            if (filter.test(event))
                out.getDocumentElement().appendChild(out.importNode(event, true));
        return write(out);
    }

    private Element event(String eventId) throws Exception {
        for (Element event : records(load("events.xml")))
            if (text(event, "EventId").equals(eventId))
                return event;
        throw new IllegalArgumentException("unknown event: " + eventId);
    }

    /* ---------------------------------------------------------------- participants (format B) */

    private String search(Map<String, String> q) throws Exception {
        String eventId = required(q, "eventid");
        List<Element> found = new ArrayList<>();
        for (Element p : participants(eventId)) {
            boolean match;
            if (q.containsKey("search_onregid"))
                match = Arrays.asList(q.get("search_onregid").split(",")).contains(text(p, "OnRegId"));
            else if (q.containsKey("search_bib"))
                match = like(text(p, "Bib"), q.get("search_bib"));
            else if (q.containsKey("search_bibnameclub")) {
                String pattern = q.get("search_bibnameclub");
                match = like(text(p, "Bib"), pattern) || like(text(p, "FirstName") + " " + text(p, "LastName"), pattern)
                        || like(text(p, "LastName"), pattern) || like(text(p, "Club"), pattern);
            } else
                throw new IllegalArgumentException("missing search parameter");
            if (match)
                found.add(p);
        }
        if ("e.Pid ASC".equals(q.get("sortby")))
            found.sort(Comparator.comparing((Element p) -> toInt(text(p, "Bib"))));
        else
            found.sort(Comparator.comparing((Element p) -> text(p, "LastName")).thenComparing(p -> text(p, "FirstName")));
        return results(eventId, limit(found, q), null);
    }

    private String standings(Map<String, String> q, String timingPoint) throws Exception {
        String eventId = required(q, "eventid");
        String distance = q.get("distance"); // none: every distance
        String sex = q.get("sex"), category = q.get("category"), ncCategory = q.get("nccategory");
        List<Element> list = new ArrayList<>();
        for (Element p : participants(eventId))
            if ((distance == null || text(p, "Distance").equals(distance)) && (sex == null || text(p, "Gender").equals(sex))
                    && (category == null || text(p, "Category").equals(category))
                    && (ncCategory == null || text(p, "NCCategory").equals(ncCategory))
                    && (timingPoint == null || split(p, timingPoint) != null))
                list.add(p);
        list.sort(timingPoint == null ? standing() : Comparator.comparing((Element p) -> seconds(text(split(p, timingPoint), "TimeRace"))));
        return results(eventId, limit(list, q), timingPoint);
    }

    private String resultsInfo(Map<String, String> q) throws Exception {
        String eventId = required(q, "eventid");
        String ids = required(q, "search_onregid");
        List<Element> found = new ArrayList<>();
        if (ids.equals("leaders")) {
            // leaders=<count>:<count>|S_<sex>*<count>|S_<sex>...: the first of each gender
            for (String part : required(q, "leaders").split("\\|"))
                if (part.startsWith("S_")) {
                    String[] sexCount = part.substring(2).split("\\*");
                    List<Element> gender = new ArrayList<>();
                    for (Element p : participants(eventId))
                        if (text(p, "Gender").equals(sexCount[0]))
                            gender.add(p);
                    gender.sort(standing());
                    found.addAll(gender.subList(0, Math.min(gender.size(), sexCount.length > 1 ? toInt(sexCount[1]) : 1)));
                }
        } else {
            List<String> wanted = Arrays.asList(ids.split(","));
            for (Element p : participants(eventId))
                if (wanted.contains(text(p, "OnRegId"))
                        && (!text(p, "AllowPublic").equals("0") || text(p, "PublicPin").equals(q.get("publicpin"))))
                    found.add(p);
        }
        return results(eventId, found, null);
    }

    private List<Element> participants(String eventId) throws Exception {
        event(eventId);
        List<Element> list = new ArrayList<>();
        for (Element p : records(load("participants.xml")))
            if (text(p, "EventId").equals(eventId))
                list.add(p);
        return list;
    }

    // Finished first by time; then those on the course, furthest first
    private static Comparator<Element> standing() {
        return Comparator.comparing((Element p) -> seconds(text(p, "Time")) > 0 ? 0 : 1)
                .thenComparing(p -> -toInt(text(p, "DistanceCompleted")))
                .thenComparing(p -> seconds(text(p, "Time")) > 0 ? seconds(text(p, "Time")) : Integer.MAX_VALUE);
    }

    private static List<Element> limit(List<Element> list, Map<String, String> q) {
        int records = toInt(q.getOrDefault("records", "0")); // none or 0: all
        return list.subList(0, records > 0 ? Math.min(list.size(), records) : list.size());
    }

    // The records with their ranks among all, their gender and their category, computed from the finish times
    private String results(String eventId, List<Element> list, String timingPoint) throws Exception {
        List<Element> all = participants(eventId);
        Document out = newData();
        Element info = add(out, out.getDocumentElement(), "Info", null);
        add(out, info, "Event", text(event(eventId), "Title"));
        int rank = 0;
        for (Element p : list) {
            Element r = (Element) out.importNode(p, true);
            r.removeChild(r.getElementsByTagName("EventId").item(0));
            if (r.getElementsByTagName("PublicPin").getLength() > 0)
                r.removeChild(r.getElementsByTagName("PublicPin").item(0));
            boolean finished = seconds(text(p, "Time")) > 0;
            add(out, r, "Rank", finished || timingPoint != null ? String.valueOf(++rank) : "");
            add(out, r, "RankAll", rankAmong(all, p, "Distance"));
            add(out, r, "RankSex", rankAmong(all, p, "Distance", "Gender"));
            add(out, r, "RankCat", rankAmong(all, p, "Distance", "Category"));
            add(out, r, "StartersAll", startersAmong(all, p, "Distance"));
            add(out, r, "StartersSex", startersAmong(all, p, "Distance", "Gender"));
            add(out, r, "StartersCat", startersAmong(all, p, "Distance", "Category"));
            out.getDocumentElement().appendChild(r);
        }
        return write(out);
    }

    private static String rankAmong(List<Element> all, Element p, String... keys) {
        if (seconds(text(p, "Time")) <= 0)
            return "0";
        int rank = 1;
        for (Element other : all)
            if (same(other, p, keys) && seconds(text(other, "Time")) > 0 && seconds(text(other, "Time")) < seconds(text(p, "Time")))
                rank++;
        return String.valueOf(rank);
    }

    private static String startersAmong(List<Element> all, Element p, String... keys) {
        int count = 0;
        for (Element other : all)
            if (same(other, p, keys))
                count++;
        return String.valueOf(count);
    }

    private static boolean same(Element a, Element b, String... keys) {
        for (String key : keys)
            if (!text(a, key).equals(text(b, key)))
                return false;
        return true;
    }

    private static Element split(Element p, String id) {
        NodeList times = p.getElementsByTagName("Times");
        if (times.getLength() > 0)
            for (Node t = times.item(0).getFirstChild(); t != null; t = t.getNextSibling())
                if (t instanceof Element && text((Element) t, "Id").equals(id))
                    return (Element) t;
        return null;
    }

    // "%" matches any run of characters, everything else itself, ignoring case
    static boolean like(String value, String pattern) {
        String regex = String.join(".*", Arrays.stream(pattern.split("%", -1)).map(Pattern::quote).toArray(String[]::new));
        return Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(value).matches();
    }

    /* ---------------------------------------------------------------- tracker schedules (format C) */

    private String trackerAuth(Map<String, String> q) throws Exception {
        String eventId = required(q, "eventid"), trackerId = required(q, "trackerid");
        Document out = newData();
        Element info = add(out, out.getDocumentElement(), "Info", null);
        add(out, info, "Event", text(event(eventId), "Title"));
        for (Element t : records(load("trackers.xml")))
            if (text(t, "EventId").equals(eventId) && text(t, "TrackerId").equals(trackerId)) {
                Element r = (Element) out.importNode(t, true);
                r.removeChild(r.getElementsByTagName("EventId").item(0));
                out.getDocumentElement().appendChild(r);
            }
        return write(out);
    }

    /* ---------------------------------------------------------------- home page, histories, streams (format F) */

    // The event's general messages, and for a registered participant one about their own race first
    private String homepage(Map<String, String> q) throws Exception {
        String eventId = required(q, "eventid"), onRegId = q.getOrDefault("onregid", "0");
        Document out = newData();
        for (Element p : participants(eventId))
            if (text(p, "OnRegId").equals(onRegId)) {
                Document ranked = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
                        new org.xml.sax.InputSource(new java.io.StringReader(results(eventId, List.of(p), null))));
                Element r = records(ranked).get(0);
                Element entry = add(out, out.getDocumentElement(), "Record", null);
                add(out, entry, "Type", "ENTRY");
                boolean finished = seconds(text(r, "Time")) > 0;
                add(out, entry, "Line1", (finished ? "Well done, " : "Good luck, ") + text(r, "FirstName") + "!");
                add(out, entry, "Size1", "28");
                add(out, entry, "Line2", text(r, "DistanceTitle") + (finished ? " " + text(r, "Time") : " #" + text(r, "Bib")));
                add(out, entry, "Size2", "22");
                if (finished) {
                    add(out, entry, "Line3", "Rank " + text(r, "RankAll") + " of " + text(r, "StartersAll"));
                    add(out, entry, "Size3", "18");
                }
            }
        for (Element message : records(load("homepage.xml")))
            if (text(message, "EventId").equals(eventId)) {
                Element r = (Element) out.importNode(message, true);
                r.removeChild(r.getElementsByTagName("EventId").item(0));
                out.getDocumentElement().appendChild(r);
            }
        return write(out);
    }

    // A member's finished races (results) or their other registrations, newest first
    private String history(Map<String, String> q, boolean results) throws Exception {
        String identityId = required(q, "identityid");
        List<Element[]> rows = new ArrayList<>();
        for (Element m : records(load("members.xml")))
            if (text(m, "IdentityId").equals(identityId))
                for (Element p : records(load("participants.xml")))
                    if (text(p, "OnRegId").equals(text(m, "OnRegId")) && (seconds(text(p, "Time")) > 0) == results)
                        rows.add(new Element[] { event(text(p, "EventId")), p });
        rows.sort(Comparator.comparing((Element[] r) -> date(text(r[0], "Date").substring(0, 10))).reversed());
        Document out = newData();
        for (Element[] r : rows) {
            Element record = add(out, out.getDocumentElement(), "Record", null);
            add(out, record, "EventId", text(r[0], "EventId"));
            add(out, record, "EventDate", text(r[0], "Date"));
            add(out, record, "EventName", text(r[0], "Title"));
            add(out, record, "OnRegId", text(r[1], "OnRegId"));
            add(out, record, "Distance", text(r[1], "Distance"));
            add(out, record, "DistanceTitle", text(r[1], "DistanceTitle"));
            add(out, record, "Time", text(r[1], "Time"));
            add(out, record, "Rank", results ? rankAmong(participants(text(r[0], "EventId")), r[1], "Distance") : "0");
        }
        return write(out);
    }

    private String streams(Map<String, String> q) throws Exception {
        String eventId = required(q, "eventid");
        event(eventId);
        Document out = newData();
        for (Element stream : records(load("streams.xml")))
            if (text(stream, "EventId").equals(eventId)) {
                Element r = (Element) out.importNode(stream, true);
                r.removeChild(r.getElementsByTagName("EventId").item(0));
                out.getDocumentElement().appendChild(r);
            }
        return write(out);
    }

    /* ---------------------------------------------------------------- members (a plain stand-in sign-in) */

    // The accounts created while the server runs, by e-mail: the request's fields, an identity id and a token
    private final Map<String, Map<String, String>> accounts = new HashMap<>();

    private synchronized String member(String method, Map<String, String> q) throws Exception {
        Map<String, String> account;
        if (method.equals("profilecreate")) {
            if (accounts.containsKey(required(q, "email").toLowerCase()))
                return error("Duplicate account: this e-mail address exists already");
            account = new HashMap<>(q);
            account.put("identityid", "M-" + (900 + accounts.size()));
            for (Element m : records(load("members.xml")))
                if (text(m, "Email").equalsIgnoreCase(q.get("email")))
                    account.put("identityid", text(m, "IdentityId"));
            account.put("membertoken", java.util.UUID.randomUUID().toString());
            accounts.put(q.get("email").toLowerCase(), account);
        } else if (method.equals("profilelogin")) {
            account = accounts.get(required(q, "email").toLowerCase());
            if (account == null || !account.get("password").equals(q.get("password")))
                return error("Wrong e-mail or password");
        } else {
            account = null;
            for (Map<String, String> a : accounts.values())
                if (a.get("identityid").equals(q.get("identityid")) && a.get("membertoken").equals(q.get("membertoken")))
                    account = a;
            if (account == null)
                return error("Unknown member");
            if (method.equals("profilepassword"))
                account.put("password", required(q, "newpassword"));
            else if (!required(q, "email").equalsIgnoreCase(account.get("email"))) {
                if (accounts.containsKey(q.get("email").toLowerCase()))
                    return error("Duplicate account: this e-mail address exists already");
                accounts.remove(account.get("email").toLowerCase());
                account.put("email", q.get("email"));
                accounts.put(q.get("email").toLowerCase(), account);
            }
        }
        Document out = newData();
        Element r = add(out, out.getDocumentElement(), "Record", null);
        add(out, r, "recordid", String.valueOf(900 + new ArrayList<>(accounts.values()).indexOf(account)));
        for (String name : new String[] { "identityid", "firstname", "lastname", "sex", "dateofbirth", "nation", "email", "membertoken" })
            add(out, r, name, account.getOrDefault(name, ""));
        add(out, r, "validated", "1");
        return write(out);
    }

    /* ---------------------------------------------------------------- XML and dates */

    private static Document load(String name) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(DATA, name));
    }

    private static Document newData() throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        doc.appendChild(doc.createElement("Data"));
        return doc;
    }

    private static List<Element> records(Document doc) {
        List<Element> list = new ArrayList<>();
        for (Node n = doc.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && ((Element) n).getTagName().equals("Record"))
                list.add((Element) n);
        return list;
    }

    private static Element add(Document doc, Element parent, String name, String text) {
        Element e = doc.createElement(name);
        if (text != null)
            e.setTextContent(text);
        parent.appendChild(e);
        return e;
    }

    // The text of the first direct child element with this name, or ""
    static String text(Element e, String name) {
        if (e != null)
            for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
                if (n instanceof Element && ((Element) n).getTagName().equals(name))
                    return relativeDates(n.getTextContent().trim());
        return "";
    }

    private static String write(Document doc) throws Exception {
        StringWriter writer = new StringWriter();
        javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.transform(new DOMSource(doc), new StreamResult(writer));
        return relativeDates(writer.toString());
    }

    private static String error(String message) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Data><Error>" + message.replace("<", "&lt;") + "</Error></Data>";
    }

    private static Calendar today() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    static String relativeDates(String s) {
        Matcher m = Pattern.compile("\\{today([+-]\\d+)?\\}").matcher(s);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            Calendar day = today();
            day.add(Calendar.DAY_OF_MONTH, m.group(1) != null ? Integer.parseInt(m.group(1)) : 0);
            m.appendReplacement(out, new SimpleDateFormat("dd-MM-yyyy").format(day.getTime()));
        }
        return m.appendTail(out).toString();
    }

    private static Calendar date(String text) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat("dd-MM-yyyy").parse(text));
        } catch (java.text.ParseException e) {
            throw new IllegalStateException("bad date in data: " + text);
        }
        return c;
    }

    static int seconds(String duration) {
        int value = 0;
        if (duration.isEmpty())
            return 0;
        for (String part : duration.split(":"))
            value = value * 60 + toInt(part);
        return value;
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
