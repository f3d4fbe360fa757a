/*
 * Checks how init fetches and stores the ad list, and how ClickCache and AdLoader keep click
 * state. The first test loads the sample list, then gives a reply that is not XML, then no server,
 * and each time expects the list saved in the "DrariVio" preferences to be used. The other two
 * tests drive ClickCache directly: purgeExpired against the static serverTime and keepTime, and
 * AdLoader.load counting unclicked items across versions.
 */
package com.drarivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import the.pdfviewer3.RecentActivity;

@RunWith(RobolectricTestRunner.class)
public class InitTest {
	private ServerFixture fixture;

	@After
	public void stop() {
		if (fixture != null) fixture.stop();
	}

	/**
	 * Empties the shared list first, so the wait only ends once this init has filled it again,
	 * from the server or from the saved copy.
	 */
	private static List initAndWait(Activity activity) {
		AdManager.getInstance().items = new ArrayList();
		DrariVio.init(activity, "key");
		ServerFixture.waitFor(() -> AdManager.getInstance().getItems() != null && !AdManager.getInstance().getItems().isEmpty());
		return AdManager.getInstance().getItems();
	}

	@Test
	public void initLoadsTheSmartListReportsItAndFallsBackToTheSavedOne() throws Exception {
		fixture = new ServerFixture(null, null);
		Activity activity = Robolectric.buildActivity(RecentActivity.class).setup().get();
		List items = initAndWait(activity);
		assertEquals(3, items.size());
		AdItem first = (AdItem) items.get(0);
		assertEquals("11", first.getId());
		assertEquals("App A", first.getName());
		assertEquals("4", first.getJump());
		assertEquals("1", ((AdItem) items.get(1)).getJump());
		Map<String, String> e = fixture.event("initsdk");
		// The initsdk event carries code 200 and newnum 3, since all three items are new.
		assertEquals("200", e.get("code"));
		assertEquals("3", e.get("newnum"));
		// The sample reply also sets the "admob" config to "on"; "off" is only the default.
		assertEquals("on", CellsMsg.getConfig(activity, "admob", "off"));
		// The smartlist entry is the saved copy that the fallbacks below rely on.
		assertFalse(activity.getSharedPreferences("DrariVio", Context.MODE_PRIVATE).getString("smartlist", "").isEmpty());

		// A reply that is not XML keeps the saved list in use
		fixture.write("data.xml", "not xml");
		assertEquals(3, initAndWait(activity).size());

		// With the server gone, the saved list is used
		fixture.stop();
		assertEquals("App A", ((AdItem) initAndWait(activity).get(0)).getName());
	}

	@Test
	public void purgeDropsClicksOlderThanTheKeepTime() {
		// The activity is built but not set up; it serves only as the context.
		Context context = Robolectric.buildActivity(RecentActivity.class).get();
		ClickCache.loadClicks(context);
		ClickEntry old = new ClickEntry();
		old.setClickId("1");
		old.setTime("100");
		old.setKey("old.png");
		ClickEntry fresh = new ClickEntry();
		fresh.setClickId("2");
		fresh.setTime("160");
		fresh.setKey("fresh.png");
		ClickCache.putClick("1", old);
		ClickCache.putClick("2", fresh);
		ClickCache.markClicked(context, "1");
		ClickCache.markClicked(context, "2");
		AppEntry page = new AppEntry();
		page.setUrl("http://h/a_b");
		page.setId("160");
		ClickCache.putPageState(page.getUrl(), page);
		DrariVioUtils.serverTime = "200";
		DrariVioUtils.keepTime = "50";
		// Ages are measured from serverTime 200 with keepTime 50: the click at 100 is 100 old and
		// is dropped, while the one at 160 is 40 old and stays.
		ClickCache.purgeExpired(context);
		assertTrue(ClickCache.isExpired("old.png"));
		assertFalse(ClickCache.isExpired("fresh.png"));
		assertFalse(ClickCache.isClicked("1"));
		assertTrue(ClickCache.isClicked("2"));
		// The purge is saved: a reload keeps only the fresh click
		ClickCache.loadClicks(context);
		assertFalse(ClickCache.isClicked("1"));
		assertTrue(ClickCache.isClicked("2"));
		// The page state, saved as url_id, comes back with its whole url, "_" and all
		DrariVioUtils.serverTime = "300";
		// At 300 the page state stored with id 160 is 140 old, past 50, so it expires under its
		// full url.
		ClickCache.purgeExpired(context);
		assertTrue(ClickCache.isExpired("http://h/a_b"));
		// Resets the static times so other tests see them empty.
		DrariVioUtils.serverTime = "";
		DrariVioUtils.keepTime = "";
	}

	@Test
	public void aNewVersionOfAClickedItemCountsAsNewAgain() {
		Context context = Robolectric.buildActivity(RecentActivity.class).get();
		ClickCache.loadClicks(context);
		AdItem item = new AdItem();
		item.setId("5");
		item.setIdvs("1");
		List items = new ArrayList();
		items.add(item);
		AdLoader.getInstance().load(context, items);
		// One item that was never clicked counts as 1.
		assertEquals(1, ClickCache.getClickCount());
		ClickCache.markClicked(context, "5");
		AdLoader.getInstance().load(context, items);
		// Once it is marked clicked, the count falls to 0.
		assertEquals(0, ClickCache.getClickCount());
		item.setIdvs("2");
		// A new idvs makes the load treat the item as unclicked again, bringing the count back to
		// 1.
		AdLoader.getInstance().load(context, items);
		assertFalse(ClickCache.isClicked("5"));
		assertEquals(1, ClickCache.getClickCount());
	}
}
