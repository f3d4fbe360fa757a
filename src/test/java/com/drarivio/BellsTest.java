/*
 * Tests the two bells widgets against the sample server. BellsView moves through the ad list one
 * app per load and launches the shown app on touch. BellsGridView fills a grid once the list
 * arrives, with the native view placed at position 1. The @Before initialises the SDK and waits
 * for initsdk so the list and icons are loaded. The @After pauses the host and clears the click
 * stores in preferences and in memory.
 */
package com.drarivio;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import the.pdfviewer3.RecentActivity;

@RunWith(RobolectricTestRunner.class)
public class BellsTest {
	private ServerFixture fixture;
	private Activity host;

	@Before
	public void init() throws Exception {
		fixture = new ServerFixture(null, null);
		host = Robolectric.buildActivity(RecentActivity.class).setup().get();
		DrariVio.init(host, "key");
		fixture.event("initsdk"); // the list and its icons are in
	}

	@After
	public void stop() {
		fixture.stop();
		// Pairs with the onResume each test makes on its view.
		DrariVio.onPause(host);
		AdManager.getInstance().clearWebviewOpen();
		RuntimeEnvironment.getApplication().getSharedPreferences("DrariVioCache", 0).edit().clear().commit();
		ClickCache.loadClicks(host);
		NativeAdCache.loadClickIds(host);
	}

	@Test
	public void bellsViewShowsTheNextAppEachTimeAndLaunchesItOnTouch() {
		BellsView view = new BellsView(host);
		host.setContentView(view);
		boolean[] preClicked = {false};
		// The first load shows the first item and each later load moves to the next, hence "App A"
		// then "Page B".
		view.load(null);
		DrariVio.onResume(host, view);
		assertEquals("App A", ((TextView) view.getChildAt(1)).getText().toString());
		// The callback records whether no activity had been started yet when it ran, which shows
		// it runs before the launch.
		view.load(() -> preClicked[0] = shadowOf(host).peekNextStartedActivity() == null);
		assertEquals("Page B", ((TextView) view.getChildAt(1)).getText().toString());
		assertEquals(View.VISIBLE, view.getVisibility());

		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		// True only if the callback ran before the touch started the browser.
		assertTrue(preClicked[0]);
		assertEquals(fixture.server.baseUrl() + "page.html", shadowOf(host).getNextStartedActivity().getStringExtra("url"));
		Map<String, String> e = fixture.event("clickbells");
		assertEquals("12", e.get("id"));
		// A postag of "1" matches the index of "Page B" in the list.
		assertEquals("1", e.get("postag"));
	}

	@Test
	public void bellsGridShowsTheAppsWithTheNativeViewSecondAndReportsClicks() {
		// An empty item list makes the grid start with no cells, as it would before any list is
		// fetched.
		AdManager.getInstance().items = new ArrayList(); // a fresh install: the native ad comes before the list
		BellsGridView view = new BellsGridView(host);
		host.setContentView(view);
		view.load(null);
		DrariVio.onResume(host, view);
		View nativeView = DrariVio.getNativeBellsGridViewTemplate(host);
		DrariVio.setNativeBellsGridView(nativeView, "native");
		// Idling lets posted view updates run; the grid still has no children because no list is
		// loaded.
		shadowOf(getMainLooper()).idle();
		GridView grid = (GridView) ((ViewGroup) view.getChildAt(0)).getChildAt(0);
		assertEquals(0, grid.getChildCount());

		// Running init again fetches the list, and the grid then holds the three apps plus the
		// native view: four cells.
		DrariVio.init(host, "key");
		ServerFixture.waitFor(() -> grid.getChildCount() == 4);
		assertEquals(4, grid.getChildCount());
		assertSame(nativeView, ((ViewGroup) grid.getChildAt(1)).getChildAt(0));

		// Position 2 is "Page B", because the native view at position 1 pushes it along.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		Map<String, String> e = fixture.event("clickgrid");
		assertEquals("12", e.get("id"));
	}
}
