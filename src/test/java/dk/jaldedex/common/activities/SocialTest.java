/*
 * Checks the social stream and the photo sets that SocialActivity builds from the networks'
 * answers at the data server, and the loaders of SocialFeedLoader called on their own. sources
 * lists each post's source name in stream order. The tests fetch sources with getSourceByType: 0
 * goes with Facebook posts, 2 with Instagram and 3 with YouTube. A fresh loader is made for every
 * load, so each one reads the section's rows as they are at that moment.
 */
package dk.jaldedex.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.results.MenuItem2;
import app.results.PostList;
import app.results.SubSection;
import app.results.SocialFeedLoader;
import app.results.SocialPost;
import app.ui.SocialListFragment;
import dk.jaldedex.ultimatelive.Screens;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dk.jaldedex.ultimatelive.ServerTest;

/** The social stream and the photo sets, from the networks' answers at the data server. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest extends ServerTest {
    private static List<String> sources(PostList list) {
        List<String> names = new ArrayList<>();
        for (SocialPost p : list.posts)
            names.add(p.getSourceName());
        return names;
    }

    @Test
    public void streamMixesTheNetworksNewestFirstAndOpensAPost() {
        SocialActivity social = Screens.start(SocialActivity.class, new Intent());
        assertEquals("[facebook, instagram, facebook, youtube]", sources(social.socialStream).toString());
        // Each post must not be dated after the one before it; equal dates pass.
        for (int i = 1; i < social.socialStream.posts.size(); i++)
            assertTrue(!social.socialStream.posts.get(i).date.after(social.socialStream.posts.get(i - 1).date));

        SocialListFragment mix = null;
        // Only the first SocialListFragment is kept; clicking its row 0 must open the first post's
        // link.
        for (Fragment f : social.getSupportFragmentManager().getFragments())
            if (f instanceof SocialListFragment && mix == null)
                mix = (SocialListFragment) f;
        mix.onItemClick(null, null, 0, 0);
        assertEquals("https://www.facebook.com/nightrun/posts/101", shadowOf(social).getNextStartedActivity().getDataString());
    }

    @Test
    public void photoSetOpensItsGridOfPhotos() {
        // The social.xml extra names the feed file, here the photo sets instead of the stream.
        SocialActivity photos = Screens.start(SocialActivity.class, new Intent().putExtra("social.xml", "photo.xml"));
        assertEquals(2, photos.socialStream.posts.size());
        assertEquals(3, photos.socialStream.posts.get(0).position);
        SocialListFragment sets = (SocialListFragment) photos.getSupportFragmentManager().getFragments().get(0);
        sets.onItemClick(null, null, 0, 0);
        Intent open = shadowOf(photos).getNextStartedActivity();
        assertEquals(PhotoSetActivity.class.getName(), open.getComponent().getClassName());

        PhotoSetActivity set = Screens.start(PhotoSetActivity.class, open);
        // Up to 50 settles give the loading thread time to finish; the count assertion then fails
        // if it never did.
        for (int i = 0; i < 50 && set.grid.getAdapter() == null; i++)
            Screens.settle(); // the photos load on a thread of their own
        assertEquals(3, set.grid.getAdapter().getCount());
    }

    @Test
    public void excludedAuthorsAreDropped() {
        SocialActivity social = Screens.start(SocialActivity.class, new Intent());
        SubSection instagram = social.getSourceByType(2);
        assertEquals(1, new SocialFeedLoader(social, instagram).loadInstagramPosts().posts.size());
        MenuItem2 row = instagram.getRow(0);
        // Blocking "nightrun" on the first row removes the one Instagram post that the previous
        // load returned.
        row.blocked = "nightrun";
        assertEquals(0, new SocialFeedLoader(social, instagram).loadInstagramPosts().posts.size());
    }

    @Test
    public void networkJsonBecomesPostFields() {
        SocialActivity social = Screens.start(SocialActivity.class, new Intent());
        // The Facebook title carries the post id, 101, and the YouTube subtitle carries the watch
        // link.
        SocialPost fb = new SocialFeedLoader(social, social.getSourceByType(0)).loadFacebookPosts().posts.get(0);
        assertEquals("101", fb.getTitle());
        assertEquals("Aarhus City Night Run", fb.author);
        assertEquals("https://localhost:8089/images/night-run.png", fb.imageUrl);
        SocialPost yt = new SocialFeedLoader(social, social.getSourceByType(3)).loadYouTubePosts().posts.get(0);
        assertEquals("https://www.youtube.com/watch?v=yt301", yt.subtitle);
        assertEquals("Night Run TV", yt.author);
    }
}
