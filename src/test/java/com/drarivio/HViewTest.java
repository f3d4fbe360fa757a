/*
 * Covers the HView flow. Each test initialises with the sample reply or a given h5.xml and waits
 * for the inithview event. DrariVio.showHView then either starts the HView activity or answers
 * 10001 through its callback. The tests check the HTML loaded into the WebView, the sequence of
 * callback codes (10000 on back or close), the jumpmarket link and its click report, and how the
 * reply's market entry is chosen.
 */
package com.drarivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import the.pdfviewer3.RecentActivity;

@RunWith(RobolectricTestRunner.class)
public class HViewTest {
	private ServerFixture fixture;
	/**
	 * Each showHView callback appends its code here, so the assertions compare the whole sequence
	 * in call order.
	 */
	private final List<Integer> codes = new ArrayList<>();
	private Activity activity;

	@After
	public void stop() {
		fixture.stop();
	}

	/**
	 * Counts inithview events; each load that reaches the server adds one.
	 */
	private int inits() {
		return (int) fixture.server.events().stream().filter(e -> "inithview".equals(e.get("type"))).count();
	}

	/**
	 * A null h5 keeps the sample h5.xml, and a string replaces it before the server starts.
	 */
	private void init(String h5) throws Exception {
		fixture = new ServerFixture(null, h5);
		activity = Robolectric.buildActivity(RecentActivity.class).setup().get();
		DrariVio.init(activity, "key");
		fixture.event("inithview");
	}

	private HView show() {
		// Checks that the started intent targets HView and builds that activity from it, so the
		// test drives the real view.
		DrariVio.showHView(activity, true, codes::add);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(HView.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(HView.class, intent).setup().get();
	}

	private static ViewGroup root(HView h) {
		// The content root's first child is the WebView and its last child is the close control.
		return (ViewGroup) ((ViewGroup) h.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void showHViewOpensTheReplysHtmlOnceAndBackAnswers10000AndReloads() throws Exception {
		init(null);
		HView h = show();
		WebView web = (WebView) root(h).getChildAt(0);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h2>Sample H view</h2>"));
		// A second call after the view was shown starts nothing and answers 10001.
		DrariVio.showHView(activity, true, codes::add);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(List.of(10001), codes);
		// Back answers 10000 and triggers a new load, seen as a second inithview event.
		h.onBackPressed();
		assertEquals(List.of(10001, 10000), codes);
		ServerFixture.waitFor(() -> inits() == 2);
		assertEquals(2, inits());
	}

	@Test
	public void theJumpmarketLinkLaunchesTheAdAndReportsTheClickAndCloseAnswers10000() throws Exception {
		init(null);
		HView h = show();
		WebView web = (WebView) root(h).getChildAt(0);
		// The client returns true for the drarivio link, meaning it handles the link itself
		// instead of loading it.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "drarivio://type=jumpmarket"));
		Intent view = shadowOf(h).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The ad's url opens in a view intent, and the click is reported with the ad id 7.
		assertEquals(fixture.server.baseUrl() + "page.html", view.getDataString());
		assertEquals("7", fixture.event("clickhview").get("id"));
		root(h).getChildAt(root(h).getChildCount() - 1).performClick();
		assertEquals(List.of(10000), codes);
	}

	@Test
	public void withTheServerStoppedShowHViewAnswers10001AndStatusIsFailed() throws Exception {
		// The server is stopped before init, so the load fails.
		fixture = new ServerFixture(null, null);
		fixture.stop();
		activity = Robolectric.buildActivity(RecentActivity.class).setup().get();
		DrariVio.init(activity, "key");
		// Polls until the status reads "failed"; showHView then answers 10001 and starts nothing.
		ServerFixture.waitFor(() -> Config.getStatus().equals("failed"));
		DrariVio.showHView(activity, true, codes::add);
		assertEquals(List.of(10001), codes);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("failed", Config.getStatus());
	}

	@Test
	public void theReplysBhReachesCellsMsg() throws Exception {
		// This reply carries bh=2 and ah=3, which are expected back as CellsMsg's before and after
		// counts.
		init("<ret flag=\"1\" idlist=\"7\" show=\"yes\" bh=\"2\" ah=\"3\" tj=\"{server}stats\"><v id=\"7\" jump=\"2\" url=\"{server}page.html\" content=\"x\"/></ret>");
		assertEquals(2, CellsMsg.getNumBeforeHView());
		assertEquals(3, CellsMsg.getNumAfterHView());
	}

	@Test
	public void showHViewWithOpenFalseAnswers10001AndKeepsTheViewForLater() throws Exception {
		init(null);
		// With open false, nothing starts and 10001 is answered, yet a later show() still opens
		// the view.
		DrariVio.showHView(activity, false, codes::add);
		assertEquals(List.of(10001), codes);
		assertNull(shadowOf(activity).getNextStartedActivity());
		show();
	}

	@Test
	public void anAppNotInstalledSwitchesToTheMarketOnlyWhenSomethingCanViewIt() throws Exception {
		String market = "market://details?id=com.not.installed";
		// The reply has an app ad for a package that is not installed in the test package manager,
		// and a market entry with an empty p.
		String reply = "<ret flag=\"1\" idlist=\"8\" show=\"yes\" tj=\"{server}stats\"><a id=\"8\" jump=\"2\" package=\"com.not.installed\" content=\"x\" url=\"{server}page2.html\" vs=\"2\"/><m url=\"" + market + "\" market=\"m1\" p=\"\"/></ret>";
		init(reply);
		assertEquals("2", Config.getHViewAd().getJump());
		assertEquals(fixture.server.baseUrl() + "page2.html", Config.getHViewAd().getUrl());

		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.packageName = "com.store";
		store.activityInfo.name = "com.store.Main";
		// Making the market uri resolvable is what lets the link use the market url; the click is
		// then reported with m set to "list".
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(market)), store);
		AdManager.getInstance().loadAds(activity);
		// Waits for the second inithview event, so the reload has finished before the view is
		// shown.
		ServerFixture.waitFor(() -> inits() == 2);
		// the app is missing, so the view opens; its link goes to the market
		HView h = show();
		WebView web = (WebView) root(h).getChildAt(0);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "drarivio://type=jumpmarket");
		assertEquals(market, shadowOf(h).getNextStartedActivity().getDataString());
		assertEquals("list", fixture.event("clickhview").get("m"));

		// a store app named by p that can be launched gets the market link
		fixture.write("h5.xml", reply.replace("p=\"\"", "p=\"com.store\""));
		// A launcher activity registered for com.store lets that package be launched once the
		// rewritten reply is loaded.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.store"), store);
		AdManager.getInstance().loadAds(activity);
		ServerFixture.waitFor(() -> inits() == 3);
		// The same WebView now gets a market intent addressed to the com.store package.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "drarivio://type=jumpmarket");
		assertEquals("com.store", shadowOf(h).getNextStartedActivity().getPackage());
	}
}
