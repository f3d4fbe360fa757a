/*
 * Exercises CellsView, the badge view that counts new apps. After init and onResume it shows the
 * number of unclicked items and the first item's icon. A timer tick moves it to the next icon, a
 * tap opens AppGridView, and onPause stops the timer. The second test calls
 * CellsViewController.updateBadge directly under the static DrariVioUtils enabled and visible
 * flags, which the @After restores along with the controller's view reference.
 */
package com.drarivio;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import java.time.Duration;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import the.pdfviewer3.RecentActivity;

@RunWith(RobolectricTestRunner.class)
public class CellsViewTest {
	private ServerFixture fixture;

	@After
	public void stop() {
		DrariVioUtils.enabled = true;
		DrariVioUtils.visible = true;
		// The controller singleton keeps the last CellsView it was given; clearing it stops the
		// next test from seeing this one's view.
		NativeViewController.getInstance().cellsView = null;
		// The second test never creates a fixture, hence the null check.
		if (fixture != null) fixture.stop();
	}

	private static CellsView host() {
		Activity activity = Robolectric.buildActivity(RecentActivity.class).setup().get();
		CellsView view = new CellsView(activity);
		activity.setContentView(view);
		return view;
	}

	/**
	 * Looks up the cached bitmap of the i-th list item by its file name.
	 */
	private static Bitmap icon(Activity a, int i) {
		return ImageCache.getInstance().getBitmap(a, ((AdItem) AdManager.getInstance().getItems().get(i)).getFileName());
	}

	@Test
	public void showsTheNewAppCountFlipsOnTheTimerOpensTheGridAndStopsOnPause() throws Exception {
		fixture = new ServerFixture(null, null);
		CellsView view = host();
		Activity activity = (Activity) view.getContext();
		DrariVio.init(activity, "key");
		// Waits for the SDK's threads to end, so the list and icons are loaded before onResume
		// reads them.
		ServerFixture.settle();
		DrariVio.onResume(activity, view);
		shadowOf(getMainLooper()).idle();
		assertEquals(View.VISIBLE, view.getVisibility());
		assertEquals(View.VISIBLE, view.countText.getVisibility());
		// There are three sample items and none has been clicked, so the count is 3.
		assertEquals("3", view.countText.getText().toString());
		assertNotNull(icon(activity, 0));
		assertSame(icon(activity, 0), view.iconBitmap);

		ClickCache.markClicked(activity, "11");
		// With item 11 marked clicked, resuming recounts: 3 − 1 = 2.
		DrariVio.onResume(activity, view);
		shadowOf(getMainLooper()).idle();
		assertEquals("2", view.countText.getText().toString());

		// Waiting one tick plus a margin lets the timer advance the icon from item 0 to item 1.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(view.tickDelay + 600));
		assertNotNull(icon(activity, 1));
		assertSame(icon(activity, 1), view.iconBitmap);
		assertFalse(view.giftShown);

		// A down and an up at the same point, 10 ms apart, act as a tap.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(AppGridView.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		DrariVio.onPause(activity);
		// After onPause, a further tick period passes without the icon changing, showing the timer
		// stopped.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(view.tickDelay + 600));
		assertSame(icon(activity, 1), view.iconBitmap);
	}

	@Test
	public void updateBadgeShowsTheNumberOrTheDotOrNeitherAndHidesTheView() {
		CellsView view = host();
		CellsViewController c = view.controller;
		DrariVioUtils.visible = false;
		// With visible false, a new item shows the dot instead of the number, and the view itself
		// stays visible.
		c.updateBadge(true, 2);
		assertEquals(View.VISIBLE, view.dot.getVisibility());
		assertEquals(View.GONE, view.countText.getVisibility());
		assertEquals(View.VISIBLE, view.getVisibility());

		DrariVioUtils.enabled = false;
		// With enabled false, both the dot and the count are hidden.
		c.updateBadge(true, 2);
		assertEquals(View.GONE, view.dot.getVisibility());
		assertEquals(View.GONE, view.countText.getVisibility());

		DrariVioUtils.enabled = true;
		DrariVioUtils.visible = true;
		c.updateBadge(true, 2);
		// A count of 0 hides both badges, even right after a count of 2 was shown.
		c.updateBadge(true, 0);
		assertEquals(View.GONE, view.dot.getVisibility());
		assertEquals(View.GONE, view.countText.getVisibility());

		// A false first argument hides the whole view, even with a count of 5.
		c.updateBadge(false, 5);
		assertEquals(View.GONE, view.getVisibility());
	}
}
