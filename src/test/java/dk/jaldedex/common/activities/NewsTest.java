/*
 * Tests the news screen against the data server, and the RSS parsing rules on inline XML. The
 * screen test takes the first NewsFragment attached and checks its first item's title and creator.
 * It then clicks that item and checks that the article's HTML reaches the web view as a string
 * extra. feedRules wraps item elements in an rss channel and runs them through RssHandler, reading
 * the parsed items from its static channel field.
 */
package dk.jaldedex.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.results.Channel;
import app.results.RssHandler;
import app.ui.NewsFragment;
import dk.jaldedex.ultimatelive.Screens;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import dk.jaldedex.ultimatelive.ServerTest;

/** The news tabs, one RSS feed each from the data server, and the feed rules. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest extends ServerTest {
    @Test
    public void newsTabListsTheFeedAndOpensTheArticleInline() {
        NewsActivity news = Screens.start(NewsActivity.class, new Intent());
        // Only the first NewsFragment found is kept; later matches are skipped by the null check.
        NewsFragment first = null;
        for (Fragment f : news.getSupportFragmentManager().getFragments())
            if (f instanceof NewsFragment && first == null)
                first = (NewsFragment) f;
        Channel.Item item = (Channel.Item) first.adapter.getItem(0);
        assertEquals("Bibs are ready at the expo", item.title);
        assertEquals("Race office", item.creator);

        first.onItemClick(null, null, 0, 0);
        Intent article = shadowOf(news).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        // The article body travels in the intent as HTML text, not as a URL to load.
        assertTrue(article.getStringExtra("dk.jaldedex.html_string").contains("harbour hall, 10-18 on race day"));
    }

    private static List<Channel.Item> parse(String items) throws Exception {
        XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
        reader.setContentHandler(new RssHandler());
        // The wrapper declares the content namespace prefix that the content:encoded element uses.
        reader.parse(new InputSource(new StringReader("<rss xmlns:content=\"http://purl.org/rss/1.0/modules/content/\"><channel>"
                + items + "</channel></rss>")));
        // Items are copied out of the static RssHandler.channel, which the handler fills during
        // parse, so the list holds this parse's result.
        return new ArrayList<>(RssHandler.channel.items);
    }

    @Test
    public void feedRules() throws Exception {
        List<Channel.Item> items = parse("<item><title>[NT] hidden</title></item>"
                + "<item><title>Shown</title><image>http://host/a.png</image><pubDate>Tue, 08 Dec 2026 10:30:00 +0000</pubDate>"
                + "<content:encoded><![CDATA[<p>Body</p>]]></content:encoded></item>");
        // A title starting with [NT] parses to an empty title, and the http image URL comes out as
        // https. The pubDate is reformatted to begin "8. Dec ", and CDATA content is kept as raw
        // HTML.
        assertEquals("", items.get(0).title);
        assertEquals("Shown", items.get(1).title);
        assertEquals("https://host/a.png", items.get(1).imageUri);
        assertTrue(items.get(1).pubDate.startsWith("8. Dec "));
        assertEquals("<p>Body</p>", items.get(1).contentEncoded);
    }
}
