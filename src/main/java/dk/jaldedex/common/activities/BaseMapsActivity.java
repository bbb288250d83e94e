/*
 * Shows an event's course on a Google map. onCreate loads MapData either from the current event or
 * by parsing map XML, and setUpMapIfNeeded requests the map asynchronously so that map stays null
 * until onMapReady. resetMap then redraws the route polyline, the ground overlay, the annotation
 * markers and the user marker, in that order. A location mode, cycled by the user-location button,
 * decides whether location updates and compass sensors run, whether the camera follows the user,
 * and whether a repeating timer rotates the camera to the compass azimuth. The markers,
 * userMarker, destinationMarker and routeLine fields hold map objects that later calls update or
 * remove. Camera moves that throw IllegalStateException are retried on the next camera change.
 */
package dk.jaldedex.common.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageButton;

import app.metrics.AnalyticsTracker;
import app.res.ColorResources;
import app.res.DrawableIds;
import app.res.RawResources;
import app.res.ResourceIds;
import app.res.StringIds;
import app.results.Annotation;
import app.results.DataParser;
import app.results.EventData;
import app.results.EventList;
import app.results.AppConfig;
import app.results.MapRoute;
import app.results.MapData;
import app.results.Waypoint;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import dk.jaldedex.common.data.App;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class BaseMapsActivity extends BaseOrientationActivity implements OnMapReadyCallback {
	/**
	 * Selects which route of the MapData is loaded by resetMap and which annotations
	 * filterAnnotations returns; onRouteButtonClick sets it from a button tag.
	 */
	public int routeIndex = 0;

	/**
	 * Starts as an empty MapData, so the drawing methods have an object to read even when no event
	 * data is found.
	 */
	public MapData route = null;
	public GoogleMap map;
	public Marker userMarker = null;
	public Marker destinationMarker = null;
	/**
	 * Parallel to the annotation list last returned by filterAnnotations: index i holds the marker
	 * for annotation i, which updateMarkers relies on when it moves markers in place.
	 */
	public Marker[] markers = null;
	public Polyline routeLine = null;
	/**
	 * Bit 16 (CurrentLocationFlag) means the user's location is shown. The initial value has that
	 * bit cleared and every other bit set, and the whole mask is passed to filterAnnotations.
	 */
	public int locationFlags = ~CurrentLocationFlag;
	/* Location modes: 0 off, 1 and 2 follow the user, 3 follows the compass heading. */
	public int locationMode = 0;
	/**
	 * Holds the running compass timer so that cancelLocationTimer can stop it; it is null whenever
	 * no timer is active.
	 */
	public CountDownTimer locationTimer = null;

	private static final int CurrentLocationFlag = 16;

	/**
	 * Gap first, then dash, each 20 pixels; used only for the dashed user-to-destination line
	 * drawn by updateRoute.
	 */
	public static final List<PatternItem> routePattern = Arrays.asList(new PatternItem[]{new Gap(20.0F), new Dash(20.0F)});

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setScreenTitle(StringIds.map_title);
		route = new MapData();

		try {
			// A non-null App.currentEvent skips XML parsing entirely.
			EventData ed = App.currentEvent;
			if (ed == null) {
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				DataParser eventListHandler = new DataParser();
				xr.setContentHandler(eventListHandler);

				// A map.xml returned by AppConfig.openFile takes priority; otherwise the bundled
				// raw resource is parsed.
				BufferedInputStream is = AppConfig.openFile(this, "map.xml");
				if (is != null)
					xr.parse(new InputSource(is));
				else
					xr.parse(new InputSource(this.getResources().openRawResource(RawResources.map_data)));

				EventList el = eventListHandler.data;
				ed = null;
				// Picks the event whose id equals the configured main event id. If none matches,
				// the first event is used, and if the list is empty ed stays null.
				for (int i = 0; i < el.events.size(); i++) {
					EventData event = el.events.get(i);
					if (event.eventId == App.getConfig().mainEventId) {
						ed = event;
						break;
					}
				}

				if (ed == null)
					ed = el.events.size() > 0 ? el.events.get(0) : null;
			}

			// The route is replaced only when the event carries map info.
			if (ed.mapInfo != null)
				route = ed.mapInfo;
		} catch (Exception e) {
			// Any failure during parsing or lookup is printed and leaves route as the empty
			// MapData created above.
			System.out.println(e);
		}
	}

	public void onUserLocationButtonClick(View v) {
		// With location shown, a click steps the mode: 1 goes to 2, 2 goes to 3, and 0 or 3 goes
		// to 0. With location hidden, it goes straight to mode 2.
		if ((locationFlags & CurrentLocationFlag) > 0) {
			switch (locationMode) {
				case 1:
					AnalyticsTracker.logSelectItem("map_toggle_location", "map_location_user", "Location Mode User");
					setLocationMode(2);
					break;
				case 2:
					AnalyticsTracker.logSelectItem("map_toggle_location", "map_location_heading", "Location Mode Heading");
					setLocationMode(3);
					// Returns here so the move into compass mode skips the zoom;
					// updateCameraBearing already positions the camera.
					return;
				default:
					AnalyticsTracker.logSelectItem("map_toggle_location", "map_location_off", "Location Mode Off");
					setLocationMode(0);
					break;
			}
			// After switching to mode 2 or turning location off, the camera is refit to the
			// markers and animated.
			zoomToMarkers(true);
		} else {
			AnalyticsTracker.logSelectItem("map_toggle_location", "map_location_user", "Location Mode User");
			setLocationMode(2);
		}
	}

	public BitmapDescriptor createPinIcon(int imageResource, int distance, boolean pinIsTime) {
		Bitmap pin = BitmapFactory.decodeResource(getResources(), imageResource);

		// Decoded resource bitmaps are immutable, so the text is drawn on a mutable ARGB_8888
		// copy.
		Bitmap mutablePin = pin.copy(Bitmap.Config.ARGB_8888, true);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextSize(dp(10));
		Canvas canvas = new Canvas(mutablePin);

		// The label comes from the distance in metres. 0 gives "S" and 21097 gives "H". 42195,
		// 1609, or the last section's end distance give the finish string. Any other value gives
		// whole kilometres, e.g. 25000 gives "25".
		if (distance == 0) {
			canvas.drawText("S", dp(11), dp(15), paint);
		} else {
			int kilometer = distance / 1000;
			String text;
			int offset = 11;

			if (route.getLastSection() != null && distance == route.getLastSection().endDistance)
				text = getResources().getString(StringIds.map_marker_finish);
			else if (distance == 21097)
				text = "H";
			else if (distance == 42195 || distance == 1609)
				text = getResources().getString(StringIds.map_marker_finish);
			else if (kilometer > 19) {
				// Kilometre values above 19 have two digits, so the centred text is drawn 12 dp
				// from the left instead of 11.
				offset = 12;
				text = String.valueOf(kilometer);
			} else {
				text = String.valueOf(kilometer);
			}

			canvas.drawText(text, dp(offset), dp(15), paint);
		}

		return BitmapDescriptorFactory.fromBitmap(mutablePin);
	}

	/* Creates a marker for each annotation of the selected route, or updates the existing ones. */
	public void updateMarkers(boolean destroyMarkers) throws IOException {
		// When destroyMarkers is set, all current markers are removed, so the filtered list below
		// is built from scratch.
		if (destroyMarkers && markers != null) {
			for (Marker marker : markers)
				marker.remove();
			markers = null;
		}

		List<Annotation> anns = route.filterAnnotations(locationFlags, routeIndex);
		// If the filter returns nothing, existing markers are left as they are.
		if (anns.size() > 0) {
			// A changed annotation count breaks the index pairing between markers and annotations,
			// so all markers are removed and rebuilt.
			boolean needsRecreation = markers != null && anns.size() != markers.length;
			if (needsRecreation) {
				for (Marker marker : markers)
					marker.remove();

				markers = null;
			}

			if (markers == null) {
				markers = new Marker[anns.size()];

				for (int i = 0; i < anns.size(); i++) {
					Annotation ann = anns.get(i);
					BitmapDescriptor icon = null;

					// type 4 is a time pin, type 2 a distance pin
					switch (ann.kind) {
						case 4:
							// The annotation's index is passed as the distance in metres that
							// createPinIcon turns into the pin label.
							icon = createPinIcon(DrawableIds.map_pin_time_empty, ann.index, true);
							break;
						case 2:
							icon = createPinIcon(DrawableIds.map_pin_dist_empty, ann.index, false);
							break;
						default:
							// Other kinds use a stock pin image chosen by MapData.pinResource.
							icon = BitmapDescriptorFactory.fromResource(route.pinResource(ann.kind, false));
							break;
					}

					// Distance and time pins are anchored at three quarters of their height
					// instead of the default bottom centre.
					if (ann.kind == 2 || ann.kind == 4) {
						final MarkerOptions options = new MarkerOptions().position(ann.location).anchor(0.5f, 0.75f)
								.title(ann.title).snippet(ann.description).icon(icon);

						Marker ballon = map.addMarker(options);
						// The tag lets marker listeners get back to the annotation the marker was
						// built from.
						ballon.setTag(ann);
						markers[i] = ballon;
					} else {
						final MarkerOptions options = new MarkerOptions().position(ann.location).title(ann.title).snippet(ann.description).icon(icon);

						Marker ballon = map.addMarker(options);
						ballon.setTag(ann);
						markers[i] = ballon;
					}
				}
			} else {
				// Counts match, so markers are moved and re-described in place instead of being
				// recreated.
				for (int i = 0; i < anns.size(); i++) {
					Annotation ann = anns.get(i);
					Marker m = markers[i];
					m.setPosition(ann.getLocation());
					m.setSnippet(ann.description);
					// Hiding and showing again makes an open info window redraw with the new
					// snippet.
					if (m.isInfoWindowShown()) {
						m.hideInfoWindow();
						m.showInfoWindow();
					}
				}
			}
		}
	}

	/**
	 * Called by resetMap after updateMarkers(boolean).
	 *
	 * @param destroyMarkers whether or not the markers were destroyed before recreating them.
	 */
	public void onMarkersChanged(boolean destroyMarkers) throws IOException {
	}

	/**
	 * Converts dp to pixels, adding 0.75 before truncating. For example, density 2.0 and 10 dp
	 * give 20.75, truncated to 20 px; density 1.5 and 3 dp give 5.25, truncated to 5 px.
	 */
	public int dp(int value) {
		float r = getResources().getDisplayMetrics().density;
		return (int) (r * value + 0.75f);
	}

	public void fitBoundsToRoute() {
		final MapRoute header = route.overlay;
		if (header == null)
			return;

		// startPoint is taken as the north-west corner and endPoint as the south-east corner of
		// the overlay image.
		final LatLng ne = new LatLng(header.startPoint.latitude, header.endPoint.longitude);
		final LatLng sw = new LatLng(header.endPoint.latitude, header.startPoint.longitude);
		final LatLngBounds bounds = new LatLngBounds(sw, ne);

		map.setBuildingsEnabled(false);

		// An image saved as <routeName>.png in the app's files directory takes priority.
		// BitmapDescriptorFactory.fromFile reads that name from internal storage.
		if (new File(getFilesDir(), String.format("%s.png", route.overlay.routeName)).exists()) {
			final GroundOverlayOptions overlay = new GroundOverlayOptions();
			final String fileName = String.format("%s.png", route.overlay.routeName);
			overlay.image(BitmapDescriptorFactory.fromFile(fileName));

			overlay.positionFromBounds(bounds);
			map.addGroundOverlay(overlay);
		} else {
			int overlayId = 0;
			try {
				// Otherwise a DrawableIds field named after the route is looked up by reflection.
				// getInt reads a static field, so its argument is ignored. A missing field or any
				// exception leaves overlayId at 0, and no overlay is added.
				Field field = DrawableIds.class.getDeclaredField(route.overlay.routeName);
				overlayId = field.getInt(field);
			} catch (Exception e) {
			}
			if (overlayId <= 0)
				return;

			final GroundOverlayOptions overlay = new GroundOverlayOptions();
			overlay.image(BitmapDescriptorFactory.fromResource(overlayId));

			/* Snap the overlay location to the route.. */
			overlay.positionFromBounds(bounds);
			map.addGroundOverlay(overlay);
		}
	}

	/**
	 * Requires map to be set by onMapReady. snapToRoute fits the camera to the route,
	 * viewLocationFix then refits to the markers, and dragLocked chooses animated camera moves.
	 */
	public void resetMap(boolean snapToRoute, boolean viewLocationFix, boolean dragLocked) {
		try {
			// clear removes every marker, polyline and overlay, which is why markers are destroyed
			// and rebuilt and the user marker is redrawn below.
			map.clear();

			UiSettings uiSettings = map.getUiSettings();
			uiSettings.setZoomControlsEnabled(true);
			uiSettings.setMyLocationButtonEnabled(false);
			uiSettings.setCompassEnabled(false);
			uiSettings.setMapToolbarEnabled(false);

			drawRoute(route.loadRoute(routeIndex), snapToRoute, dragLocked);
			fitBoundsToRoute();
			updateMarkers(true);
			onMarkersChanged(true);
			refreshLocationMarker();

			if (viewLocationFix)
				zoomToMarkers(dragLocked);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs at least two waypoints, or nothing is drawn. forceSnap fits the camera to the line's
	 * bounds, and animated chooses animateCamera over moveCamera.
	 */
	public void drawRoute(List<Waypoint> routePoints, boolean forceSnap, boolean animated) {
		final int routeColor = getResources().getColor(ColorResources.routeColor);

		final PolylineOptions polyOptions = new PolylineOptions().width(dp(3)).color(routeColor);

		final LatLngBounds.Builder bounds = new LatLngBounds.Builder();
		if (routePoints != null && routePoints.size() > 1) {
			for (int i = 0; i < routePoints.size(); i++) {
				LatLng ll = routePoints.get(i).position;
				polyOptions.add(ll);
				bounds.include(ll);
			}

			map.addPolyline(polyOptions);
			if (forceSnap) {
				try {
					final LatLngBounds b = bounds.build();
					// Extend the bounds upward by 5% of their height to leave a margin.
					final double ll = b.northeast.latitude;
					// For example, a route spanning latitudes 55.60 to 55.70 gets its north edge
					// moved to 55.705, 5% of the 0.10 height.
					bounds.include(new LatLng(ll + ((ll - b.southwest.latitude) * 0.05f), b.northeast.longitude));
					final CameraUpdate lb = CameraUpdateFactory.newLatLngBounds(bounds.build(), dp(20));

					if (animated)
						map.animateCamera(lb);
					else
						map.moveCamera(lb);
				} catch (IllegalStateException e) {
					// newLatLngBounds throws IllegalStateException before the map has been laid
					// out. The whole reset is then repeated on the first camera change, and the
					// listener removes itself so this happens only once.
					map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

						@Override
						public void onCameraChange(CameraPosition position) {
							resetMap(true, false, false);
							map.setOnCameraChangeListener(null);
						}
					});
				}
			}
		}
	}

	public void refreshLocationMarker() {
		// With the location bit set, the marker is redrawn from lastLocation; otherwise it is
		// removed. Either way the dashed line to the destination is updated.
		if ((locationFlags & CurrentLocationFlag) > 0) {
			showLocation(lastLocation);
		} else {
			if (userMarker != null)
				userMarker.remove();
			userMarker = null;
		}
		updateRoute();
	}

	public void setLocationMode(int locationMode) {
		if (locationMode == this.locationMode)
			return;

		final int oldMode = this.locationMode;
		// The bit is set before the switch so that mode 0 can clear it by subtraction without
		// touching other bits.
		locationFlags |= CurrentLocationFlag;

		switch (locationMode) {
			case 1:
			case 2:
				// Location updates are started only when coming from off, since modes 1, 2 and 3
				// already have them running.
				if (oldMode == 0)
					startLocationUpdates(true);

				// this.locationMode still holds the old mode here, so this block runs only when
				// leaving compass mode: it stops updates, sensors and the timer.
				if (this.locationMode == 3) {
					stopLocationUpdates();
					sensorManager.unregisterListener(this);
					sensorsRegistered = false;

					cancelLocationTimer();
				}

				((ImageButton) findViewById(ResourceIds.user_location_button)).setImageResource(DrawableIds.map_location_on);
				break;
			case 0:
				locationFlags -= CurrentLocationFlag;

				stopLocationUpdates();
				sensorManager.unregisterListener(this);
				sensorsRegistered = false;

				cancelLocationTimer();

				((ImageButton) findViewById(ResourceIds.user_location_button)).setImageResource(DrawableIds.map_location_off);
				break;
			case 3:
				// Compass mode registers the sensors, starts the bearing timer and turns the
				// camera to the current azimuth at once.
				registerSensors();
				startLocationTimer();
				updateCameraBearing(azimuth);
				((ImageButton) findViewById(ResourceIds.user_location_button)).setImageResource(DrawableIds.map_location_compass);
				break;
		}
		// The field is assigned last because the cases above compare against the previous mode.
		this.locationMode = locationMode;
		refreshLocationMarker();
	}

	public final void startLocationTimer() {
		// Cancelling first keeps at most one timer running.
		cancelLocationTimer();
		// Runs for 60 seconds and ticks every second. Each tick rotates the camera to the azimuth
		// while in mode 3, and onFinish starts a new timer, so the rotation continues until the
		// mode changes.
		locationTimer = new CountDownTimer(4 * 15000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				if (locationMode == 3)
					updateCameraBearing(azimuth);

			}

			@Override
			public void onFinish() {
				if (locationMode == 3)
					startLocationTimer();
			}
		}.start();
	}

	public final void cancelLocationTimer() {
		if (locationTimer != null) {
			locationTimer.cancel();
		}
		locationTimer = null;
	}

	public void setUpMapIfNeeded() {
		if (map == null) {
			int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
			boolean available = true;
			// If the failure can be resolved by the user, Play Services shows its error dialog;
			// otherwise a toast is shown and the activity finishes. In both cases the map is not
			// requested.
			if (status != ConnectionResult.SUCCESS) {
				if (GoogleApiAvailability.getInstance().isUserResolvableError(status)) {
					GoogleApiAvailability.getInstance().getErrorDialog(this, status, 1).show();
				} else {
					showToast(StringIds.android_no_google_map_message, 1);
					finish();
				}
				available = false;
			}

			if (available) {
				SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(ResourceIds.map);
				// The map arrives later through onMapReady; until then, map is null.
				mapFragment.getMapAsync(this);
			}
		}
	}

	@Override
	public void onMapReady(GoogleMap __map) {
		map = __map;
		// A titled marker is placed at latitude 0, longitude 0 as soon as the map is ready;
		// map.clear in resetMap removes it.
		map.addMarker(new MarkerOptions().position(new LatLng(0.0, 0.0)).title("Marker"));
	}

	public final boolean isFollowingLocation() {
		// Only mode 2 with a drawn user marker counts as following, so modes 1 and 3 never refit
		// the camera to the user.
		return locationMode == 2 && userMarker != null;
	}

	public void showLocation(Location location) {
		if (location == null)
			return;

		// The user marker is rebuilt on every fix instead of moved, so its icon tracks the current
		// mode: an arrow in compass mode, a dot otherwise.
		if (userMarker != null)
			userMarker.remove();
		userMarker = null;

		final LatLng locationPosition = new LatLng(location.getLatitude(), location.getLongitude());

		final MarkerOptions options = new MarkerOptions().position(locationPosition)
				.icon(BitmapDescriptorFactory.fromResource(locationMode == 3 ? DrawableIds.map_my_location_arrow : DrawableIds.map_my_location))
				.anchor(0.5f, 0.5f).title("My Location");

		this.userMarker = map.addMarker(options);
		if (isFollowingLocation())
			if (locationMode == 3)
				updateCameraBearing(azimuth);
			else
				zoomToMarkers(true);
		updateRoute();
	}

	public void zoomToMarkers(boolean drag) {
		if (markers == null)
			return;

		try {
			// A single marker, when not following, is centred at zoom 17 with the current tilt and
			// bearing 0 instead of fitting bounds.
			if (!isFollowingLocation() && markers.length == 1) {
				Marker marker = markers[0];
				if (marker != null) {
					final CameraPosition current = map.getCameraPosition();
					final LatLng target = marker.getPosition();
					final CameraUpdate lb = CameraUpdateFactory.newCameraPosition(new CameraPosition(target, 17.0f, current.tilt, 0.0f));
					if (drag)
						map.animateCamera(lb);
					else
						map.moveCamera(lb);
				}
				return;
			}

			LatLngBounds.Builder bounds = new LatLngBounds.Builder();
			for (Marker marker : markers) {
				if (marker != null)
					bounds.include(marker.getPosition());
			}

			// When following, the user's position is added so both the markers and the user stay
			// on screen.
			if (isFollowingLocation())
				bounds.include(userMarker.getPosition());

			LatLngBounds currentBounds = bounds.build();
			double delta = currentBounds.northeast.latitude - currentBounds.southwest.latitude;
			// Spans below 0.002 degrees of latitude are padded by half the shortfall on each side.
			// For example, a span of 0.0005 gets 0.00075 added north and south, giving exactly
			// 0.002.
			if (delta < 0.002f /*222 meters*/) {
				/* Make sure we snap to atleast 100*2 meters from the selected marker. */
				delta = (0.002f - delta) * 0.5;
				bounds.include(new LatLng(currentBounds.northeast.latitude + delta, currentBounds.northeast.longitude));
				bounds.include(new LatLng(currentBounds.southwest.latitude - delta, currentBounds.southwest.longitude));
				currentBounds = bounds.build();
			}

			/* Scale a little more so we always have a margin at the base of the screen. */
			final double ll = currentBounds.northeast.latitude;
			bounds.include(new LatLng(ll + ((ll - currentBounds.southwest.latitude) * 0.05f), currentBounds.northeast.longitude));
			final CameraUpdate lb = CameraUpdateFactory.newLatLngBounds(bounds.build(), dp(20));

			if (drag)
				map.animateCamera(lb);
			else
				map.moveCamera(lb);
		} catch (IllegalStateException e) {
			// Layout not ready, or no marker position to build bounds from, throws
			// IllegalStateException; the zoom is then retried once on the next camera change.
			map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

				@Override
				public void onCameraChange(CameraPosition position) {
					zoomToMarkers(drag);
					map.setOnCameraChangeListener(null);
				}
			});
		}
	}

	public final void updateCameraBearing(float bearing) {
		if (map == null)
			return;

		// getLastLatLng supplies the target; with no position, the camera is left unchanged.
		final LatLng ll = getLastLatLng();
		if (ll != null) {
			final CameraPosition currentCameraPosition = map.getCameraPosition();
			final LatLng target = getLastLatLng();
			// Keeps the current zoom and tilt while moving to the user's position and rotating to
			// the bearing.
			final CameraUpdate rotatePosition = CameraUpdateFactory.newCameraPosition(new CameraPosition(target, currentCameraPosition.zoom, currentCameraPosition.tilt, bearing));
			map.animateCamera(rotatePosition);
		}
	}

	/* Draws a line from the user marker to the destination marker. */
	public void updateRoute() {
		// The previous line is always removed first, so at most one dashed line is drawn.
		if (routeLine != null) {
			routeLine.remove();
		}

		if (userMarker == null || destinationMarker == null)
			return;

		int routeColor = getResources().getColor(ColorResources.routeColor);

		final PolylineOptions polyOptions = new PolylineOptions().width(dp(3)).color(routeColor);
		polyOptions.pattern(routePattern);

		final LatLng start = userMarker.getPosition();
		final LatLng end = destinationMarker.getPosition();

		polyOptions.add(start);
		polyOptions.add(end);

		routeLine = map.addPolyline(polyOptions);
	}

	public void onRouteButtonClick(View v) {
		// The clicked view's tag must be a decimal integer string naming the route index; the map
		// is then reset, snapped to that route with animation.
		routeIndex = Integer.parseInt(v.getTag().toString());
		resetMap(true, false, true);
	}

	@Override
	public void onLocationPermissionDenied() {
		// Mode 0 stops location updates, sensors and the timer, and hides the user marker.
		setLocationMode(0);
	}

	@Override
	public void onLocationChanged(Location location) {
		// The fix is passed to the base class first, then the user marker and the dashed line are
		// redrawn from it.
		super.onLocationChanged(location);
		showLocation(location);
	}
}
