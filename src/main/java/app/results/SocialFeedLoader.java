/*
 * Loads one of five kinds of data off the UI thread for an Android screen, with the kind fixed by
 * whichever constructor ran. Kinds 0, 1, 2 and 4 fetch XML over HTTP and hand it to SAX handlers,
 * which fill a catalog, record group or photo list. Kind 3 reads row 0 of a SubSection and loads a
 * social feed, either as JSON through fetchText or through twitter4j, into a PostList. The three
 * Object fields change role by kind: two hold the inputs, and the third, unused as input, caches
 * the last delivered result. The Loader lifecycle reads that cache in onStartLoading, fills it in
 * deliverResult and clears it in onReset.
 */
package app.results;

import android.content.Context;
import android.util.Log;

import app.metrics.RemoteConfigHelper;
import app.res.Bools;
import app.res.StringIds;

import dk.jaldedex.common.activities.BaseActivity;
import dk.jaldedex.common.activities.SocialActivity;

import androidx.loader.content.AsyncTaskLoader;

import util.StringUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import twitter4j.MediaEntity;
import twitter4j.Query;
import twitter4j.QueryResult;
import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Loader shared by several screens; {@code kind} selects what is loaded:
 * 0 = beacon catalog, 1 = catalog, 2 = record group, 3 = social feed, 4 = photo list.
 */
public class SocialFeedLoader
extends AsyncTaskLoader
{
    /**
     * Set once by a constructor; every overridden method switches on it, and any value other than
     * 0 to 3 takes the default branch, which is the photo list path.
     */
    public final int kind;
    /**
     * For kinds 0, 1, 2 and 4 this is the BaseActivity used for the network check and error
     * dialogs; for kind 3 it is the cache of the last PostList.
     */
    public Object activity;
    /**
     * For kind 2 the UserProfile, for kind 3 the SocialActivity; for kinds 0, 1 and 4 the cache of
     * the last result.
     */
    public Object source;
    /**
     * For kinds 0, 1 and 4 the URL string, for kind 3 the SubSection whose row 0 picks the feed;
     * for kind 2 the cache of the last RecordGroup.
     */
    public Object request;

    /**
     * Social-feed constructor; the cast throws at construction if the context is not a
     * SocialActivity, and the cache field activity starts null, so the first start forces a load.
     */
    public SocialFeedLoader(Context context, SubSection section)
    {
        super(context);
        this.kind = 3;
        this.source = (SocialActivity) context;
        this.request = section;
    }

    /**
     * Stores each result in the kind's cache field before forwarding it, and forwards only while
     * started, so a result arriving while stopped is kept and handed out by the next
     * onStartLoading.
     */
    @Override
    public void deliverResult(Object result)
    {
        switch (this.kind)
        {
        case 0: {
            BeaconCatalog catalog = (BeaconCatalog) result;
            this.source = catalog;
            if (isStarted()) {
                super.deliverResult(catalog);
            }
            return;
        }
        case 1: {
            Catalog catalog = (Catalog) result;
            this.source = catalog;
            if (isStarted()) {
                super.deliverResult(catalog);
            }
            return;
        }
        case 2: {
            RecordGroup group = (RecordGroup) result;
            this.request = group;
            if (isStarted()) {
                super.deliverResult(group);
            }
            return;
        }
        // loadInBackground can return null here, which leaves the cache null and makes the next
        // start load again.
        case 3: {
            PostList postList = (PostList) result;
            this.activity = postList;
            if (isStarted()) {
                super.deliverResult(postList);
            }
            return;
        }
        default: {
            PhotoList photoList = (PhotoList) result;
            this.source = photoList;
            if (isStarted()) {
                super.deliverResult(photoList);
            }
            return;
        }
        }
    }

    /**
     * Cancels any running load, then drops the cached result so that a later start always fetches
     * afresh.
     */
    @Override
    protected void onReset()
    {
        switch (this.kind)
        {
        case 0:
            stopLoading();
            if (this.source != null) {
                this.source = null;
            }
            return;
        case 1:
            stopLoading();
            if (this.source != null) {
                this.source = null;
            }
            return;
        case 2:
            stopLoading();
            if (this.request != null) {
                this.request = null;
            }
            return;
        case 3:
            stopLoading();
            if (this.activity != null) {
                this.activity = null;
            }
            return;
        default:
            stopLoading();
            if (this.source != null) {
                this.source = null;
            }
            return;
        }
    }

    /**
     * Hands back the cached result at once if there is one, then reloads only when content was
     * flagged as changed or nothing is cached.
     */
    @Override
    protected void onStartLoading()
    {
        switch (this.kind)
        {
        case 0: {
            BeaconCatalog catalog = (BeaconCatalog) this.source;
            if (catalog != null)
            {
                this.source = catalog;
                if (isStarted()) {
                    super.deliverResult(catalog);
                }
            }
            // takeContentChanged clears the flag as it reads it, so one onContentChanged call
            // causes exactly one extra forceLoad; for example, a cached catalog with no change
            // flag gives a redelivery and no network call.
            if (takeContentChanged() || this.source == null) {
                forceLoad();
            }
            return;
        }
        case 1: {
            Catalog catalog = (Catalog) this.source;
            if (catalog != null)
            {
                this.source = catalog;
                if (isStarted()) {
                    super.deliverResult(catalog);
                }
            }
            if (takeContentChanged() || this.source == null) {
                forceLoad();
            }
            return;
        }
        case 2: {
            RecordGroup group = (RecordGroup) this.request;
            if (group != null)
            {
                this.request = group;
                if (isStarted()) {
                    super.deliverResult(group);
                }
            }
            if (takeContentChanged() || this.request == null) {
                forceLoad();
            }
            return;
        }
        case 3: {
            PostList postList = (PostList) this.activity;
            if (postList != null)
            {
                this.activity = postList;
                if (isStarted()) {
                    super.deliverResult(postList);
                }
            }
            if (takeContentChanged() || this.activity == null) {
                forceLoad();
            }
            return;
        }
        default: {
            PhotoList photoList = (PhotoList) this.source;
            if (photoList != null)
            {
                this.source = photoList;
                if (isStarted()) {
                    super.deliverResult(photoList);
                }
            }
            if (takeContentChanged() || this.source == null) {
                forceLoad();
            }
            return;
        }
        }
    }

    /**
     * All kinds only cancel the pending background task; the cache is untouched here and is
     * cleared in onReset.
     */
    @Override
    public void stopLoading()
    {
        switch (this.kind)
        {
        case 0:
            cancelLoad();
            return;
        case 1:
            cancelLoad();
            return;
        case 2:
            cancelLoad();
            return;
        case 3:
            cancelLoad();
            return;
        default:
            cancelLoad();
            return;
        }
    }

    /**
     * Runs on the loader's worker thread; each XML kind starts from an empty result object and
     * returns it unchanged when offline or when any step throws.
     */
    @Override
    public Object loadInBackground()
    {
        switch (this.kind)
        {
        case 0: {
            BeaconCatalog catalog = new BeaconCatalog();
            try
            {
                if (((BaseActivity) this.activity).isNetworkAvailable())
                {
                    // A new parser per load, so no parser state carries over between loads.
                    XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
                    // Resolves every external entity, such as a DTD reference, to empty text, so
                    // the parser never fetches anything beyond the one URL.
                    xmlReader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
                    // The handler builds its result in container, which is read only after parse
                    // returns normally.
                    ResultsXmlParser parser = new ResultsXmlParser(0);
                    xmlReader.setContentHandler(parser);
                    URL url = new URL((String) this.request);
                    xmlReader.parse(new InputSource(openStream(url)));
                    // A thrown parse skips this assignment, leaving the empty catalog from the
                    // first line of the branch.
                    catalog = (BeaconCatalog) parser.container;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return catalog;
        }
        case 1: {
            Catalog catalog = new Catalog();
            try
            {
                if (((BaseActivity) this.activity).isNetworkAvailable())
                {
                    XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
                    xmlReader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
                    xmlReader.setContentHandler(new ContentXmlHandler());
                    URL url = new URL((String) this.request);
                    xmlReader.parse(new InputSource(openStream(url)));
                    // The handler publishes its result through a static field; a null there keeps
                    // the empty catalog.
                    Catalog content = ContentXmlHandler.content;
                    if (content != null) {
                        catalog = content;
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                ((BaseActivity) this.activity).showErrorDialog(StringIds.results_parser_error_title, StringIds.results_parser_error_message, "results_parser_error");
            }
            return catalog;
        }
        case 2: {
            RecordGroup group = new RecordGroup();
            try
            {
                if (((BaseActivity) this.activity).isNetworkAvailable())
                {
                    XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
                    xmlReader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
                    MultiModeParser parser = new MultiModeParser(0);
                    xmlReader.setContentHandler(parser);
                    // The request URL comes from the profile held in source, not from request,
                    // which serves as this kind's cache.
                    String homepageUrl = ((UserProfile) this.source).buildHomepageUrl();
                    URL url = new URL(homepageUrl);
                    xmlReader.parse(new InputSource(openStream(url)));
                    group = (RecordGroup) parser.current;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return group;
        }
        case 3:
            // Dispatches on the type string of row 0; the comparison is case-sensitive, so
            // "Twitter" matches none of the branches.
            if (((SocialActivity) this.source).isNetworkAvailable())
            {
                if (((SubSection) this.request).getRow(0).type.equals("facebook")) {
                    return loadFacebookPosts();
                }
                if (((SubSection) this.request).getRow(0).type.equals("twitter")) {
                    return loadTwitterPosts();
                }
                if (((SubSection) this.request).getRow(0).type.equals("instagram")) {
                    return loadInstagramPosts();
                }
                if (((SubSection) this.request).getRow(0).type.equals("youtube")) {
                    return loadYouTubePosts();
                }
                if (((SubSection) this.request).getRow(0).type.equals("flickr")) {
                    return loadFlickrPosts();
                }
            }
            // Reached when offline or when the type matches no branch; deliverResult then caches
            // null.
            return null;
        default: {
            PhotoList photoList = new PhotoList();
            try
            {
                if (((BaseActivity) this.activity).isNetworkAvailable())
                {
                    XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
                    xmlReader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
                    // Same handler class as kind 2 but started with mode 3, and its current object
                    // is taken as a PhotoList.
                    MultiModeParser parser = new MultiModeParser(3);
                    xmlReader.setContentHandler(parser);
                    URL url = new URL((String) this.request);
                    xmlReader.parse(new InputSource(openStream(url)));
                    photoList = (PhotoList) parser.current;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return photoList;
        }
        }
    }

    @Override
    public void onCanceled(Object result)
    {
        // Canceled results hold nothing that needs releasing.
    }

    /**
     * Opens a GET request and returns the body stream only for HTTP 200; any other status or an
     * exception yields null, which goes straight to the parser, and the caller's catch then keeps
     * the empty result.
     */
    public InputStream openStream(URL url)
    {
        InputStream stream = null;
        switch (this.kind)
        {
        case 0:
            try
            {
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // Read timeout of 10 s and connect timeout of 15 s.
                connection.setReadTimeout(10000);
                connection.setConnectTimeout(15000);
                connection.setRequestMethod("GET");
                connection.setDoInput(true);
                connection.setUseCaches(true);
                connection.connect();
                if (connection.getResponseCode() == 200) {
                    stream = connection.getInputStream();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return stream;
        case 1:
            try
            {
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setReadTimeout(10000);
                connection.setConnectTimeout(15000);
                connection.setRequestMethod("GET");
                // Kind 1 alone sends a User-agent header, and it also drops exceptions without
                // printing them.
                connection.setRequestProperty("User-agent", "mozilla");
                connection.setDoInput(true);
                connection.setUseCaches(true);
                connection.connect();
                if (connection.getResponseCode() == 200) {
                    stream = connection.getInputStream();
                }
            }
            catch (Exception e) {}
            return stream;
        case 2:
            try
            {
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setReadTimeout(10000);
                connection.setConnectTimeout(15000);
                connection.setRequestMethod("GET");
                connection.setDoInput(true);
                connection.setUseCaches(true);
                connection.connect();
                if (connection.getResponseCode() == 200) {
                    stream = connection.getInputStream();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return stream;
        default:
            try
            {
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setReadTimeout(10000);
                connection.setConnectTimeout(15000);
                connection.setRequestMethod("GET");
                connection.setDoInput(true);
                connection.setUseCaches(true);
                connection.connect();
                if (connection.getResponseCode() == 200) {
                    stream = connection.getInputStream();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return stream;
        }
    }

    /**
     * Returns the whole response body as text, or an empty string on a non-200 status or any
     * error; callers then fail on JSON parsing and handle that in their own catch.
     */
    public String fetchText(URL url)
    {
        InputStream inputStream;
        try
        {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.setUseCaches(true);
            connection.connect();
            if (connection.getResponseCode() == 200) {
                inputStream = connection.getInputStream();
            } else {
                inputStream = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            inputStream = null;
        }
        if (inputStream != null)
        {
            try
            {
                // Uses the row's encoding when it is non-empty and falls back to ISO-8859-1, so
                // UTF-8 feeds need that field set.
                String charset = ((SubSection) this.request).getRow(0).encoding.length() > 0 ? ((SubSection) this.request).getRow(0).encoding : "iso-8859-1";
                // The 8-character buffer only sizes reads; readLine still returns complete lines.
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, charset), 8);
                StringBuilder builder = new StringBuilder();
                while (true)
                {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    // Line endings are normalized: "a\r\nb" comes back as "a\nb\n", with a
                    // trailing newline always added.
                    builder.append(line + "\n");
                }
                inputStream.close();
                return builder.toString();
            }
            catch (Exception e)
            {
                Log.e("StringBuilding", "Error converting result " + e.toString());
            }
        }
        return "";
    }

    /**
     * Builds a type-0 PostList from the JSON data array; a failure to fetch or find the array
     * shows the error dialog and returns the empty list.
     */
    public PostList loadFacebookPosts()
    {
        PostList postList = new PostList(0);
        MenuItem2 item = ((SubSection) this.request).getRow(0);
        JSONArray data;
        SimpleDateFormat format;
        try
        {
            // Encodes the row URL, swaps the placeholder token for the RemoteConfigHelper value,
            // then restores the escapes for : / ? = & % @ so those characters survive. Space stays
            // "+" and # stays "%23". "%25" is restored after the others, so an input "%3A" encodes
            // to "%253A", skips the "%3A" step and returns to "%3A" rather than ":".
            String url = URLEncoder.encode(item.url, "utf-8").replace("FBK", RemoteConfigHelper.decryptString("BL_FBK")).replaceAll("%3A", ":").replaceAll("%2F", "/").replaceAll("%3F", "?").replaceAll("%3D", "=").replaceAll("%26", "&").replaceAll("%25", "%").replaceAll("%40", "@");
            String json = fetchText(new URL(url));
            data = new JSONObject(json).getJSONArray("data");
            // The zzz pattern expects a parseable zone after the seconds; a timestamp it cannot
            // parse throws, and only that entry is skipped.
            format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:sszzz");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ((SocialActivity) this.source).showErrorDialog(StringIds.social_parser_error_title, StringIds.social_parser_error_message, "social_parser_error");
            return postList;
        }
        try
        {
            for (int i = 0; i < data.length(); i++)
            {
                JSONObject entry = data.getJSONObject(i);
                SocialPost post = new SocialPost(0);
                // A post that fails to parse is skipped.
                try
                {
                    // Entries with a missing or JSON-null message are left out and never reach
                    // parsing.
                    if (!entry.has("message") || entry.isNull("message")) {
                        continue;
                    }
                    post.setText(entry.getString("message"));
                    post.date = format.parse(entry.getString("created_time"));
                    post.category = item.user;
                    // With a from object, the author and description come from the poster; without
                    // it, the row's user name stands in as author.
                    if (entry.has("from"))
                    {
                        JSONObject from = entry.getJSONObject("from");
                        post.setAuthor(from.getString("name"));
                        post.description = from.getString("id");
                    }
                    else
                    {
                        post.setAuthor(post.category);
                    }
                    // The row's image wins when non-empty; otherwise the avatar URL is built from
                    // description, the poster id set just above.
                    post.setUrl(!StringUtils.isEmpty(item.image) ? item.image
                            : String.format("https://graph.facebook.com/%s/picture?type=normal", post.description));
                    post.title = entry.getString("id");
                    if (entry.has("full_picture")) {
                        post.setImageUrl(entry.getString("full_picture"));
                    }
                    // The post link combines the row's user with the post id, which is stored in
                    // title.
                    post.subtitle = String.format("https://www.facebook.com/%s/posts/%s", item.user, post.getTitle());
                    postList.posts.add(post);
                }
                catch (Exception e) {}
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ((SocialActivity) this.source).showErrorDialog(StringIds.social_parser_error_title, StringIds.social_parser_error_message, "social_parser_error");
        }
        return postList;
    }

    /**
     * Walks collections and their sets into a type-4 PostList, one post per set; any error outside
     * a single set ends the walk, keeps the posts already added and shows the error dialog.
     */
    public PostList loadFlickrPosts()
    {
        PostList postList = new PostList(4);
        try
        {
            String url = URLEncoder.encode(((SubSection) this.request).getRow(0).url, "utf-8").replace("FLK", RemoteConfigHelper.decryptString("BL_FLK")).replaceAll("%3A", ":").replaceAll("%2F", "/").replaceAll("%3F", "?").replaceAll("%3D", "=").replaceAll("%26", "&").replaceAll("%25", "%").replaceAll("%40", "@");
            String json = fetchText(new URL(url));
            JSONArray collections = new JSONObject(json).getJSONObject("collections").getJSONArray("collection");
            // Caps collections at 25 and, below, sets per collection at 25, so at most 625 posts:
            // 30 collections of 40 sets each give 25 × 25 = 625.
            int collectionCount = Math.min(collections.length(), 25);
            for (int i = 0; i < collectionCount; i++)
            {
                JSONObject collection = collections.getJSONObject(i);
                // Read outside the per-set try, so a collection without a set array ends the whole
                // walk through the outer catch.
                JSONArray sets = collection.getJSONArray("set");
                int setCount = Math.min(sets.length(), 25);
                for (int j = 0; j < setCount; j++)
                {
                    JSONObject set = sets.getJSONObject(j);
                    try
                    {
                        SocialPost post = new SocialPost(4);
                        post.setAuthor(collection.getString("title"));
                        post.caption = set.getString("title");
                        post.setText(set.getString("description"));
                        post.title = set.getString("id");
                        post.setUrl(((SubSection) this.request).getRow(0).image);
                        // Sets carry no date here, so each post gets the epoch as its date.
                        post.date = new Date(0L);
                        // With large images enabled, the set title replaces the description as the
                        // post text.
                        if (((SocialActivity) this.source).getResources().getBoolean(Bools.config_enableLargeImages)) {
                            post.setText(post.caption);
                        }
                        postList.posts.add(post);
                    }
                    catch (Exception e) {}
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ((SocialActivity) this.source).showErrorDialog(StringIds.social_parser_error_title, StringIds.social_parser_error_message, "social_parser_error");
        }
        return postList;
    }

    /**
     * Keeps only media whose media_type is "image" (any case) and drops posts caught by the row's
     * exclude list; a medium missing any read field is skipped on its own.
     */
    public PostList loadInstagramPosts()
    {
        PostList postList = new PostList(2);
        try
        {
            String url = URLEncoder.encode(((SubSection) this.request).getRow(0).url, "utf-8").replace("INK", RemoteConfigHelper.decryptString("BL_INK")).replaceAll("%3A", ":").replaceAll("%2F", "/").replaceAll("%3F", "?").replaceAll("%3D", "=").replaceAll("%26", "&").replaceAll("%25", "%").replaceAll("%40", "@");
            String json = fetchText(new URL(url));
            JSONArray data = new JSONObject(json).getJSONArray("data");
            MenuItem2 item = ((SubSection) this.request).getRow(0);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:sszzz");
            for (int i = 0; i < data.length(); i++)
            {
                JSONObject media = data.getJSONObject(i);
                SocialPost post = new SocialPost(2);
                // Entries with no media_type, or with another type such as video, are passed over
                // without being parsed.
                if (media.has("media_type") && media.getString("media_type").equalsIgnoreCase("image"))
                {
                    try
                    {
                        post.title = media.getString("id");
                        post.setImageUrl(media.getString("media_url"));
                        post.subtitle = media.getString("permalink");
                        post.setText(media.getString("caption"));
                        post.setAuthor(StringUtils.formatAuthor(item.user, item.key));
                        post.category = item.user;
                        post.setUrl(item.image);
                        post.date = format.parse(media.getString("timestamp"));
                        // Posts matching an entry of the exclude list are dropped.
                        boolean excluded = false;
                        // blocked is a comma-separated list; an empty string turns exclusion off.
                        if (item.blocked.length() > 0)
                        {
                            for (String exclude : item.blocked.split(","))
                            {
                                // Each entry must equal description exactly or appear inside the
                                // lowercased author or category, so entries only match those two
                                // as lowercase: "spam" drops author "SpamBot", but "Spam" does
                                // not.
                                if (exclude.equals(post.description) || post.author.toLowerCase().contains(exclude)
                                        || post.category.toLowerCase().contains(exclude))
                                {
                                    excluded = true;
                                    break;
                                }
                            }
                        }
                        if (!excluded) {
                            postList.posts.add(post);
                        }
                    }
                    catch (Exception e) {}
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ((SocialActivity) this.source).showErrorDialog(StringIds.social_parser_error_title, StringIds.social_parser_error_message, "social_parser_error");
        }
        return postList;
    }

    /**
     * Searches with twitter4j under application-only auth and maps each non-empty tweet to a
     * type-1 post; any failure, including fetching the token, shows the error dialog and returns
     * the posts gathered so far.
     */
    public PostList loadTwitterPosts()
    {
        PostList postList = new PostList(1);
        try
        {
            ConfigurationBuilder builder = new ConfigurationBuilder();
            // Application-only auth needs just the consumer key and secret, and getOAuth2Token
            // must run before search to obtain the bearer token.
            builder.setApplicationOnlyAuthEnabled(true);
            builder.setOAuthConsumerKey(RemoteConfigHelper.decryptString("BL_TWK"));
            builder.setOAuthConsumerSecret(RemoteConfigHelper.decryptString("BL_TWS"));
            Twitter twitter = new TwitterFactory(builder.build()).getInstance();
            twitter.getOAuth2Token();
            // Row 0's URL field holds the search text; appending " -RT" uses the search operator
            // that leaves out retweets.
            Query query = new Query(((SubSection) this.request).getRow(0).url.concat(" -RT"));
            QueryResult result = twitter.search(query);
            query.getQuery();
            // Removes every "#" and "@" to build the path segment of the status link, so "@name"
            // gives "name".
            String tag = ((SubSection) this.request).getRow(0).url.replace("#", "").replace("@", "");
            for (Status status : result.getTweets())
            {
                SocialPost post = new SocialPost(1);
                post.setText(status.getText());
                // Tweets with empty text are dropped before any other field is read.
                if (post.text.length() > 0)
                {
                    post.date = status.getCreatedAt();
                    post.title = Long.toString(status.getId());
                    // description holds the numeric user id, so an exclude entry such as "12345"
                    // drops every tweet from that user through the exact-match test.
                    post.description = Long.toString(status.getUser().getId());
                    post.setAuthor(status.getUser().getName());
                    post.category = status.getUser().getScreenName();
                    post.setUrl(status.getUser().getProfileImageURL());
                    // When a tweet carries more than one photo, each overwrites the previous one,
                    // so the last photo's id and URL are kept.
                    for (MediaEntity entity : status.getMediaEntities())
                    {
                        if (entity.getType().equalsIgnoreCase("photo"))
                        {
                            post.location = Long.toString(entity.getId());
                            post.setImageUrl(entity.getMediaURL());
                        }
                    }
                    post.subtitle = String.format("https://twitter.com/%s/statuses/%s", tag, post.getTitle());
                    // Posts matching an entry of the exclude list are dropped.
                    boolean excluded = false;
                    // Same exclude rules as the image feed: exact id match or substring of the
                    // lowercased name or screen name.
                    if (((SubSection) this.request).getRow(0).blocked.length() > 0)
                    {
                        for (String exclude : ((SubSection) this.request).getRow(0).blocked.split(","))
                        {
                            if (exclude.equals(post.description) || post.author.toLowerCase().contains(exclude)
                                    || post.category.toLowerCase().contains(exclude))
                            {
                                excluded = true;
                                break;
                            }
                        }
                    }
                    if (!excluded) {
                        postList.posts.add(post);
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ((SocialActivity) this.source).showErrorDialog(StringIds.social_parser_error_title, StringIds.social_parser_error_message, "social_parser_error");
        }
        return postList;
    }

    /**
     * Maps the items array to type-3 posts; unlike the other feeds, a failure to fetch or parse
     * the array returns the empty list without a dialog.
     */
    public PostList loadYouTubePosts()
    {
        PostList postList = new PostList(3);
        JSONArray items;
        SimpleDateFormat format;
        try
        {
            String url = URLEncoder.encode(((SubSection) this.request).getRow(0).url, "utf-8").replace("YTK", RemoteConfigHelper.decryptString("BL_YTK")).replaceAll("%3A", ":").replaceAll("%2F", "/").replaceAll("%3F", "?").replaceAll("%3D", "=").replaceAll("%26", "&").replaceAll("%25", "%").replaceAll("%40", "@");
            String json = fetchText(new URL(url));
            items = new JSONObject(json).getJSONArray("items");
            format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            // Timestamps are read as UTC with no zone in the pattern; the fractional seconds and
            // zone suffix after the seconds are left unparsed.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Returns without showing the error dialog.
            return postList;
        }
        try
        {
            for (int i = 0; i < items.length(); i++)
            {
                JSONObject entry = items.getJSONObject(i);
                SocialPost post = new SocialPost(3);
                // Items with a missing or null snippet are skipped; other bad items fail inside
                // the try below and are skipped too.
                if (!entry.has("snippet") || entry.isNull("snippet")) {
                    continue;
                }
                // A video that fails to parse is skipped.
                try
                {
                    JSONObject snippet = entry.getJSONObject("snippet");
                    post.caption = snippet.getString("title");
                    post.setText(snippet.getString("description"));
                    post.setAuthor(snippet.getString("channelTitle"));
                    post.date = format.parse(snippet.getString("publishedAt"));
                    post.date = format.parse(snippet.getString("publishedAt"));
                    // The video id comes from snippet.resourceId when present, otherwise from the
                    // item's own id object, so both response shapes yield a videoId.
                    post.title = (snippet.has("resourceId") ? snippet.getJSONObject("resourceId") : entry.getJSONObject("id"))
                            .getString("videoId");
                    post.subtitle = String.format("https://www.youtube.com/watch?v=%s", post.getTitle());
                    post.setImageUrl(snippet.getJSONObject("thumbnails").getJSONObject("medium").getString("url"));
                    post.setUrl(((SubSection) this.request).getRow(0).image);
                    // With large images enabled, the standard thumbnail and the title replace the
                    // medium thumbnail and description; if there is no standard thumbnail, the
                    // whole video is skipped.
                    if (((SocialActivity) this.source).getResources().getBoolean(Bools.config_enableLargeImages))
                    {
                        post.setImageUrl(snippet.getJSONObject("thumbnails").getJSONObject("standard").getString("url"));
                        post.setText(post.caption);
                    }
                    postList.posts.add(post);
                }
                catch (Exception e) {}
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return postList;
    }

    /**
     * Photo-list constructor; the request URL is built here, and the cache field source starts
     * null.
     */
    public SocialFeedLoader(Context context, EventData eventData)
    {
        super(context);
        this.kind = 4;
        this.activity = (BaseActivity) context;
        // Appends the method and event parameters to the configured API URL, so "base?k=v" with
        // event 7 becomes "base?k=v&method=videostreams&eventid=7"; %d requires an integral
        // eventId.
        this.request = String.format("%s&method=videostreams&eventid=%d", eventData.settings.getApiUrl(), eventData.eventId);
    }

    /**
     * Record-group constructor; the profile goes in source, and request, the cache, starts null,
     * so the first start forces a load.
     */
    public SocialFeedLoader(Context context, UserProfile userProfile)
    {
        super(context);
        this.kind = 2;
        this.activity = (BaseActivity) context;
        this.source = userProfile;
    }

    /**
     * Generic constructor for the URL-driven kinds 0, 1 and 4; it casts the context to
     * BaseActivity and keeps the URL in request.
     */
    public SocialFeedLoader(Context context, String url, int kind)
    {
        super(context);
        this.kind = kind;
        this.activity = (BaseActivity) context;
        this.request = url;
    }
}
