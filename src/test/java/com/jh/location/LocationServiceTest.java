/*
 * Exercises the LocationService singleton against AMapComponent. Its static report and reportError
 * calls push positions and errors to the registered listeners. The service keeps the last and
 * current coordinates and calls a save callback, and map screens come from the component as
 * fragments. Because the service and ImplerControl's impls map outlive each test, setUp clears the
 * listener list and tearDown drops the distance listener and save callback. withoutMap takes the
 * "AMap/IMapInterface" entry out for the length of one call to reach the component-missing path.
 */
package com.jh.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import android.support.v4.app.Fragment;

import com.jh.amapcomponent.AMapComponent;
import com.jh.component.getImpl.ImplerControl;
import com.jh.locationcomponentinterface.dto.LocationInfo;
import com.jh.locationcomponentinterface.dto.LocationOption;
import com.jh.locationcomponentinterface.dto.NaviPlanOption;
import com.jh.locationcomponentinterface.dto.RoutePlanOption;
import com.jh.locationcomponentinterface.listener.JHLocationListener;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
	/**
	 * One shared instance for every test, hence the reset in setUp and tearDown.
	 */
	private final LocationService service = LocationService.getInstance();

	/**
	 * Records each callback as one string ("none", the city, or "code:message"), so the order of
	 * events can be compared through toString.
	 */
	static class Listener implements JHLocationListener {
		final List<String> got = new ArrayList<String>();

		public void onComponentNotExisted() {
			got.add("none");
		}

		public void onLocationChanged(LocationInfo info, boolean uploadImmediately) {
			got.add(info.getCity());
		}

		public void onError(String code, String message) {
			got.add(code + ":" + message);
		}
	}

	@Before
	public void setUp() {
		// listeners an earlier test's start-up left (the shop's location lookups)
		((List<?>) ReflectionHelpers.getField(service, "listeners")).clear();
	}

	/**
	 * The distance listener and save callback are held apart from the listeners list, so clearing
	 * that list in setUp does not reset them.
	 */
	@After
	public void tearDown() {
		service.unregisterDistanceListener();
		service.setSaveCallback(null);
	}

	/** Runs r with the map component taken out of ImplerControl. */
	@SuppressWarnings("unchecked")
	private static void withoutMap(Runnable r) throws Exception {
		Field f = ImplerControl.class.getDeclaredField("impls");
		f.setAccessible(true);
		Map<String, Object> impls = (Map<String, Object>) f.get(ImplerControl.getInstance());
		Object map = impls.remove("AMap/IMapInterface");
		try {
			r.run();
		} finally {
			impls.put("AMap/IMapInterface", map);
		}
	}

	@Test
	public void listenersShareTheComponentsPositionsUntilUnregistered() throws Exception {
		Listener a = new Listener(), b = new Listener();
		service.registerListener(RuntimeEnvironment.getApplication(), 0, a);
		service.registerListener(RuntimeEnvironment.getApplication(), 0, b);
		// Both listeners receive each report, so a and b each record the city and then "62:no
		// fix", in that order.
		AMapComponent.report(new LocationInfo(39.9, 116.4, "北京市", "北京"));
		AMapComponent.reportError("62", "no fix");
		assertEquals("[北京, 62:no fix]", a.got.toString());
		assertEquals(a.got, b.got);
		// After a is removed only b gets the next report; a stays at two entries.
		service.unregisterListener(a);
		AMapComponent.report(new LocationInfo(30.6, 104.1, "四川省", "成都"));
		assertEquals("[北京, 62:no fix, 成都]", b.got.toString());
		service.unregisterListener(b);
		// Removing the last listener stops the component from listening.
		assertFalse(AMapComponent.isListening());

		Listener d = new Listener();
		// The distance listener is kept apart from the ordinary ones: it gets the next report
		// while a, already removed, stays at two entries.
		service.registerDistanceListener(RuntimeEnvironment.getApplication(), 10, d);
		AMapComponent.report(new LocationInfo(31.2, 121.5, "上海市", "上海"));
		assertEquals("[上海]", d.got.toString());
		assertEquals(2, a.got.size());
		service.unregisterDistanceListener();
		assertFalse(AMapComponent.isListening());

		Listener none = new Listener();
		// With no map component, both kinds of registration call onComponentNotExisted at once,
		// giving two "none" entries, and nothing starts listening.
		withoutMap(() -> service.registerListener(RuntimeEnvironment.getApplication(), 0, none));
		withoutMap(() -> service.registerDistanceListener(RuntimeEnvironment.getApplication(), 0, none));
		assertEquals("[none, none]", none.got.toString());
		assertFalse(AMapComponent.isListening());
	}

	@Test
	public void positionsAreKeptAsLastAndCurrentLocation() throws Exception {
		Listener a = new Listener();
		List<Boolean> saved = new ArrayList<Boolean>();
		// The callback records only the updateSelf flag; a position that came from the component
		// gives false.
		service.setSaveCallback((info, updateSelf) -> saved.add(updateSelf));
		service.registerListener(RuntimeEnvironment.getApplication(), 0, a);
		AMapComponent.report(new LocationInfo(30.25, 120.16, "浙江省", "杭州"));
		service.unregisterListener(a);
		// The getters return float, so 30.25 and 120.16 are compared with a 1e-5 tolerance.
		assertEquals(30.25f, service.getLastLatitude(), 1e-5);
		assertEquals(120.16f, service.getLastLongitude(), 1e-5);
		assertEquals(30.25f, service.getLatitude(), 1e-5);
		assertEquals("[false]", saved.toString());
		// saveLocation replaces the last latitude directly, so it reads 22.54 afterwards.
		service.saveLocation(22.54, 114.06);
		assertEquals(22.54f, service.getLastLatitude(), 1e-5);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), service.GetCreenDate("yyyy-MM-dd"));
		// A null pattern falls back to a default whose output is 19 characters long.
		assertEquals(19, service.GetCreenDate(null).length());
	}

	@Test
	public void mapScreensComeFromTheComponent() throws Exception {
		Fragment route = service.showRoutePlan(new RoutePlanOption(), null);
		assertTrue(route instanceof AMapComponent.MapFragment);
		assertTrue(service.showNaviPlan(new NaviPlanOption(), null) instanceof AMapComponent.MapFragment);
		assertTrue(service.showDesAndLoc(new LocationOption(), null) instanceof AMapComponent.MapFragment);
		// False while the component exists; inside withoutMap it turns true after the three show
		// calls fail.
		assertFalse(service.getBackPressState());
		Listener none = new Listener();
		withoutMap(() -> {
			assertNull(service.showRoutePlan(new RoutePlanOption(), none));
			assertNull(service.showNaviPlan(new NaviPlanOption(), none));
			assertNull(service.showDesAndLoc(new LocationOption(), none));
			assertTrue(service.getBackPressState());
		});
		// Each of the three show calls told the listener once that the component was missing.
		assertEquals(3, none.got.size());
	}

	@Test
	public void distanceAndCoordinates() {
		// Beijing to Shanghai is about 1067 km; the result is in metres and may be off by up to
		// 3000.
		float d = LocationService.calculateLineDistance(new LocationService.LatLng(39.9042, 116.4074),
				new LocationService.LatLng(31.2304, 121.4737));
		assertEquals(1067000, d, 3000);
		// Latitude 100 is clamped to 90. Longitude 190.12345678 wraps by 360 to -169.87654322, and
		// the 1e-9 tolerance shows it is then rounded to six decimals, -169.876543.
		LocationService.LatLng p = new LocationService.LatLng(100, 190.12345678);
		assertEquals(90, p.latitude, 0);
		assertEquals(-169.876543, p.longitude, 1e-9);
		assertEquals("lat/lng: (90.0,-169.876543)", p.toString());
	}
}
