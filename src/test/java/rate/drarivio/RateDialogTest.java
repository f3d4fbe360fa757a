/*
 * Tests RateDialog and ShareDialog under Robolectric. Buttons are found by their text in the
 * latest dialog's view tree and touched. The test then checks the started intent, whether the
 * dialog closed, the listener calls gathered in presses, and the stats events on the server. The
 * class runs in English; the last test switches device languages to check the texts and the
 * language argument.
 */
package rate.drarivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.drarivio.DrariVioUtils;
import com.drarivio.ServerFixture;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import the.pdfviewer3.RecentActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en")
public class RateDialogTest {
	private ServerFixture fixture;
	/**
	 * The listener given to each dialog appends the dialog it receives, one entry per press.
	 */
	private final List<Dialog> presses = new ArrayList<>();

	@After
	public void stop() {
		if (fixture != null) fixture.stop();
	}

	/** A screen whose stats go to the stand-in. */
	private Activity host() throws Exception {
		fixture = new ServerFixture(null, null);
		Activity activity = Robolectric.buildActivity(RecentActivity.class).setup().get();
		// Points the dialogs' stats at this fixture's server, which assertReported reads.
		DrariVioUtils.setPref(activity, "tj_url", fixture.server.baseUrl() + "stats");
		return activity;
	}

	/**
	 * Depth-first search for the first TextView whose text equals the given string; returns null
	 * when nothing matches.
	 */
	private static View find(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	private static View button(String text) {
		// Searches only the most recently shown dialog, so a dialog must be shown before its
		// buttons are looked up.
		return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
	}

	/**
	 * A down then an up event, so the view's touch handling runs as it would for a real press.
	 */
	private static void touch(View v) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	private void assertReported(String type, String click) {
		Predicate<Map<String, String>> p = e -> type.equals(e.get("type")) && click.equals(e.get("click"));
		// Waits for an event whose type and click both match, then asserts with a message naming
		// them.
		ServerFixture.waitFor(() -> fixture.server.events().stream().anyMatch(p));
		assertTrue(type + "/" + click, fixture.server.events().stream().anyMatch(p));
	}

	@Test
	public void rateOkOpensTheMarketPageAndLaterDeclines() throws Exception {
		Activity activity = host();
		RateDialog.showRateDialog(activity, false, presses::add, null, null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(button("Rate Us"));
		assertNotNull(button("Later"));
		// OK opens the market page for pdf.reader, closes the dialog and calls the listener once.
		touch(button("OK"));
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=pdf.reader", market.getDataString());
		assertFalse(dialog.isShowing());
		assertEquals(1, presses.size());
		assertReported("rate", "yes");

		RateDialog.showRateDialog(activity, false, presses::add, null, null);
		// Later closes the dialog, calls the listener a second time and reports rate/no.
		touch(button("Later"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(2, presses.size());
		assertReported("rate", "no");
	}

	@Test
	public void shareOkSendsTheTextAndAddressAndCancelDeclines() throws Exception {
		Activity activity = host();
		ShareDialog.show(activity, false, presses::add, null, null);
		// OK starts a chooser that wraps an ACTION_SEND whose text begins with the invite and ends
		// with the market link.
		touch(button("OK"));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith("If you like this App, please share with your friends"));
		assertTrue(text, text.endsWith("market://details?id=pdf.reader"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertReported("share_click", "yes");

		ShareDialog.show(activity, false, presses::add, null, null);
		// Here Later is pressed with performClick instead of a touch, and the decline is still
		// reported as share/no.
		button("Later").performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(2, presses.size());
		assertReported("share", "no");
	}

	@Test
	public void textsFollowTheDeviceLanguageAndACodeTheTablesLackTakesEnglish() {
		// Each case holds the qualifier, the expected rate title and the expected share text; "nl"
		// expects the English texts.
		String[][] cases = {{"zh-rCN", "给我们评分", "分享"}, {"zh-rTW", "給我們評分", "分享"}, {"nl", "Rate Us", "Share"}, {"de", "Stimmen Sie für uns ab", "Empfehlen"}};
		Activity activity = null;
		for (String[] c : cases) {
			// The new qualifiers apply to activities built afterwards, so each round builds a
			// fresh activity.
			RuntimeEnvironment.setQualifiers(c[0]);
			activity = Robolectric.buildActivity(RecentActivity.class).setup().get();
			// With a null listener and null language, the texts follow the device locale.
			RateDialog.showRateDialog(activity, false, null, null, null);
			assertNotNull(c[0], button(c[1]));
			ShareDialog.show(activity, false, null, null, null);
			assertNotNull(c[0], button(c[2]));
		}
		// the device speaks "de"; a press with finishOnPress and no listener finishes the screen
		RateDialog.showRateDialog(activity, true, null, "it", null);
		touch(button("Later"));
		assertTrue(activity.isFinishing());
		// "nl" also gives the English "Share".
		ShareDialog.show(activity, false, null, "nl", null);
		assertNotNull(button("Share"));
	}
}
