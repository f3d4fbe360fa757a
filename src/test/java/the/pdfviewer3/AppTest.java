/*
 * Robolectric tests that start the app's splash, exit and reader screens, some against a local
 * ServerFixture, and check which activity is started next, whether a screen finishes, and which
 * codes AdManager.showAd hands back. Server events arrive in real time and are polled by await,
 * while dialogs, delayed steps and ad callbacks run only when a test idles the paused main looper.
 * Robolectric only records started activities, so the tests take each intent with next() and build
 * the target screen themselves.
 */
package the.pdfviewer3;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;
import com.drarivio.DrariVio;
import com.drarivio.DrariVioUtils;
import com.drarivio.HView;
import com.drarivio.ServerFixture;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import pdf.reader.R;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * Null in tests that run without a server; JUnit makes a new instance per test, so stop closes
	 * only this test's fixture.
	 */
	private ServerFixture fixture;

	@After
	public void stop() {
		if (fixture != null) fixture.stop();
	}

	private static String sample(String name) throws Exception {
		return Files.readString(Path.of("stubs/adserver/sample", name));
	}

	// real time: the looper's clock stays; returns how many came
	private long await(String type, int n) throws InterruptedException {
		// Polls every 20 ms for up to 10 s, recounting matching events on each pass; on timeout it
		// returns the last count, which may be below n.
		long count = 0;
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
				&& (count = fixture.server.events().stream().filter(e -> type.equals(e.get("type"))).count()) < n; ) Thread.sleep(20);
		return count;
	}

	private H5View splash(String data, String h5, String reply) throws Exception {
		fixture = new ServerFixture(data, h5);
		H5View splash = Robolectric.buildActivity(H5View.class).setup().get();
		await(reply, 1);
		// The main looper's clock moves only when a test idles it: idleFor advances it 2 s and
		// runs whatever was posted or delayed up to then.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
		return splash;
	}

	private static Intent next() {
		// Pops the oldest recorded start, or null when none is left, so each call consumes one.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static void assertOpens(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	private static void assertLeadsOn(H5View splash) {
		assertOpens(RecentActivity.class, next());
		assertTrue(splash.isFinishing());
	}

	private static void pressClose(Dialog ad) {
		// Relies on the interstitial stub's layout: the content view's first child is its vertical
		// layout, whose last child is the Close button, a TextView subclass.
		ViewGroup l = (ViewGroup) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
		TextView close = (TextView) l.getChildAt(l.getChildCount() - 1);
		assertEquals("Close", close.getText().toString());
		close.performClick();
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void splashShowsTheInterstitialCloseLeadsOn() throws Exception {
		// With bh raised from 0 to 1, the splash shows an interstitial first and starts nothing
		// until Close is pressed.
		H5View splash = splash(null, sample("h5.xml").replace("bh=\"0\"", "bh=\"1\""), "inithview");
		assertNull(next());
		pressClose(ShadowDialog.getLatestDialog());
		assertLeadsOn(splash);
	}

	@Test
	public void splashShowsTheHViewAndBackLeadsOn() throws Exception {
		H5View splash = splash(null, null, "inithview");
		Intent hview = next();
		assertOpens(HView.class, hview);
		Robolectric.buildActivity(HView.class, hview).setup().get().onBackPressed();
		assertLeadsOn(splash);
		assertEquals(2, await("inithview", 2)); // the reload after back
	}

	@Test
	public void splashWithNothingToShowLeadsStraightOn() throws Exception {
		// With "on" switched to "off" and an empty H5 file, no inithview is expected, so the
		// helper waits for initsdk instead.
		H5View splash = splash(sample("data.xml").replace("\"on\"", "\"off\""), "", "initsdk");
		assertLeadsOn(splash);
	}

	@Test
	public void pdfSplashHandsItsDataToTheViewer() {
		DrariVioUtils.setConfigPref(RuntimeEnvironment.getApplication(), "admob", "off");
		Uri pdf = Uri.parse("file:///sdcard/a.pdf");
		Robolectric.buildActivity(H5View2.class, new Intent(Intent.ACTION_VIEW, pdf)).setup();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
		Intent viewer = next();
		assertOpens(ViewerActivity.class, viewer);
		assertEquals(pdf, viewer.getData());
	}

	/** Back on the reader's screen, as the app starts the exit screen; Exit pressed when asked; the reader gets the result. */
	private static int backThroughTheExitScreen(RecentActivity recent, boolean pressExit) {
		recent.onBackPressed();
		Intent intent = shadowOf(recent).getNextStartedActivity();
		ExitNativeDialog exit = Robolectric.buildActivity(ExitNativeDialog.class, intent).create().get();
		if (pressExit) {
			// Learn More is the call to action the native ad stub returns, so this checks that the
			// native ad reached the exit screen's view.
			assertEquals("Learn More", ((TextView) exit.findViewById(R.id.native_ad_action)).getText().toString());
			exit.findViewById(R.id.exit_btn).performClick();
		}
		assertTrue(exit.isFinishing());
		// Hands the exit screen's result code back to RecentActivity, whose onActivityResult
		// finishes it only for 200 or 201.
		shadowOf(recent).receiveResult(intent, shadowOf(exit).getResultCode(), null);
		assertTrue(recent.isFinishing());
		return shadowOf(exit).getResultCode();
	}

	@Test
	public void exitDialogGives200BeforeTheAdLoadedAnd201OnExit() {
		RecentActivity recent = Robolectric.buildActivity(RecentActivity.class).setup().get();
		AdManager.init(recent, "unit");
		assertEquals(200, backThroughTheExitScreen(recent, false));
		// The first pass runs before anything AdManager.init posted to the main looper has run;
		// this idle lets that work run before the second pass.
		shadowOf(getMainLooper()).idle();
		assertEquals(201, backThroughTheExitScreen(Robolectric.buildActivity(RecentActivity.class).setup().get(), true));
	}

	/** One showAd; closes what it shows: "ad", "hview", or the codes given at once. */
	private static String showAd(Activity host) {
		Dialog before = ShadowDialog.getLatestDialog();
		List<Integer> codes = new ArrayList<>();
		AdManager.showAd(host, codes::add);
		shadowOf(getMainLooper()).idle();
		Intent hview = next();
		// There are three outcomes: a new dialog is closed, a recorded HView is built and backed
		// out of, or, when neither appeared, the codes delivered at once are returned, such as
		// "[10001]".
		if (ShadowDialog.getLatestDialog() != before) pressClose(ShadowDialog.getLatestDialog());
		else if (hview != null) Robolectric.buildActivity(HView.class, hview).setup().get().onBackPressed();
		else return codes.toString();
		assertEquals("[10000]", codes.toString());
		return hview != null ? "hview" : "ad";
	}

	@Test
	public void showAdKeepsIntervalAndCountsAroundTheHView() throws Exception {
		fixture = new ServerFixture(null, sample("h5.xml").replace("bh=\"0\"", "bh=\"2\""));
		Activity host = Robolectric.buildActivity(RecentActivity.class).setup().get();
		AdManager.init(host, "unit");
		DrariVio.init(host, "key");
		await("initsdk", 1);
		await("inithview", 1);
		shadowOf(getMainLooper()).idle();
		assertEquals("ad", showAd(host));
		assertEquals("[10001]", showAd(host)); // within adinterval
		// Setting adinterval to 0 removes the wait that made the previous call return 10001 at
		// once.
		DrariVioUtils.setConfigPref(host, "adinterval", "0");
		assertEquals("ad", showAd(host)); // bh=2 allows a second
		assertEquals("hview", showAd(host));
		await("inithview", 2); // H view ready again
		assertEquals("ad", showAd(host)); // ah=1 after the H view
		assertEquals("hview", showAd(host));
		assertEquals(3, await("inithview", 3)); // the reload after back
	}
}
