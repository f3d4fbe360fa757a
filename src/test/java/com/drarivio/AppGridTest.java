/*
 * Drives the app grid end to end under Robolectric. A ServerFixture serves the sample ad list,
 * DrariVio.init loads it, and AdManager.openAppGrid starts AppGridView. The test then reads the
 * grid cells, clicks them and checks the stats events the server recorded. The cleanup resets the
 * static singletons and the "DrariVioCache" preferences that the SDK keeps between tests.
 */
package com.drarivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import the.pdfviewer3.RecentActivity;

@RunWith(RobolectricTestRunner.class)
public class AppGridTest {
	private ServerFixture fixture;

	@After
	public void stop() {
		// Stopping the server also waits, through ServerFixture.settle, for SDK threads to end
		// before the static state below is reset.
		fixture.stop();
		AppGridView.appGridView = null;
		AdManager.getInstance().clearLaunched();
		AdManager.getInstance().clearWebviewOpen();
		// Clearing the stored cache and then reloading clicks makes the in-memory click state
		// match the emptied store, so every item starts new again.
		RuntimeEnvironment.getApplication().getSharedPreferences("DrariVioCache", 0).edit().clear().commit();
		ClickCache.loadClicks(RuntimeEnvironment.getApplication());
	}

	private List<Map<String, String>> clicks() {
		// Keeps only grid-click events, in arrival order; event() returns just the first match, so
		// repeat clicks are counted here.
		return fixture.server.events().stream().filter(e -> "clickgrid".equals(e.get("type"))).collect(Collectors.toList());
	}

	/** The cell's icon area (icon, then the "new" badge when shown) and name. */
	private static ViewGroup cell(GridView grid, int i) {
		// Each grid child wraps one layout whose child 0 is the icon area and child 1 is the name
		// text, which the assertions below index into.
		return (ViewGroup) ((ViewGroup) grid.getChildAt(i)).getChildAt(0);
	}

	@Test
	public void gridShowsTheAppsWithBadgesLaunchesReportsAndCloses() throws Exception {
		fixture = new ServerFixture(null, null);
		Activity host = Robolectric.buildActivity(RecentActivity.class).setup().get();
		DrariVio.init(host, "key");
		// Waiting for this event means the icons are in ImageCache before the grid reads them.
		fixture.event("initsdk"); // sent once the icons are cached
		AdManager.openAppGrid(host);
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(AppGridView.class.getName(), intent.getComponent().getClassName());
		AppGridView activity = Robolectric.buildActivity(AppGridView.class, intent).setup().get();
		ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// The grid is the second child of the root's first child; the root's second child is the
		// close control clicked at the end.
		GridView grid = (GridView) ((ViewGroup) root.getChildAt(0)).getChildAt(1);
		assertEquals(3, grid.getChildCount());
		String[] names = {"App A", "Page B", "App C"};
		for (int i = 0; i < 3; i++) {
			ViewGroup icon = (ViewGroup) cell(grid, i).getChildAt(0);
			assertEquals(names[i], ((TextView) cell(grid, i).getChildAt(1)).getText().toString());
			// Two children means the icon plus the "new" badge, since none of the three sample
			// items has been clicked.
			assertEquals(2, icon.getChildCount());
			AdItem item = (AdItem) AdManager.getInstance().getItems().get(i);
			// assertSame checks that the cell shows the very bitmap object held by ImageCache for
			// that item's file name.
			assertSame(ImageCache.getInstance().getBitmap(host, item.getFileName()),
					((BitmapDrawable) ((ImageView) icon.getChildAt(0)).getDrawable()).getBitmap());
		}

		// The jump-1 app opens the browser on its url; its badge goes, a second click is not new
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Webview.class.getName(), intent.getComponent().getClassName());
		assertEquals(fixture.server.baseUrl() + "page.html", intent.getStringExtra("url"));
		Map<String, String> e = fixture.event("clickgrid");
		// Id 12 is the second sample item, "Page B", and isnew is "yes" because it had not been
		// clicked before.
		assertEquals("12", e.get("id"));
		assertEquals("yes", e.get("isnew"));
		// After the click, that cell's icon area drops to one child (the badge is gone), while the
		// first cell still has two.
		assertEquals(1, ((ViewGroup) cell(grid, 1).getChildAt(0)).getChildCount());
		assertEquals(2, ((ViewGroup) cell(grid, 0).getChildAt(0)).getChildCount());
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		// The repeat click's event is found through clicks(), which is polled until it holds two
		// entries.
		ServerFixture.waitFor(() -> clicks().size() == 2);
		assertEquals("no", clicks().get(1).get("isnew"));
		// Drains the browser intent from the second click, so the next read gets the market
		// launch.
		shadowOf(activity).getNextStartedActivity();

		// The jump-4 app goes to the market
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.example.a", intent.getDataString());

		// Clicking the root's second child finishes the grid activity.
		root.getChildAt(1).performClick();
		assertTrue(activity.isFinishing());
	}
}
