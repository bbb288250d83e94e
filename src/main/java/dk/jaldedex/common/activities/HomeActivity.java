/*
 * Home screen that shows an overlay image and up to three auto-sized text lines taken from a
 * RecordGroup loaded for the stored user profile. onCreate first shows a cached default image,
 * then starts loader 0 only when the profile role is non-zero; onCreateLoader builds a
 * SocialFeedLoader, and onLoadFinished picks one entry and fills the overlay. Profile changes go
 * through SimpleProfileSelectActivity with request code 100, and onActivityResult saves the
 * returned profile, rebuilds the right menu and feature buttons, clears the overlay and restarts
 * the loader. Menu sections are parsed from a supplied main.xml or a bundled raw resource,
 * filtered by language and a role-based tag.
 */
package dk.jaldedex.common.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.GravityCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import util.StringUtils;

import app.results.ContentXmlHandler;
import app.results.ImageLoader;
import app.results.MenuItem2;
import app.results.RecordGroup;
import app.results.ReportEntry;
import app.results.ResultEntry;
import app.results.SubSection;
import app.results.SocialFeedLoader;
import app.results.AppConfig;
import app.results.UserProfile;

import app.metrics.AnalyticsTracker;
import app.metrics.AppUtils;

import app.res.AnimRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.RawResources;
import app.res.ResourceIds;
import app.res.StringIds;

import dk.jaldedex.common.data.App;
import dk.jaldedex.common.widget.AutoResizeTextView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Home activity. Shows an overlay image and up to three message lines taken from the entries
 * loaded for the current profile.
 */
public class HomeActivity extends BaseHomeActivity implements
		LoaderManager.LoaderCallbacks<RecordGroup> {

	/**
	 * Created in onCreate with DrawableIds.main_default; its memory and file caches supply the
	 * default image, and onLoadFinished uses it to fetch entry images into overlayImage.
	 */
	public ImageLoader imageLoader;
	public View overlayImageContainer;
	public View overlayMessageContainer;
	public ImageView overlayImage;
	/**
	 * Set by onLoadFinished; null until the first load finishes.
	 */
	public ReportEntry currentEntry;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		overlayImageContainer   = findViewById(ResourceIds.overlay_image_container);
		overlayMessageContainer = findViewById(ResourceIds.overlay_message_container);
		overlayImage            = findViewById(ResourceIds.overlay_image);
		imageLoader = new ImageLoader(getApplicationContext(), DrawableIds.main_default, true);
		// The default image is looked up by URL, first in the memory cache and then in the file
		// cache; an empty URL skips both lookups.
		String defaultUrl = App.getPreferences().getString("dk.jaldedex.default_image_url", "");
		Bitmap defaultImage = StringUtils.isEmpty(defaultUrl)? null : imageLoader.memoryCache.get(defaultUrl);
		if(defaultImage==null && !StringUtils.isEmpty(defaultUrl))
		{
			try
			{
				File f = imageLoader.fileCache.getFile(defaultUrl, true);
				BitmapFactory.Options o = new BitmapFactory.Options();
				defaultImage = BitmapFactory.decodeStream(new FileInputStream(f), null, o);
			} catch (IOException e)
			{
				// A read failure is only printed; defaultImage stays null and the container is not
				// made visible.
				e.printStackTrace();
			}
		}
		if(defaultImage!=null)
		{
			overlayImage.setImageBitmap(defaultImage);
			overlayImageContainer.setVisibility(View.VISIBLE);
		}
		// A role of 0 starts no loader here; onResume then opens the profile selector instead.
		userProfile = UserProfile.loadOrCreate(App.getConfigId());
		if (userProfile.role != 0) {
			LoaderManager.getInstance(this).restartLoader(0, null, this);

			AnalyticsTracker.setUserProperty(
					userProfile.getRoleName(),
					"profile_type"
			);
			AnalyticsTracker.setUserProperty(
					userProfile.getEventKey(),
					"profile_event"
			);
		}
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, ResourceIds.action_prefs, Menu.NONE, StringIds.android_menu_item_settings)
				.setIcon(DrawableIds.ic_action_settings).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return super.onCreateOptionsMenu(menu);
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != ResourceIds.action_prefs)
			return super.onOptionsItemSelected(item);
		startActivity(new Intent(this, SettingsActivity.class));
		overridePendingTransition(AnimRes.fade_in, AnimRes.hold);
		return true;
	}

	public void onProfileButtonClick(View view) {
		Intent i = new Intent(this, SimpleProfileSelectActivity.class);
		// entryId is forwarded once and then zeroed, so a later click opens the selector without
		// it.
		if (entryId > 0) {
			i.putExtra("dk.jaldedex.entry_id", entryId);
			entryId = 0;
		}
		startActivityForResult(i, 100);
		overridePendingTransition(AnimRes.fade_in, AnimRes.hold);
		AnalyticsTracker.logSelectItem(
				"profile_menu_change_profile",
				"profile_change_menu_profile",
				"Change Profile"
		);
		// pageLaunched stops onRestart from reloading the feed on return from the selector, since
		// onActivityResult restarts the loader itself.
		pageLaunched = true;
	}

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				UserProfile up = data.getParcelableExtra(
						"dk.jaldedex.profile"
				);
				// If the extra is missing, the current userProfile is kept and still used for the
				// reload below.
				if (up != null) {
					userProfile = up;
					UserProfile.save(userProfile);
				}
				currentProfile = userProfile;
				if (hasAvatar) {
					avatarView.setImageResource(
							currentProfile.role == 2
									? DrawableIds.ic_profile
									: DrawableIds.ic_spectator
					);
					// The right menu depends on the role, so it is rebuilt before the adapter is
					// reloaded with the new profile.
					rightMenu = loadRightMenu(); // the rows for the new role
					rightMenuAdapter.reload(
							rightMenu,
							App.getLanguage(),
							currentProfile
					);
				}
				AnalyticsTracker.setUserProperty(
						userProfile.getRoleName(),
						"profile_type"
				);
				AnalyticsTracker.setUserProperty(
						userProfile.getEventKey(),
						"profile_event"
				);
				addFeatureButtons();
				if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
					drawerLayout.closeDrawer(GravityCompat.END, true);
				}
				// The previous profile's overlay is cleared and hidden before the reload;
				// onLoadFinished shows it again only if the new entry has an image or text.
				App.setOverlayImageUrl("");
				overlayImageContainer.setVisibility(View.INVISIBLE);
				overlayMessageContainer.setVisibility(View.INVISIBLE);
				LoaderManager.getInstance(this).restartLoader(0, null, this);
			}
			// Checked after any result, including a cancel, so a profile still at role 0 makes the
			// activity back out.
			if (userProfile.role == 0) {
				onBackPressed();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override public int getLayoutResId() {
		return LayoutRes.activity_drawer_left_right;
	}

	@Override public void onRestart() {
		super.onRestart();
		if (!pageLaunched && userProfile.role != 0) {
			LoaderManager.getInstance(this).restartLoader(0, null, this);
		}
	}

	@Override public void onResume() {
		super.onResume();
		// Runs on every resume, so with role 0 or a pending profileId the selector opens each time
		// the screen returns.
		if (profileId > 0 || userProfile.role == 0) {
			onProfileButtonClick(null);
		}
	}

	@Override public Intent createIntentFor(MenuItem2 account) {
		try {
			if (account.type.equalsIgnoreCase("participant")) {
				Intent i = new Intent(this, ParticipantActivity.class);
				// When the profile has no event, one is built whose id is the numeric token; a
				// non-numeric token throws, and the catch below rethrows it.
				if (userProfile.event == null) {
					userProfile.event = new ResultEntry();
					userProfile.event.id = Integer.parseInt(userProfile.token);
				}
				i.putExtra("dk.jaldedex.extra_participant_data", userProfile.event);
				i.putExtra("dk.jaldedex.event_id", userProfile.eventId);
				return i;
			} else {
				return super.createIntentFor(account);
			}
		} catch (Exception e) {
			throw new RuntimeException("No Intent found for type: " + account.type, e);
		}

	}

	@Override public SubSection getMenuSection(int index) {
		SubSection section = new SubSection();

		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();

			XMLReader xr = sp.getXMLReader();
			ContentXmlHandler handler = new ContentXmlHandler();
			xr.setContentHandler(handler);
			// A main.xml supplied by AppConfig takes precedence over RawResources.main_data.
			BufferedInputStream fileStream = AppConfig.openFile(this, "main.xml");
			if (fileStream != null) {
				xr.parse(new InputSource(fileStream));
			} else {
				xr.parse(new InputSource(getResources().openRawResource(RawResources.main_data)));
			}
			// The parser fills the static ContentXmlHandler.content; the result is item index of
			// the first section after filtering by app language and getLanguageTag.
			section = ContentXmlHandler.content.filterByQuery(
					getString(StringIds.app_language),
					getLanguageTag()
			).getSection(0).items.get(index);
		}catch (Exception e) {
			// Any parse, filter or index error is printed, and the empty SubSection created above
			// is returned.
			System.out.println(e);
		}

		return section;
	}

	@Override public String getLanguageTag() {
		// For example, with Google services available the tag is "google," followed by the role
		// name; otherwise it is the role name alone.
		return (isGoogleServicesAvailable(false) ? "google," : "") + userProfile.getRoleName();
	}

	@Override public void onLoadFinished(Loader<RecordGroup> loader, RecordGroup data) {
		if(data!=null) {
			// With no entries the loop never runs and this new ReportEntry is what gets shown.
			ReportEntry entry = new ReportEntry();
			// Use the first entry of type "ENTRY", otherwise the last one.
			for (ReportEntry ent : data.entries) {
				// For types NEWS, ENTRY, NEWS the loop stops at the second; for NEWS, NEWS it ends
				// on the last.
				entry = ent;
				if (entry.type.equalsIgnoreCase("ENTRY")) {
					break;
				}
			}
			ReportEntry overlayEntry = entry;
			currentEntry = entry;
			String imageUrl = overlayEntry.imageUrl;
			if (!StringUtils.isEmpty(imageUrl)) {
				overlayImageContainer.setVisibility(View.VISIBLE);
				imageLoader.setMaxSize(480, 720);
				imageLoader.displayImage(imageUrl, null, 0, overlayImage);
			} else {
				overlayImageContainer.setVisibility(View.INVISIBLE);
				imageUrl = "";
			}
			App.setOverlayImageUrl(imageUrl);

			View messageContainer = overlayMessageContainer;
			// The container starts hidden and becomes visible only if at least one of the three
			// lines has text.
			messageContainer.setVisibility(View.INVISIBLE);

			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// Available width in dp; e.g. 1080 px at density 3 gives 360 - 48 = 312.
			float screenWidth = (metrics.widthPixels / metrics.density) - 48;

			AutoResizeTextView line = messageContainer.findViewById(ResourceIds.textline1);
			if (!StringUtils.isEmpty(overlayEntry.line1)) {
				messageContainer.setVisibility(View.VISIBLE);
				line.setText(overlayEntry.line1);
				// The line's size is capped by its entry size passed through AppUtils.dpToPx, and
				// its height comes from fitTextSize with the same size.
				line.setMaxTextSize(AppUtils.dpToPx(overlayEntry.size1));
				int bottomSize = fitTextSize(line, screenWidth, overlayEntry.size1);
				line.setHeight(bottomSize);
				line.setVisibility(View.VISIBLE);
			} else {
				line.setVisibility(View.GONE);
			}
			line = messageContainer.findViewById(ResourceIds.textline2);
			if (!StringUtils.isEmpty(overlayEntry.line2)) {
				messageContainer.setVisibility(View.VISIBLE);
				line.setText(overlayEntry.line2);
				line.setMaxTextSize(AppUtils.dpToPx(overlayEntry.size2));
				int bottomSize = fitTextSize(line, screenWidth, overlayEntry.size2);
				line.setHeight(bottomSize);
				line.setVisibility(View.VISIBLE);
			} else {
				line.setVisibility(View.GONE);
			}
			line = messageContainer.findViewById(ResourceIds.textline3);
			if (!StringUtils.isEmpty(overlayEntry.line3)) {
				messageContainer.setVisibility(View.VISIBLE);
				line.setText(overlayEntry.line3);
				line.setMaxTextSize(AppUtils.dpToPx(overlayEntry.size3));
				int bottomSize = fitTextSize(line, screenWidth, overlayEntry.size3);
				line.setHeight(bottomSize);
				line.setVisibility(View.VISIBLE);
			} else {
				line.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns the height in pixels for a text line scaled to fit the given width, never larger
	 * than the given maximum size, plus a small margin.
	 */
	public int fitTextSize(AutoResizeTextView textView, float widthDp, int maxSizeSp) {
		TextPaint mTextPaint = new TextPaint();
		mTextPaint.setTypeface(textView.getTypeface());
		// maxSizeSp is set as the raw paint size, so the measured width and the scale factor are
		// in those units.
		mTextPaint.setTextSize(maxSizeSp);
		float mTextSizeFact = widthDp / mTextPaint.measureText(textView.getText().toString());
		// Scales the size by available width over measured width: width 312 and max 20 with text
		// measuring 400 give factor 0.78 and size 15; text measuring 200 gives 31, capped to 20.
		int textSize = (int) (mTextPaint.getTextSize() * mTextSizeFact);
		textSize =  Math.min(textSize,  maxSizeSp);
		// The 10 added before conversion is the margin, so the example's 15 becomes dpToPx(25).
		textSize = AppUtils.dpToPx(textSize + 10);
		return textSize;
	}

	@Override public void onLoaderReset(Loader<RecordGroup> loader) {

	}

	@Override public Loader<RecordGroup> onCreateLoader(int id, Bundle args) {
		// Uses the userProfile current when the loader is created or restarted.
		return new SocialFeedLoader(this, userProfile);
	}
}
