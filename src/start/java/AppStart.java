// Start runner, not a test (mvn -q -Pstart test): runs the app under Robolectric against the ad server stand-in.
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import pdf.reader.R;
import the.pdfviewer3.ExitNativeDialog;
import the.pdfviewer3.H5View;
import the.pdfviewer3.RecentActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		// Builds the server from the files under stubs/adserver/sample before any activity exists.
		AdServer server = AdServer.start(0, new File("stubs/adserver/sample"));
		// Set before the first screen is created, so the property already holds the address by
		// then.
		System.setProperty("drarivio.server", server.baseUrl());
		System.out.println("ad server stand-in at " + server.baseUrl());
		Activity front = Robolectric.buildActivity(H5View.class).setup().get();
		show("screen " + front.getClass().getName(), front.getWindow().getDecorView());
		Dialog dialog = null;
		int ticks = 0; // 100 ms steps of the looper clock since the last change in front
		long end = System.currentTimeMillis() + 30000;
		// Runs until RecentActivity is in front or 30 seconds of wall-clock time pass.
		while (!(front instanceof RecentActivity) && System.currentTimeMillis() < end) {
			// Robolectric's main looper is paused, so posted and delayed work only runs as this
			// clock is moved, 100 ms per pass.
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(30); // lets the HTTP threads answer and post
			ticks++;
			// Takes one started intent per pass from the shadow application's queue.
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// Implicit intents, such as ACTION_VIEW for an ad, name no class to build, so they are
			// only printed.
			if (intent != null && intent.getComponent() == null) {
				System.out.println("intent with no screen here: " + intent);
			} else if (intent != null) {
				// The intent is passed to the built activity so its extras and data reach it.
				Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				front = Robolectric.buildActivity(c, intent).setup().get();
				shadowOf(getMainLooper()).idle();
				show("screen " + c.getName() + (intent.getData() != null ? " (data " + intent.getData() + ")" : ""), front.getWindow().getDecorView());
				ticks = 0;
			}
			Dialog d = ShadowDialog.getLatestDialog();
			// Comparing with the last dialog keeps one dialog from being printed on every pass.
			if (d != null && d != dialog && d.isShowing()) {
				dialog = d;
				show("dialog over " + front.getClass().getSimpleName(), d.getWindow().getDecorView());
				ticks = 0;
			} else if (dialog != null && dialog.isShowing() && ticks == 10) {
				System.out.println("[user presses Close]");
				for (View v : views(dialog.getWindow().getDecorView())) {
					if (v instanceof Button && "Close".contentEquals(((Button) v).getText())) v.performClick();
				}
			} else if (ticks == 20 && !(front instanceof H5View)) {
				System.out.println("[user presses Back]");
				front.onBackPressed();
			}
		}
		if (front instanceof RecentActivity) {
			System.out.println("[user presses Back]");
			front.onBackPressed();
			// The intent Back started on RecentActivity is used to build ExitNativeDialog.
			Intent exitIntent = shadowOf(front).getNextStartedActivity();
			Activity exit = Robolectric.buildActivity(ExitNativeDialog.class, exitIntent).setup().get();
			show("screen " + ExitNativeDialog.class.getName(), exit.getWindow().getDecorView());
			System.out.println("[user presses Exit]");
			exit.findViewById(R.id.exit_btn).performClick();
			// The exit screen's result code is handed to RecentActivity by hand through
			// receiveResult.
			shadowOf(front).receiveResult(exitIntent, shadowOf(exit).getResultCode(), null);
			System.out.println("result " + shadowOf(exit).getResultCode() + "; RecentActivity finished: " + front.isFinishing());
		}
		// Real time for report threads to reach the server before its events are read.
		Thread.sleep(1000);
		shadowOf(getMainLooper()).idle();
		System.out.println("stats events the server got:");
		for (Map<String, String> e : server.events()) System.out.println("  " + e);
		server.stop();
		assertTrue("RecentActivity did not come to the front and finish on Exit", front instanceof RecentActivity && front.isFinishing());
	}

	/**
	 * Prints each shown view's text, a ColorDrawable image as six hex digits with alpha masked off
	 * (0xFF336699 prints #336699), and a web view's last loaded data or URL.
	 */
	private static void show(String title, View root) {
		System.out.println("== " + title);
		for (View v : views(root)) {
			String text = null;
			if (v instanceof TextView) {
				text = ((TextView) v).getText().toString();
			} else if (v instanceof ImageView && ((ImageView) v).getDrawable() instanceof ColorDrawable) {
				text = String.format("colour #%06X", ((ColorDrawable) ((ImageView) v).getDrawable()).getColor() & 0xFFFFFF);
			} else if (v instanceof WebView) {
				ShadowWebView w = shadowOf((WebView) v);
				text = w.getLastLoadDataWithBaseURL() != null ? w.getLastLoadDataWithBaseURL().data
						: w.getLastLoadData() != null ? w.getLastLoadData().data : w.getLastLoadedUrl();
			}
			if (text != null && !text.isEmpty() && v.isShown()) System.out.println("  " + v.getClass().getSimpleName() + ": " + text);
		}
	}

	/**
	 * Lists the root, then each child's subtree in order, depth first.
	 */
	private static List<View> views(View v) {
		List<View> all = new ArrayList<>();
		all.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all.addAll(views(((ViewGroup) v).getChildAt(i)));
		}
		return all;
	}
}
