package dk.jaldedex.common.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.RemoteException;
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
import app.results.FileOpener;
import app.results.MapRoute;
import app.results.Route;
import app.results.Waypoint;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import dk.jaldedex.common.data.App;

import java.io.BufferedInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import l4.q_2;
import l4.r_2;

import m4.g_2;

import n4.h_2;
import n4.i_2;
import n4.k_2;
import n4.l_2;
import n4.m_2;
import n4.n_2;

import o3.j_2;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class BaseMapsActivity extends BaseOrientationActivity implements l4.c_2, l4.b_2.c_2, l4.b_2.f_2, l4.b_2.d_2, l4.b_2.e_2 {
	public int routeIndex = 0;

	public Route route = null;
	public l4.b_2 map;
	public i_2 userMarker = null;
	public i_2 destinationMarker = null;
	public i_2[] markers = null;
	public l_2 routeLine = null;
	public int locationFlags = ~CurrentLocationFlag;
	/* Location modes: 0 off, 1 and 2 follow the user, 3 follows the compass heading. */
	public int locationMode = 0;
	public CountDownTimer locationTimer = null;

	private static final int CurrentLocationFlag = 16;

	public static final List<k_2> routePattern;

	static {
		new n4.f_2();
		n4.e_2 trailingItem = new n4.e_2(20.0F, 0);
		routePattern = Arrays.asList(new k_2[]{new n4.e_2(20.0F, 1), trailingItem});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setToolbarTitle(StringIds.map_title);
		route = new Route();

		try {
			EventData ed = App.currentEvent;
			if (ed == null) {
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				DataParser eventListHandler = new DataParser();
				xr.setContentHandler(eventListHandler);

				BufferedInputStream is = FileOpener.openFile(this, "map.xml");
				if (is != null)
					xr.parse(new InputSource(is));
				else
					xr.parse(new InputSource(this.getResources().openRawResource(RawResources.map_data)));

				EventList el = eventListHandler.eventList;
				ed = null;
				for (int i = 0; i < el.events.size(); i++) {
					EventData event = el.events.get(i);
					if (el.current.id == event.id) {
						ed = event;
						break;
					}
				}

				if (ed == null)
					ed = el.events.size() > 0 ? el.events.get(0) : null;
			}

			if (ed.route != null)
				route = ed.route;
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	public void onUserLocationButtonClick(View v) {
		if ((locationFlags & CurrentLocationFlag) > 0) {
			switch (locationMode) {
				case 1:
					AnalyticsTracker.logSelectItem("map_toggle_location", "map_location_user", "Location Mode User");
					setLocationMode(2);
					break;
				case 2:
					AnalyticsTracker.logSelectItem("map_toggle_location", "map_location_heading", "Location Mode Heading");
					setLocationMode(3);
					return;
				default:
					AnalyticsTracker.logSelectItem("map_toggle_location", "map_location_off", "Location Mode Off");
					setLocationMode(0);
					break;
			}
			zoomToMarkers(true);
		} else {
			AnalyticsTracker.logSelectItem("map_toggle_location", "map_location_user", "Location Mode User");
			setLocationMode(2);
		}
	}

	public l4.a_2 createPinIcon(int imageResource, int distance, boolean pinIsTime) {
		Bitmap pin = BitmapFactory.decodeResource(getResources(), imageResource);

		Bitmap mutablePin = pin.copy(Bitmap.Config.ARGB_8888, true);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextSize(dp(10));
		Context context = App.context;

		Canvas canvas = new Canvas(mutablePin);

		if (distance == 0) {
			canvas.drawText("S", dp(11), dp(15), paint);
		} else {
			int kilometer = distance / 1000;
			String text;
			int offset = 11;

			if (route.getLastCategory() != null && distance == route.getLastCategory().distance)
				text = getResources().getString(StringIds.map_marker_finish);
			else if (distance == 21097)
				text = "H";
			else if (distance == 42195 || distance == 1609)
				text = getResources().getString(StringIds.map_marker_finish);
			else if (kilometer > 19) {
				offset = 12;
				text = String.valueOf(kilometer);
			} else {
				text = String.valueOf(kilometer);
			}

			canvas.drawText(text, dp(offset), dp(15), paint);
		}

		return x3.a_2.h(mutablePin);
	}

	/* Creates a marker for each annotation of the selected route, or updates the existing ones. */
	public void updateMarkers(boolean destroyMarkers) {
		if (destroyMarkers && markers != null) {
			for (i_2 marker : markers)
				marker.f();
			markers = null;
		}

		List<Annotation> anns = route.filterAnnotations(locationFlags, routeIndex);
		if (anns.size() > 0) {
			boolean needsRecreation = markers != null && anns.size() != markers.length;
			if (needsRecreation) {
				for (i_2 marker : markers)
					marker.f();

				markers = null;
			}

			if (markers == null) {
				markers = new i_2[anns.size()];

				for (int i = 0; i < anns.size(); i++) {
					Annotation ann = anns.get(i);
					l4.a_2 icon = null;

					// type 4 is a time pin, type 2 a distance pin
					switch (ann.type) {
						case 4:
							icon = createPinIcon(DrawableIds.map_pin_time_empty, ann.distance, true);
							break;
						case 2:
							icon = createPinIcon(DrawableIds.map_pin_dist_empty, ann.distance, false);
							break;
						default:
							icon = x3.a_2.i(route.pinResource(ann.type, false));
							break;
					}

					if (ann.type == 2 || ann.type == 4) {
						final n4.j_2 options = new n4.j_2();
						options.y(ann.position);
						options.q = 0.5f;
						options.r = 0.75f;
						options.n = ann.title;
						options.o = ann.snippet;
						options.p = icon;

						i_2 ballon = map.c(options);
						ballon.i(ann);
						markers[i] = ballon;
					} else {
						final n4.j_2 options = new n4.j_2();

						options.y(ann.position);
						options.n = ann.title;
						options.o = ann.snippet;
						options.p = icon;

						i_2 ballon = map.c(options);
						ballon.i(ann);
						markers[i] = ballon;
					}
				}
			} else {
				for (int i = 0; i < anns.size(); i++) {
					Annotation ann = anns.get(i);
					i_2 m = markers[i];
					m.g(ann.getPosition());
					m.h(ann.snippet);
					if (m.e()) {
						m.d();
						m.j();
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
	public void onMarkersChanged(boolean destroyMarkers) {
	}

	public int dp(int value) {
		float r = getResources().getDisplayMetrics().density;
		return (int) (r * value + 0.75f);
	}

	public void fitBoundsToRoute() {
		final MapRoute header = route.header;
		if (header == null)
			return;

		final LatLng ne = new LatLng(header.startPoint.latitude, header.endPoint.longitude);
		final LatLng sw = new LatLng(header.endPoint.latitude, header.startPoint.longitude);
		final LatLngBounds bounds = new LatLngBounds(sw, ne);

		try {
			map.a.H(false);
		} catch (RemoteException e) {
			throw new n_2(e);
		}

		if (new File(getFilesDir(), String.format("%s.png", route.header.routeName)).exists()) {
			final h_2 overlay = new h_2();
			final String fileName = String.format("%s.png", route.header.routeName);
			Preconditions.checkNotNull(fileName, "fileName must not be null");
			l4.a_2 image;
			try {
				y3.b_2 wrapper = x3.a_2.o().R(fileName);
				image = new l4.a_2(wrapper, 1);
			} catch (RemoteException e) {
				throw new n_2(e);
			}
			overlay.m = image;

			overlay.y(bounds);
			map.b(overlay);
		} else {
			int overlayId = 0;
			try {
				Field field = DrawableIds.class.getDeclaredField(route.header.routeName);
				overlayId = field.getInt(field);
			} catch (Exception e) {
				DrawableIds.class.toString();
			}
			if (overlayId <= 0)
				return;

			final h_2 overlay = new h_2();
			overlay.m = x3.a_2.i(overlayId);

			/* Snap the overlay location to the route.. */
			overlay.y(bounds);
			map.b(overlay);
		}
	}

	public void resetMap(boolean snapToRoute, boolean viewLocationFix, boolean dragLocked) {
		try {
			try {
				map.a.clear();
			} catch (RemoteException e) {
				throw new n_2(e);
			}

			k8.d_2 uiSettings = map.g();
			try {
				((g_2) uiSettings.n).T0(true);
			} catch (RemoteException e) {
				throw new n_2(e);
			}
			uiSettings = map.g();
			try {
				((g_2) uiSettings.n).H0(false);
			} catch (RemoteException e) {
				throw new n_2(e);
			}
			uiSettings = map.g();
			try {
				((g_2) uiSettings.n).c0(false);
			} catch (RemoteException e) {
				throw new n_2(e);
			}
			uiSettings = map.g();
			try {
				((g_2) uiSettings.n).P0(false);
			} catch (RemoteException e) {
				throw new n_2(e);
			}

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

	public void drawRoute(List<Waypoint> routePoints, boolean forceSnap, boolean animated) {
		final int routeColor = getResources().getColor(ColorResources.routeColor);

		final m_2 polyOptions = new m_2();
		polyOptions.n = dp(3);
		polyOptions.o = routeColor;

		final LatLngBounds.Builder bounds = new LatLngBounds.Builder();
		if (routePoints != null && routePoints.size() > 1) {
			for (int i = 0; i < routePoints.size(); i++) {
				LatLng ll = routePoints.get(i).position;
				polyOptions.y(ll);
				bounds.include(ll);
			}

			map.d(polyOptions);
			if (forceSnap) {
				try {
					final LatLngBounds b = bounds.build();
					// Extend the bounds upward by 5% of their height to leave a margin.
					final double ll = b.northeast.latitude;
					bounds.include(new LatLng(ll + ((ll - b.southwest.latitude) * 0.05f), b.northeast.longitude));
					final l4.a_2 lb = x3.a_2.m(bounds.build(), dp(20));

					if (animated)
						map.e(lb);
					else
						map.h(lb);
				} catch (IllegalStateException e) {
					map.i(new l4.b_2.b_3() {

						@Override
						public void a(CameraPosition position) {
							resetMap(true, false, false);
							map.i(null);
						}
					});
				}
			}
		}
	}

	public void refreshLocationMarker() {
		if ((locationFlags & CurrentLocationFlag) > 0) {
			showLocation(lastLocation);
		} else {
			if (userMarker != null)
				userMarker.f();
			userMarker = null;
		}
		updateRoute();
	}

	public void setLocationMode(int locationMode) {
		if (locationMode == this.locationMode)
			return;

		final int oldMode = this.locationMode;
		locationFlags |= CurrentLocationFlag;

		switch (locationMode) {
			case 1:
			case 2:
				if (oldMode == 0)
					startLocationUpdates(true);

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
				registerSensors();
				startLocationTimer();
				updateCameraBearing(azimuth);
				((ImageButton) findViewById(ResourceIds.user_location_button)).setImageResource(DrawableIds.map_location_compass);
				break;
		}
		this.locationMode = locationMode;
		refreshLocationMarker();
	}

	public final void startLocationTimer() {
		cancelLocationTimer();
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
			int status = o3.i_2.h(this);
			boolean available = true;
			if (status != 0) {
				if (j_2.e(status)) {
					o3.i_2.g(status, this, 1).show();
				} else {
					showToast(StringIds.android_no_google_map_message, 1);
					finish();
				}
				available = false;
			}

			if (available) {
				SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(ResourceIds.map);
				Preconditions.checkMainThread("getMapAsync must be called on the main thread.");
				mapFragment.f0.e(this);
			}
		}
	}

	@Override
	public void z(l4.b_2 __map) {
		map = __map;
		{
			final n4.j_2 options = new n4.j_2();
			options.y(new LatLng(0.0, 0.0));
			options.n = "Marker";

			map.c(options);
		}

		try {
			map.a.b0(new l4.u_2(this));
		} catch (RemoteException e) {
			throw new n_2(e);
		}
		try {
			map.a.S0(new l4.s_2(new l4.b_2.a_2() {
			}));
		} catch (RemoteException e) {
			throw new n_2(e);
		}
		try {
			map.a.s0(new q_2(this));
		} catch (RemoteException e) {
			throw new n_2(e);
		}
		try {
			map.a.B0(new l4.f_2(this));
		} catch (RemoteException e) {
			throw new n_2(e);
		}
		try {
			map.a.v0(new r_2(this));
		} catch (RemoteException e) {
			throw new n_2(e);
		}
	}

	public final boolean isFollowingLocation() {
		return locationMode == 2 && userMarker != null;
	}

	public void showLocation(Location location) {
		if (location == null)
			return;

		if (userMarker != null)
			userMarker.f();
		userMarker = null;

		final LatLng locationPosition = new LatLng(location.getLatitude(), location.getLongitude());

		final n4.j_2 options = new n4.j_2();
		options.y(locationPosition);
		options.p = x3.a_2.i(locationMode == 3 ? DrawableIds.map_my_location_arrow : DrawableIds.map_my_location);
		options.q = 0.5f;
		options.r = 0.5f;
		options.n = "My Location";

		this.userMarker = map.c(options);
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
			if (!isFollowingLocation() && markers.length == 1) {
				i_2 marker = markers[0];
				if (marker != null) {
					final CameraPosition current = map.f();
					Preconditions.checkNotNull(current, "previous must not be null.");
					final LatLng target = marker.a();
					Preconditions.checkNotNull(target, "location must not be null.");
					final l4.a_2 lb = x3.a_2.k(new CameraPosition(target, 17.0f, current.tilt, 0.0f));
					if (drag)
						map.e(lb);
					else
						map.h(lb);
				}
				return;
			}

			LatLngBounds.Builder bounds = new LatLngBounds.Builder();
			for (i_2 marker : markers) {
				if (marker != null)
					bounds.include(marker.a());
			}

			if (isFollowingLocation())
				bounds.include(userMarker.a());

			LatLngBounds currentBounds = bounds.build();
			double delta = currentBounds.northeast.latitude - currentBounds.southwest.latitude;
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
			final l4.a_2 lb = x3.a_2.m(bounds.build(), dp(20));

			if (drag)
				map.e(lb);
			else
				map.h(lb);
		} catch (IllegalStateException e) {
			map.i(new l4.b_2.b_3() {

				@Override
				public void a(CameraPosition position) {
					zoomToMarkers(drag);
					map.i(null);
				}
			});
		}
	}

	public final void updateCameraBearing(float bearing) {
		if (map == null)
			return;

		String.format("updateCameraBearing: %f", bearing);
		final LatLng ll = getLastLatLng();
		if (ll != null) {
			final CameraPosition currentCameraPosition = map.f();
			Preconditions.checkNotNull(currentCameraPosition, "previous must not be null.");
			final LatLng target = getLastLatLng();
			Preconditions.checkNotNull(target, "location must not be null.");
			final l4.a_2 rotatePosition = x3.a_2.k(new CameraPosition(target, currentCameraPosition.zoom, currentCameraPosition.tilt, bearing));
			map.e(rotatePosition);
		}
	}

	/* Draws a line from the user marker to the destination marker. */
	public void updateRoute() {
		if (routeLine != null) {
			try {
				routeLine.a.A();
			} catch (RemoteException e) {
				throw new n_2(e);
			}
		}

		if (userMarker == null || destinationMarker == null)
			return;

		int routeColor = getResources().getColor(ColorResources.routeColor);

		final m_2 polyOptions = new m_2();
		polyOptions.n = dp(3);
		polyOptions.o = routeColor;
		polyOptions.w = routePattern;

		final LatLng start = userMarker.a();
		final LatLng end = destinationMarker.a();

		polyOptions.y(start);
		polyOptions.y(end);

		routeLine = map.d(polyOptions);
	}

	public void onRouteButtonClick(View v) {
		routeIndex = Integer.parseInt(v.getTag().toString());
		resetMap(true, false, true);
	}

	@Override
	public void onLocationPermissionDenied() {
		setLocationMode(0);
	}

	@Override
	public void onLocationChanged(Location location) {
		super.onLocationChanged(location);
		showLocation(location);
	}
}
