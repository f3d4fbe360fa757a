/*
 * Tests the native ad view inside the app grid. The view from getNativeAdViewTemplate is
 * registered with setNativeAdView and appears as the fourth grid cell, after the three sample
 * apps. DrariVio.clickNativeAd reports a clicknative event with isnew "yes" the first time and
 * "no" after, and hides the view's new badge. The @After clears the static grid and current view,
 * the launched set and the "DrariVioNativeCache" click store.
 */
package com.drarivio;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import the.pdfviewer3.RecentActivity;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {
	private ServerFixture fixture;
	private Activity host;

	@After
	public void stop() {
		fixture.stop();
		AppGridView.appGridView = null;
		AdManager.getInstance().setCurrentView(null);
		AdManager.getInstance().clearLaunched();
		host.getSharedPreferences("DrariVioNativeCache", 0).edit().clear().commit();
		// Reloading the click ids after clearing the preferences empties the in-memory store too.
		NativeAdCache.loadClickIds(host);
	}

	/**
	 * event() returns only the first clicknative, so repeats are counted here.
	 */
	private List<Map<String, String>> clicks() {
		return fixture.server.events().stream().filter(e -> "clicknative".equals(e.get("type"))).collect(Collectors.toList());
	}

	@Test
	public void clickNativeAdReportsNewOnceAndHidesTheGridCellsBadge() throws Exception {
		fixture = new ServerFixture(null, null);
		host = Robolectric.buildActivity(RecentActivity.class).setup().get();
		DrariVio.init(host, "key");
		fixture.event("initsdk");
		View nativeView = DrariVio.getNativeAdViewTemplate(host);
		DrariVio.setNativeAdView(nativeView, "name");
		AdManager.openAppGrid(host);
		// Only setup is needed, since AppGridView.appGridView exposes the created activity.
		Robolectric.buildActivity(AppGridView.class, shadowOf(host).getNextStartedActivity()).setup();
		ViewGroup root = (ViewGroup) ((ViewGroup) AppGridView.appGridView.findViewById(android.R.id.content)).getChildAt(0);
		GridView grid = (GridView) ((ViewGroup) root.getChildAt(0)).getChildAt(1);
		assertEquals(4, grid.getChildCount());
		// The native view sits after the three apps, at index 3.
		assertSame(nativeView, ((ViewGroup) grid.getChildAt(3)).getChildAt(0));
		View badge = nativeView.findViewById(DrariVio.NATIVEAD_TEMPLATE_NEWICON_ID);
		assertEquals(View.VISIBLE, badge.getVisibility());

		DrariVio.clickNativeAd(host);
		Map<String, String> e = fixture.event("clicknative");
		assertEquals("name", e.get("name"));
		assertEquals("yes", e.get("isnew"));
		// The badge change is posted, so the main looper is idled before it is checked.
		shadowOf(getMainLooper()).idle();
		assertEquals(View.INVISIBLE, badge.getVisibility());

		DrariVio.clickNativeAd(host);
		// The repeat click's event is waited for through clicks().
		ServerFixture.waitFor(() -> clicks().size() == 2);
		assertEquals("no", clicks().get(1).get("isnew"));
	}
}
