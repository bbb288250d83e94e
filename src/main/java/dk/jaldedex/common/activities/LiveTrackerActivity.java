/*
 * Shows a live or replayed race on a map and in a sticky-header list, using RaceSession data from
 * a loader. onCreate reads the current event and any extras, decides whether replay controls
 * apply, and wires the section spinner, follow spinner and list; onMapReady then starts the loader
 * through applyViewMode. Each load arrives in onLoadFinished, which swaps in the new session,
 * refreshes spinners and markers through updateReplayView, and arms a CountDownTimer whose
 * onFinish calls loadResults again, so reloads repeat for as long as the timer keeps being
 * re-armed. Replay position, speed and follow state live in fields shared by the button, seekbar
 * and spinner handlers. locationFlags chooses which marker layers are filtered and is saved to
 * preferences.
 */
package dk.jaldedex.common.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.ui.LiveTrackerResetRunnable;

import app.metrics.AnalyticsTracker;
import app.metrics.DateUtils;

import app.results.Annotation;
import app.results.EventData;
import app.results.MapData;
import app.results.RaceSession;
import app.results.ResultEntry;
import app.results.LiveTrackerLoader;
import app.results.Split;
import app.results.MapSection;

import app.res.AnimRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.MenuRes;
import app.res.ResourceIds;
import app.res.StringIds;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import dk.jaldedex.common.adapters.TrackerListAdapter;
import dk.jaldedex.common.data.App;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The activity is its own listener for navigation, marker dialog, loader, list, spinner and
 * seekbar callbacks, so all of them read and change the fields below.
 */
public class LiveTrackerActivity extends BaseMapsActivity implements ActionBar.OnNavigationListener, MarkerSelectionDialog.OnMarkersSelectedListener,
		LoaderManager.LoaderCallbacks<RaceSession>, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * Set from App.currentEvent in onCreate; its settings supply the timer duration, tick interval
	 * and minimum version code.
	 */
	public EventData event;
	/**
	 * 0 shows the map and 1 the list; onMapTypeButtonClick toggles it and onNavigationItemSelected
	 * sets it from the item position.
	 */
	public int viewMode = 0;

	/**
	 * Assigned in onCreateOptionsMenu and dereferenced by onMapTypeButtonClick, so the menu must
	 * exist before the toggle runs.
	 */
	public MenuItem toggleMenuItem = null;

	/**
	 * Non-null when the screen is opened for one participant. It then fixes locationFlags, hides
	 * the marker selector and info item, and disables list taps. After each load it is replaced by
	 * the session's first rider.
	 */
	public ResultEntry participantData = null;

	public RaceSession results = null;
	public TrackerListAdapter trackerAdapter;
	public StickyListHeadersListView trackerList;
	public CountDownTimer replayTimer = null;
	public Spinner sectionSpinner = null, followSpinner = null;
	/**
	 * Map markers for participant positions, built index-aligned with the list from
	 * route.filterMarkers. They are kept apart from the inherited markers array, which holds route
	 * annotations.
	 */
	public Marker[] runnerMarkers = null;
	/**
	 * The runner marker whose title equals the followed participant's full name; it is looked up
	 * again on every rebuild.
	 */
	public Marker followedMarker = null;
	public ResultEntry followedParticipant = null;
	/**
	 * The rider with the highest split finish time from the last load; it drives the replay clock
	 * and seekbar when nobody is followed.
	 */
	public ResultEntry latestParticipant = null;
	/**
	 * Position in the follow spinner, where 0 is the unfollowed entry, so a rider at index i in
	 * results.riders sits at position i + 1.
	 */
	public int followPosition = 0;
	/**
	 * Set after the camera animates to a newly followed rider; while it is true, updateReplayView
	 * doesn't move the camera.
	 */
	public boolean followingParticipant = false;

	/**
	 * STOPPED means no replay, and INITIAL means replay is offered but not started. The order
	 * matters: hasReplayStarted tests > REPLAY_INITIAL, so PAUSED, RUNNING and FINISHED all count
	 * as started.
	 */
	static final int REPLAY_STOPPED = 0, REPLAY_INITIAL = 1, REPLAY_PAUSED = 2, REPLAY_RUNNING = 3, REPLAY_FINISHED = 4;
	public int replayState = REPLAY_STOPPED;

	public TextView replayTimeText = null;
	public SeekBar replayProgress = null;
	public Button replayPlayButton = null, replayPauseButton = null, replayFastForwardButton = null, replayRewindButton = null;

	/**
	 * Index into the multiplier table in getReplaySpeed, kept within 0..4 by the fast-forward and
	 * rewind handlers; 2 selects the x90 step.
	 */
	public int replaySpeedIndex = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentLayout(LayoutRes.live_tracker, LayoutRes.activity_drawer_left_right);

		setUpMapIfNeeded();

		setTitle(StringIds.tracker_title);

		// Any failure while reading the event or the extras closes the activity before the views
		// are wired, so the code after this block runs only with event, route and results set.
		try {
			event = App.currentEvent;
			// An event without map info still gets an empty MapData, so later calls on route have
			// an object.
			route = (event.mapInfo == null ? new MapData() : event.mapInfo);

			Intent intent = getIntent();
			participantData = intent.getParcelableExtra("dk.jaldedex.extra_participant_data");
			results = intent.getParcelableExtra("dk.jaldedex.extra_results_data");

			// Without a passed session, one is built from the event, so the adapters below always
			// receive a non-null session.
			if (results == null) {
				results = new RaceSession(event, false, false);
			}
		} catch (Exception ex) {
			finish();
			return;
		}

		// The saved layer selection, with 230 as the default when nothing is stored.
		locationFlags = App.getPreferences().getInt("dk.jaldedex.tracker_markersV3", 230);
		// The all-participants view forces on bits 0x20 and 0x40, the bits startReplayTimer checks
		// before scheduling reloads. A single-participant view uses the fixed 166 instead and
		// hides the marker selector.
		if (participantData == null) {
			locationFlags |= 0x60;
		} else {
			locationFlags = 166;
			View view = findViewByName("markers_select_button");
			if (view != null) {
				view.setVisibility(View.INVISIBLE);
			}
		}

		final View replayContainer = findViewById(ResourceIds.replayContainer);
		if (replayContainer != null) {
			// Replay is offered only for event types above 1 whose first class has already
			// started, which is when secondsFromNow is negative; classes.get(0) needs at least one
			// class.
			if (this.event.eventType > 1 && DateUtils.secondsFromNow(this.event.classes.get(0).startTime) < 0) {
				replayContainer.setVisibility(View.VISIBLE);

				results.replayMode = true;

				replayPlayButton = (Button) findViewById(ResourceIds.replayPlayButton);
				replayPauseButton = (Button) findViewById(ResourceIds.replayPauseButton);
				replayFastForwardButton = (Button) findViewById(ResourceIds.replayFFButton);
				replayRewindButton = (Button) findViewById(ResourceIds.replayFRButton);
				replayTimeText = (TextView) findViewById(ResourceIds.replayTime);
				replayProgress = (SeekBar) findViewById(ResourceIds.replayProgress);

				// The buttons stay disabled and the seekbar range stays 0 until onLoadFinished has
				// riders to replay.
				replayProgress.setMax(0);
				replayProgress.setOnSeekBarChangeListener(this);

				replayPlayButton.setEnabled(false);
				replayPauseButton.setEnabled(false);
				replayFastForwardButton.setEnabled(false);
				replayRewindButton.setEnabled(false);

				replayState = REPLAY_INITIAL;

				setTitle(StringIds.tracker_replay_title);

			} else {
				replayContainer.setVisibility(View.GONE);

				results.replayMode = false;
			}
		}

		sectionSpinner = (Spinner) findViewById(ResourceIds.spinner1);
		// The section spinner appears only when the route has more than one section, and its
		// position maps directly to routeIndex.
		if (route.sections.size() > 1) {
			final ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, LayoutRes.spinner_item, route.getSectionNames());
			spinnerAdapter.setDropDownViewResource(LayoutRes.spinner_dropdown_item);
			sectionSpinner.setAdapter(spinnerAdapter);
			sectionSpinner.setOnItemSelectedListener(this);

		} else {
			sectionSpinner.setVisibility(View.GONE);
		}

		followSpinner = (Spinner) findViewById(ResourceIds.spinner2);
		// The labels come from the initial session; onLoadFinished rebuilds or refills this
		// adapter after each load.
		final ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, LayoutRes.spinner_item, results.getRiderLabels());
		spinnerAdapter.setDropDownViewResource(LayoutRes.spinner_dropdown_item);
		followSpinner.setAdapter(spinnerAdapter);
		followSpinner.setOnItemSelectedListener(this);

		trackerList = (StickyListHeadersListView) findViewById(ResourceIds.list);
		trackerList.setEmptyView(findViewById(ResourceIds.empty));

		trackerAdapter = new TrackerListAdapter(this, results);
		trackerList.setAdapter(trackerAdapter);
		trackerList.setOnItemClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(MenuRes.tracker_menu, menu);
		// The info action is hidden in the single-participant view.
		if (participantData != null) {
			menu.findItem(ResourceIds.action_info).setVisible(false);
		}

		toggleMenuItem = menu.findItem(ResourceIds.action_map_or_list);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home closes the screen with a hold/fade-out transition instead of the default one.
		if (item.getItemId() == android.R.id.home) {
			finish();
			overridePendingTransition(AnimRes.hold, AnimRes.fade_out);
			return true;
		}

		if (item.getItemId() == ResourceIds.action_info) {
			showAlert(StringIds.tracker_info_title, StringIds.tracker_info_message, "");
			AnalyticsTracker.logSelectContent("tracker_show_info", "tracker_show_info", item.getTitle().toString());

		} else if (item.getItemId() == ResourceIds.action_map_or_list) {
			onMapTypeButtonClick(null);
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Flips viewMode between map (0) and list (1) by swapping the visibility of the two
	 * containers, and retitles the toggle item to name the other view. Unlike applyViewMode, it
	 * neither resets the map nor touches the loader.
	 */
	public void onMapTypeButtonClick(View view) {
		String itemName;

		if (viewMode == 1) {
			viewMode = 0;
			itemName = "Map";

			toggleMenuItem.setTitle(StringIds.tracker_show_list_button);

			findViewById(ResourceIds.mapView).setVisibility(View.VISIBLE);
			findViewById(ResourceIds.listView).setVisibility(View.INVISIBLE);

			AnalyticsTracker.logSelectContent("tracker_toggle_view", "tracker_toggle_view_map", itemName);

		} else {
			viewMode = 1;
			itemName = "List";

			toggleMenuItem.setTitle(StringIds.tracker_show_map_button);

			findViewById(ResourceIds.listView).setVisibility(View.VISIBLE);
			findViewById(ResourceIds.mapView).setVisibility(View.INVISIBLE);

			AnalyticsTracker.logSelectContent("tracker_toggle_view", "tracker_toggle_view_list", itemName);
		}
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		// The navigation position is used directly as the view mode, so position 0 shows the map
		// and any other position shows the list.
		viewMode = itemPosition;
		applyViewMode();
		return true;
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// Redraws the current replay frame, then reloads when online. Offline it only re-arms the
		// timer, whose onFinish tries loadResults again.
		updateReplayView(false, hasReplayStarted());
		if (isNetworkAvailable()) {
			loadResults();
		} else {
			startReplayTimer();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cancelling here stops reloads and replay ticks while the activity is stopped; onRestart
		// arms them again.
		cancelReplayTimer();
	}

	@Override
	public void onMarkersChanged(boolean forceRefresh) throws IOException {
		if (forceRefresh) {
			runnerMarkers = null;
		}

		BitmapDescriptor icon = null;

		ArrayList<Annotation> markerList = route.filterMarkers(locationFlags, routeIndex, results);
		if (markerList.size() > 0) {
			// A longer list can't fit in the existing array, so all markers are removed and
			// rebuilt below.
			if (runnerMarkers != null && markerList.size() > runnerMarkers.length) {
				for (Marker marker : runnerMarkers) {
					marker.remove();
				}
				runnerMarkers = null;
			}

			// Cleared here so that only the rebuild loop sets it; on the update path it stays
			// null.
			followedMarker = null;

			if (runnerMarkers == null) {
				runnerMarkers = new Marker[markerList.size()];
				for (int i = 0; i < markerList.size(); i++) {
					Annotation marker = markerList.get(i);
					// Kinds 32 and 64 get a pin bitmap with the marker code drawn at (19dp, 13dp).
					// decodeResource returns an immutable bitmap, so a mutable ARGB_8888 copy is
					// needed before a Canvas can draw on it.
					if (marker.kind == 32 || marker.kind == 64) {
						int resId = DrawableIds.map_pin_fav_empty;
						String text = marker.code;

						Bitmap icon1 = BitmapFactory.decodeResource(getResources(), resId).copy(Bitmap.Config.ARGB_8888, true);

						Paint paint = new Paint();
						paint.setStyle(Paint.Style.FILL);
						paint.setColor(Color.BLACK);
						paint.setTextAlign(Paint.Align.CENTER);
						paint.setAntiAlias(true);
						paint.setTypeface(Typeface.DEFAULT_BOLD);
						paint.setTextSize(dp(10));

						Canvas canvas = new Canvas(icon1);
						canvas.drawText(text, dp(19), dp(13), paint);
						icon = BitmapDescriptorFactory.fromBitmap(icon1);
					}

					Marker handle = map.addMarker(new MarkerOptions()
							.position(marker.getLocation())
							.title(marker.pace)
							.snippet(marker.description)
							.icon(icon));

					runnerMarkers[i] = handle;
					// The followed rider's marker is found by comparing the marker title with the
					// participant's full name.
					if (followedParticipant != null && handle.getTitle().equals(followedParticipant.getFullName())) {
						followedMarker = handle;
					}
				}
			} else {
				for (Marker markerHandle : runnerMarkers) {
					// On the whole route (routeIndex 0), a marker with no matching entry keeps its
					// place; in a section it is removed from the map.
					boolean markerFound = (this.routeIndex == 0);
					for (int j = 0; j < markerList.size(); j++) {
						Annotation marker = markerList.get(j);
						// Each marker takes the first entry whose pace string equals its title.
						if (marker.pace.equals(markerHandle.getTitle())) {
							markerHandle.setPosition(marker.getLocation());
							markerHandle.setSnippet(marker.description);
							// Hiding and reshowing an open info window makes it display the new
							// snippet.
							if (markerHandle.isInfoWindowShown()) {
								markerHandle.hideInfoWindow();
								markerHandle.showInfoWindow();
							}
							markerFound = true;
							break;
						}
					}
					if (!markerFound) {
						markerHandle.remove();
					}
				}
			}

		} else if (runnerMarkers != null) {
			for (Marker marker : runnerMarkers) {
				marker.remove();
			}
			runnerMarkers = null;
			followedMarker = null;
		}
	}

	@Override
	public void updateMarkers(boolean forceRefresh) throws IOException {
		if (forceRefresh) {
			markers = null;
		}

		ArrayList<Annotation> markerList = (ArrayList<Annotation>) route.filterAnnotations(locationFlags, routeIndex);
		if (markerList.size() > 0) {
			if (markers != null && markerList.size() > markers.length) {
				for (Marker marker : markers) {
					marker.remove();
				}
				markers = null;
			}

			if (markers == null) {
				markers = new Marker[markerList.size()];
				for (int i = 0; i < markerList.size(); i++) {
					Annotation marker = markerList.get(i);

					BitmapDescriptor icon;
					if (marker.kind == 2) {
						icon = createPinIcon(DrawableIds.map_pin_dist_empty, marker.index, false);
					} else if (marker.kind == 4) {
						icon = createPinIcon(DrawableIds.map_pin_time_empty, marker.index, true);
					} else {
						icon = BitmapDescriptorFactory.fromResource(route.pinResource(marker.kind, false));
					}

					// distance (2) and time (4) pins show the split of the tracked participant
					String snippet = marker.description;
					// The first matching source supplies the split text: the opened participant
					// once its status exceeds 1, then the followed rider's split during replay,
					// then the followed rider's result once its status exceeds 1. Otherwise the
					// annotation description stays.
					if (participantData != null && participantData.result.getStatus() > 1) {
						if (marker.kind == 4) {
							snippet = participantData.result.formatSplitTime(marker.index, true);
						} else if (marker.kind == 2) {
							snippet = participantData.result.formatSplitTime(marker.index, false);
						}
					} else if (followedParticipant != null && isReplayActive()) {
						if (marker.kind == 4) {
							snippet = followedParticipant.split.formatSplitTime(marker.index, true);
						} else if (marker.kind == 2) {
							snippet = followedParticipant.split.formatSplitTime(marker.index, false);
						}
					} else if (followedParticipant != null && followedParticipant.result.getStatus() > 1) {
						if (marker.kind == 4) {
							snippet = followedParticipant.result.formatSplitTime(marker.index, true);
						} else if (marker.kind == 2) {
							snippet = followedParticipant.result.formatSplitTime(marker.index, false);
						}
					}

					// Split pins are anchored at (0.5, 0.75) instead of the default bottom centre,
					// and only non-split markers get a tag.
					if (marker.kind != 2 && marker.kind != 4) {
						markers[i] = map.addMarker(new MarkerOptions()
								.position(marker.location)
								.title(marker.pace)
								.snippet(snippet)
								.icon(icon));
						markers[i].setTag(marker);
					} else {
						markers[i] = map.addMarker(new MarkerOptions()
								.position(marker.location)
								.anchor(0.5f, 0.75f)
								.title(marker.pace)
								.snippet(snippet)
								.icon(icon));
					}
				}
			} else {
				// Markers are matched to entries by position, not by title, so the i-th marker
				// takes the i-th filtered annotation.
				for (int i = 0; i < markerList.size(); i++) {
					Annotation marker = markerList.get(i);

					String snippet = marker.description;
					if (participantData != null && participantData.result.getStatus() > 1) {
						if (marker.kind == 4) {
							snippet = participantData.result.formatSplitTime(marker.index, true);
						} else if (marker.kind == 2) {
							snippet = participantData.result.formatSplitTime(marker.index, false);
						}
					} else if (followedParticipant != null && isReplayActive()) {
						if (marker.kind == 4) {
							snippet = followedParticipant.split.formatSplitTime(marker.index, true);
						} else if (marker.kind == 2) {
							snippet = followedParticipant.split.formatSplitTime(marker.index, false);
						}
					} else if (followedParticipant != null && followedParticipant.result.getStatus() > 1) {
						if (marker.kind == 4) {
							snippet = followedParticipant.result.formatSplitTime(marker.index, true);
						} else if (marker.kind == 2) {
							snippet = followedParticipant.result.formatSplitTime(marker.index, false);
						}
					}

					Marker handle = markers[i];
					handle.setPosition(marker.getLocation());
					handle.setSnippet(snippet);
					if (handle.isInfoWindowShown()) {
						handle.hideInfoWindow();
						handle.showInfoWindow();
					}
				}
			}
		}
	}

	/**
	 * Re-arms the single timer that drives both replay frames and periodic reloads. It ticks every
	 * getTickInterval ms, and after getDuration ms plus 500 it calls loadResults, whose
	 * onLoadFinished calls this method again. Because it cancels first, at most one timer runs.
	 */
	public void startReplayTimer() {
		cancelReplayTimer();

		// only schedule a reload if at least one participant marker layer is showing
		if ((locationFlags & 0x20) > 0 || (locationFlags & 0x40) > 0) {
			int duration = event.settings.getDuration(isReplayActive());
			int interval = event.settings.getTickInterval(isReplayActive());

			boolean startReplay = (replayState == REPLAY_RUNNING);
			// A timer is armed only when the duration is positive and either event.isOpenForClass
			// passes or replay is running. A paused or finished replay of an event that fails that
			// check gets no timer.
			if (duration > 0 && (event.isOpenForClass("") || startReplay)) {
				replayTimer = new CountDownTimer(duration + 500, interval) {

					@Override
					public void onTick(long millisUntilFinished) {
						// The duration is re-read against whether replay is running. The first
						// tick arrives with about duration + 500 ms left, so this check skips it
						// while the duration is unchanged; later ticks redraw the frame.
						long interval = event.settings.getDuration(replayState == REPLAY_RUNNING);
						if (millisUntilFinished < interval) {
							updateReplayView(false, hasReplayStarted());
						}
					}

					@Override
					public void onFinish() {
						// Ends the cycle with a reload; onLoadFinished, or the offline branch of
						// loadResults, re-arms the timer.
						loadResults();
					}
				}.start();
			}
		}
	}

	/**
	 * Accepts a null timer and always leaves the field null.
	 */
	public void cancelReplayTimer() {
		if (replayTimer != null) {
			replayTimer.cancel();
		}

		replayTimer = null;
	}

	public final boolean isReplayActive() {
		return (replayState != REPLAY_STOPPED);
	}

	public final boolean hasReplayStarted() {
		return replayState > REPLAY_INITIAL;
	}

	/**
	 * Pressing play from FINISHED first rewinds to the start. The timer is restarted so that the
	 * RUNNING state's duration and condition take effect.
	 */
	public void onReplayPlayButtonClick(View view) {
		replayPlayButton.setVisibility(View.GONE);
		replayPauseButton.setVisibility(View.VISIBLE);

		if (replayState == REPLAY_FINISHED) {
			results.replayTime = 0;
			replayProgress.setProgress(0);
		}
		replayState = REPLAY_RUNNING;

		startReplayTimer();

		AnalyticsTracker.logSelectItem("tracker_replay", "tracker_replay_start", "Replay Start");
	}

	public void onReplayPauseButtonClick(View view) {
		replayPlayButton.setVisibility(View.VISIBLE);
		replayPauseButton.setVisibility(View.GONE);
		// The timer is re-armed rather than cancelled, so while paused, reloads continue whenever
		// isOpenForClass passes.
		replayState = REPLAY_PAUSED;

		startReplayTimer();

		AnalyticsTracker.logSelectItem("tracker_replay", "tracker_replay_pause", "Replay Pause");
	}

	/**
	 * Each press moves one step up the 0..4 speed table and disables the button at whichever end
	 * is reached; the new factor is stored in results.paceFactor.
	 */
	public void onReplayFFButtonClick(View view) {
		final int maxIndex = 4;

		replaySpeedIndex = Math.min(maxIndex, replaySpeedIndex + 1);

		replayFastForwardButton.setEnabled(replaySpeedIndex < maxIndex);
		replayRewindButton.setEnabled(replaySpeedIndex > 0);

		results.paceFactor = getReplaySpeed();

		AnalyticsTracker.logSelectItem("tracker_replay", "tracker_replay_speed", "Replay Speed");
	}

	/**
	 * Mirrors fast-forward: one step down, clamped at 0.
	 */
	public void onReplayFRButtonClick(View view) {
		final int maxIndex = 4;

		replaySpeedIndex = Math.max(0, replaySpeedIndex - 1);

		replayFastForwardButton.setEnabled(replaySpeedIndex < maxIndex);
		replayRewindButton.setEnabled(replaySpeedIndex > 0);

		results.paceFactor = getReplaySpeed();

		AnalyticsTracker.logSelectItem("tracker_replay", "tracker_replay_speed", "Replay Speed");
	}

	/**
	 * Speed is the tick interval in seconds times a step multiplier of 1, 30, 90, 180 or 300, and
	 * any index outside 0..4 falls back to 90. With a 1000 ms tick interval and the default index
	 * 2, this returns 1.0 × 90 = 90.0.
	 */
	public final double getReplaySpeed() {
		double value = event.settings.getTickInterval(isReplayActive()) / 1000f;

		switch (replaySpeedIndex) {
			case 0:
				value *= 1;
				break;
			case 1:
				value *= 30;
				break;
			case 2:
				value *= 90;
				break;
			case 3:
				value *= 180;
				break;
			case 4:
				value *= 300;
				break;
			default:
				value *= 90;
				break;
		}
		return value;
	}

	/**
	 * Refreshes the session, then updates the list, participant markers, camera, optionally the
	 * annotation snippets, and the replay clock and seekbar. runFrame tells results.refresh
	 * whether to advance. The two try blocks keep a failure in the participant markers from
	 * skipping the annotation update.
	 */
	public void updateReplayView(boolean forceMarkersUpdate, boolean runFrame) {
		if (results != null) {
			results.refresh(runFrame);

			trackerAdapter.reload(results);

			try {
				if (route != null) {
					onMarkersChanged(false);
				}

				// The camera follows a rider only when the rider has a summary and a lap index
				// above 0, and not while followingParticipant is set. In replay it jumps at once;
				// live, it animates at the current zoom.
				if (followedParticipant != null && followedParticipant.result.summary != null && !followingParticipant && followedParticipant.result.lapIndex > 0) {
					if (isReplayActive()) {
						map.moveCamera(CameraUpdateFactory.newLatLng(followedParticipant.result.routePoint.position));
					} else {
						map.animateCamera(CameraUpdateFactory.newLatLngZoom(followedParticipant.result.routePoint.position, map.getCameraPosition().zoom));
					}
				}

			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				if (forceMarkersUpdate && route != null) {
					updateMarkers(false);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			// The replay clock shows the followed rider, or the latest finisher when nobody is
			// followed. Status 2 shows elapsed time and any other status shows net time; status 3
			// also ends the replay, swaps the buttons back and stops the timer. The seekbar spans
			// the entry's split official distance, with progress at its result distance.
			if (isReplayActive()) {
				ResultEntry trackEntry = (followedParticipant != null ? followedParticipant
						: latestParticipant);

				if (trackEntry != null) {
					if (trackEntry.result.getStatus() == 2) {
						replayTimeText.setText(trackEntry.result.formatElapsedTime());
					} else {
						replayTimeText.setText(trackEntry.result.formatNetTime());
						if (trackEntry.result.getStatus() == 3) {
							replayPlayButton.setVisibility(View.VISIBLE);
							replayPauseButton.setVisibility(View.GONE);
							replayState = REPLAY_FINISHED;
							cancelReplayTimer();
						}
					}
					replayProgress.setMax(trackEntry.split.getOfficialDistance());
					replayProgress.setProgress(trackEntry.result.getOfficialDistance());
				}
			}
		}
	}

	public void loadResults() {
		if (isNetworkAvailable()) {
			// If the package lookup fails, versionCode stays 100. Below the event's
			// minVersionCode, only an alert is shown and no load or timer starts, which ends the
			// reload cycle.
			int versionCode = 100;
			try {
				PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
				versionCode = info.versionCode;

			} catch (PackageManager.NameNotFoundException e) {
			}

			if (versionCode < event.settings.minVersionCode) {
				showAlert(StringIds.app_wrong_version_title, StringIds.app_wrong_version_message, "app_wrong_version");

			} else {
				// restartLoader drops the previous loader, so onCreateLoader builds a new one from
				// the current flags and replay mode.
				LoaderManager.getInstance(this).restartLoader(0, null, this);
			}

		} else {
			// Offline, the alert is shown and the timer re-armed, so a retry happens after the
			// next duration.
			showAlert(StringIds.app_no_network_alert_title, StringIds.app_no_network_alert_message, "app_no_network_alert");
			startReplayTimer();
		}
	}

	@Override
	public void onLoadFinished(Loader<RaceSession> loader, RaceSession data) {
		// Null data or a session with no riders keeps the previous session, but the view is still
		// redrawn and the timer re-armed below.
		if (data != null && data.riders.size() > 0) {
			results = data;
			if (participantData != null) {
				// In the single-participant view, the loaded session's first rider becomes the new
				// participantData.
				participantData = results.riders.get(0);
			}
			final List<String> labels = results.getRiderLabels();
			// A changed label count needs a new adapter; otherwise the existing adapter is
			// refilled in place.
			if (labels.size() != followSpinner.getAdapter().getCount()) {
				final ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, LayoutRes.spinner_item, labels);
				spinnerAdapter.setDropDownViewResource(LayoutRes.spinner_dropdown_item);
				followSpinner.setAdapter(spinnerAdapter);

			} else {
				@SuppressWarnings("unchecked") final ArrayAdapter<String> spinnerAdapter =
						(ArrayAdapter<String>) followSpinner.getAdapter();
				spinnerAdapter.clear();
				spinnerAdapter.addAll(labels);
			}

			if (followedParticipant != null) {
				// Finds the followed rider again in the new session. If indexOfRider returns -1,
				// the position becomes 0, which drops the follow and resets the spinner.
				followPosition = results.indexOfRider(followedParticipant) + 1;
				if (followPosition > 0) {
					followedParticipant = results.riders.get(followPosition - 1);

				} else {
					followedParticipant = null;
					followSpinner.setSelection(0);
				}
			}

			// find the participant with the latest finish time to determine when replay is finished
			ResultEntry latestEntry = (results.riders.size() > 0 ? results.riders.get(results.riders.size() - 1) : null);
			// Starts from the last rider, and only a strictly greater finish time replaces the
			// current pick. Example: finish times 50, 90, 90, 70 start at 70, switch to the first
			// 90, and keep it, because the second 90 is not greater.
			for (ResultEntry p : results.riders) {
				if (p.split.finishTime > latestEntry.split.finishTime) {
					latestEntry = p;
				}
			}
			latestParticipant = latestEntry;

			if (isReplayActive()) {
				// Replay controls are enabled only now that a session with riders exists.
				replayPlayButton.setEnabled(true);
				replayPauseButton.setEnabled(true);
				replayFastForwardButton.setEnabled(true);
				replayRewindButton.setEnabled(true);
			}
		}

		// Forces the annotation snippets to refresh against the new data; a replay frame advances
		// only if replay has started.
		updateReplayView(true, false);
		startReplayTimer();
	}

	@Override
	public void onLoaderReset(Loader<RaceSession> loader) {
		((LiveTrackerLoader) loader).flags = locationFlags;
	}

	@Override
	public void onMarkersSelected(MarkerSelectionDialog sender, boolean[] options) {
		// Bit 0x10 from the previous flags is carried over into the new selection. The result is
		// saved under the same key onCreate reads.
		boolean showService = ((locationFlags & 0x10) > 0);
		locationFlags = route.flagsFromSelection(options);
		if (showService) {
			locationFlags += 16;
		}

		final SharedPreferences.Editor editor = App.getPreferences().edit();
		editor.putInt("dk.jaldedex.tracker_markersV3", locationFlags);
		editor.commit();

		// Replay is rewound to 0, and its controls stay disabled until the reload's onLoadFinished
		// enables them.
		if (isReplayActive()) {
			replayPlayButton.setEnabled(false);
			replayPauseButton.setEnabled(false);
			replayFastForwardButton.setEnabled(false);
			replayRewindButton.setEnabled(false);

			replayProgress.setProgress(0);
			replayTimeText.setText("0:00");

			results.replayTime = 0;
		}

		followSpinner.setSelection(0);

		resetMap(true, false, true);
		loadResults();

		AnalyticsTracker.logSelectItem(
				"tracker_select_markers",
				String.format("tracker_select_markers_%d", locationFlags),
				route.toMarkerQuery(options));
	}

	public void onAnnotationsButtonClick(View view) {
		// The dialog is seeded from the current flags, and its answer arrives in
		// onMarkersSelected.
		MarkerSelectionDialog.show(
				getSupportFragmentManager(),
				getString(StringIds.map_select_markers_label),
				route.getPinTypeNames(),
				route.getPinResources(true),
				route.selectionFromFlags(locationFlags));
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// Only the all-participants view opens participant details; in the single-participant
		// view, taps do nothing.
		if (participantData == null) {
			final ResultEntry participant = (ResultEntry) trackerAdapter.getItem(position);

			Intent pickIntent = new Intent(getApplicationContext(), ParticipantActivity.class);
			pickIntent.putExtra("dk.jaldedex.extra_participant_data", participant);
			startActivity(pickIntent);
			overridePendingTransition(AnimRes.fade_in, AnimRes.hold);

			logSelection("tracker_list_item", position, "Participant");
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> adapter, View view, int position, long itemId) {
		// Both spinners are handled here and told apart by view id.
		final int viewId = adapter.getId();

		if (viewId == ResourceIds.spinner1) {
			// The position check ignores callbacks where the selection equals the current section,
			// such as the setSelection(0) calls made elsewhere. A real section change drops any
			// follow and resets the map.
			if (position != routeIndex) {
				routeIndex = position;

				followedParticipant = null;
				followPosition = 0;
				followSpinner.setSelection(0);

				resetMap(true, false, true);

				logSelection("tracker_section", routeIndex, route.getSectionNames()[routeIndex]);
			}

		} else if (viewId == ResourceIds.spinner2) {
			String itemName = "Follow All";

			// The same guard applies to the follow spinner, so setSelection to the current
			// followPosition does nothing.
			if (position != followPosition) {
				followPosition = position;

				if (position != 0) {
					String item = results.getRiderLabels().get(position);
					for (ResultEntry participant : results.riders) {
						// The chosen label is matched to a rider by rebuilding the "bib - name"
						// text.
						if (String.format("%s - %s", participant.getBib(), participant.getFullName()).equals(item)) {
							followedParticipant = participant;
							// While a section is shown, the rider's distance (0 for status 4)
							// selects the last section whose range contains it; if that differs
							// from the current section, the view falls back to index 0. Example:
							// if ranges 1 and 2 share a boundary of 5000 and the distance is 5000,
							// section 2 is chosen.
							if (routeIndex > 0) {
								int distance = (followedParticipant.result.getStatus() == 4 ? 0 :
										followedParticipant.result.getDistance());
								int section = 0;
								for (int i = 0; i < route.sections.size(); i++) {
									MapSection info = route.sections.get(i);
									if (distance >= info.startDistance && distance <= info.endDistance) {
										section = i;
									}
								}
								if (section != routeIndex) {
									routeIndex = 0;
									sectionSpinner.setSelection(0);
								}
							}
							break;
						}
					}
					itemName = "Follow Participant";

				} else {
					followedParticipant = null;
					if (routeIndex > 0) {
						routeIndex = 0;
						sectionSpinner.setSelection(0);
					}
				}

				logSelection("tracker_follow", followPosition, itemName);

				if (followedParticipant != null) {
					resetMap(false, false, true);
					// The camera moves to the rider at zoom 15 when live and at the current zoom
					// in replay. followingParticipant then holds updateReplayView off the camera,
					// and a LiveTrackerResetRunnable for this activity runs 3 seconds later.
					if (followedParticipant.result.routePoint.position != null) {
						CameraUpdate newPos = isReplayActive() ?
								CameraUpdateFactory.newLatLng(followedParticipant.result.routePoint.position) :
								CameraUpdateFactory.newLatLngZoom(followedParticipant.result.routePoint.position, 15);
						map.animateCamera(newPos);
						followingParticipant = true;

						new Handler().postDelayed(new LiveTrackerResetRunnable(this), 3000);

						if (followedMarker != null && !isReplayActive()) {
							followedMarker.showInfoWindow();
						}
					}

				} else {
					resetMap(true, false, true);
				}
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	public final void applyViewMode() {
		// For the map view, the map is also reset. initLoader reuses an existing loader and its
		// last result instead of forcing a new load, unlike loadResults.
		if (viewMode == 0) {
			findViewById(ResourceIds.mapView).setVisibility(View.VISIBLE);
			findViewById(ResourceIds.listView).setVisibility(View.INVISIBLE);

			resetMap(true, false, false);

		} else {
			findViewById(ResourceIds.mapView).setVisibility(View.INVISIBLE);
			findViewById(ResourceIds.listView).setVisibility(View.VISIBLE);
		}

		LoaderManager.getInstance(this).initLoader(0, null, this);
	}

	@Override
	public void onMapReady(GoogleMap map) {
		super.onMapReady(map);

		// The first load starts only here, once the map exists, because marker placement calls
		// map.addMarker.
		applyViewMode();
	}

	@Override
	public Loader<RaceSession> onCreateLoader(int id, Bundle args) {
		// The loader captures the participant, flags and replay mode at creation; loadResults uses
		// restartLoader so that later changes take effect.
		return new LiveTrackerLoader(this, event, participantData, locationFlags, isReplayActive());
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags count. The seekbar distance becomes a replay time through the entry's
		// laps: inside the first lap, time = progress × pace / 1000; beyond it, the elapsed time
		// of the last lap passed plus the remainder at the next lap's pace. Example: laps at
		// distance 1000 (elapsed 240) and 2000 (pace 300) with progress 1500 give 240 + 500 × 300
		// / 1000 = 390. Progress beyond every lap distance leaves 0.
		if (fromUser) {
			ResultEntry trackEntry = (followedParticipant != null ? followedParticipant : latestParticipant);
			if (trackEntry != null && trackEntry.split.getLapCount() > 0) {
				Split prevLap = trackEntry.split.laps.get(0);
				double fraction;
				if (progress > prevLap.distance) {
					fraction = 0;
					for (Split lap : trackEntry.split.laps) {
						if (progress > lap.distance) {
							prevLap = lap;

						} else {
							fraction = prevLap.elapsedTime + (progress - prevLap.distance) * lap.pace / 1000.0;
							break;
						}
					}
				} else {
					fraction = progress * prevLap.pace / 1000.0;
				}

				results.replayTime = fraction;
				// Dragging in INITIAL or FINISHED moves to PAUSED, so the frame counts as started
				// and play continues from here instead of rewinding.
				if (replayState == REPLAY_FINISHED || replayState == REPLAY_INITIAL) replayState = REPLAY_PAUSED;

				updateReplayView(false, hasReplayStarted());
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// No ticks or reloads run between touch start and touch end; onStopTrackingTouch re-arms
		// the timer.
		cancelReplayTimer();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		startReplayTimer();
	}
}
