/*
 * An Activity builds the app grid entirely in code in onCreate. It shows a title, a three-column
 * GridView fed by AppGridAdapter with AdManager's current native view as the header, and a close
 * button at the top right. When the reply's badge text is not "", it also adds a flag at the
 * bottom left. The static appGridView refers to the live activity from onCreate until onDestroy.
 * updateIcons sends message 1 to AppGridHandler to redraw the grid, and onResume calls it.
 */
package com.drarivio;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The app grid: the smart list in three columns, the native ad view in the last slot, a close
 * button and, when the reply names a badge text, the sliding flag.
 */
public class AppGridView extends Activity {
	/**
	 * The grid while it is created, null after onDestroy.
	 */
	static AppGridView appGridView = null;
	AppGridAdapter adapter = null;
	List items = null;
	/**
	 * Both animations stay null unless a badge text was present when onCreate ran.
	 */
	Animation showAnim = null;
	Animation hideAnim = null;
	private AppGridHandler handler;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The handler is made before appGridView is set, so any updateIcons call that reaches this
		// activity through appGridView has a handler to send to.
		handler = new AppGridHandler(this);
		appGridView = this;
		items = AdManager.getInstance().getItems();
		// If AdManager has no list yet, the adapter gets an empty one rather than null.
		if (items == null) {
			items = new ArrayList();
		}
		// This 30 dp size is used for the close button, the flag's height and the flag image's
		// width.
		int size = DrariVioUtils.dpToPx(this, 30.0f);

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(0xff202020);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		TextView titleView = new TextView(this);
		// Falls back to defaultTitle when the reply gave no title.
		titleView.setText(DrariVioUtils.title.equals("") ? DrariVioUtils.defaultTitle : DrariVioUtils.title);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(18.0f);
		titleView.setGravity(Gravity.CENTER);
		layout.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DrariVioUtils.dpToPx(this, 48.0f)));

		GridView gridView = new GridView(this);
		gridView.setNumColumns(3);
		gridView.setGravity(Gravity.CENTER);
		adapter = new AppGridAdapter(this, items);
		adapter.setHeaderView(AdManager.getInstance().getCurrentView());
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AppGridItemClickListener(this));
		layout.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		root.addView(layout);

		ImageView closeView = new ImageView(this);
		closeView.setImageDrawable(ResourceManager.loadDrawable(this, "mbappss_close.png"));
		closeView.setOnClickListener(new AppGridCloseListener(this));
		FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(size, size, Gravity.RIGHT | Gravity.TOP);
		closeParams.rightMargin = closeParams.topMargin = DrariVioUtils.dpToPx(this, 9.0f);
		root.addView(closeView, closeParams);

		if (!DrariVioUtils.badgeText.equals("")) {
			// The flag: the badge text, then the flag image. The text starts off the left edge
			// and slides in and out on a tap.
			TextView badgeView = new TextView(this);
			badgeView.setText(DrariVioUtils.badgeText);
			badgeView.setTextSize(10.0f);
			badgeView.setTextColor(Color.WHITE);
			badgeView.setGravity(Gravity.CENTER);
			// The width is the text's pixel width plus 6 dp of padding; for example, 40 px of text
			// at density 2 gives 40 + 12 = 52 px.
			int width = (int) badgeView.getPaint().measureText(DrariVioUtils.badgeText) + DrariVioUtils.dpToPx(this, 6.0f);
			FrameLayout flag = new FrameLayout(this);
			flag.setBackgroundColor(Color.BLACK);
			flag.addView(badgeView, new FrameLayout.LayoutParams(width, size));
			ImageView flagView = new ImageView(this);
			flagView.setImageDrawable(ResourceManager.loadDrawable(this, "mbappsl_flag.png"));
			int padding = DrariVioUtils.dpToPx(this, 8.0f);
			flagView.setPadding(padding, padding, padding, padding);
			flag.addView(flagView, new FrameLayout.LayoutParams(size, size, Gravity.RIGHT));
			// The flag is width + size wide, and the negative left margin pushes the text part off
			// screen so that only the image shows. For example, with width 52 and size 60, the
			// flag is 112 px wide, starts at -52, and leaves the 60 px image visible.
			FrameLayout.LayoutParams flagParams = new FrameLayout.LayoutParams(width + size, size, Gravity.LEFT | Gravity.BOTTOM);
			flagParams.leftMargin = -width;
			root.addView(flag, flagParams);

			// The show animation moves the flag right by exactly the hidden text width, and the
			// hide animation moves it back by the same amount. fillAfter keeps each one drawn at
			// its end position after its 500 ms run.
			showAnim = new TranslateAnimation(0.0f, width, 0.0f, 0.0f);
			showAnim.setAnimationListener(new SlideInAnimationListener(this, flag, flagParams));
			hideAnim = new TranslateAnimation(0.0f, -width, 0.0f, 0.0f);
			hideAnim.setAnimationListener(new SlideOutAnimationListener(this, flag, flagParams, width));
			showAnim.setDuration(500);
			hideAnim.setDuration(500);
			showAnim.setFillAfter(true);
			hideAnim.setFillAfter(true);
			flag.setOnClickListener(new SlideToggleListener(this, flagParams, flag));
		}
		setContentView(root);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The badges follow the clicks made while away (a launched ad, a native ad).
		updateIcons();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared so that code reading appGridView sees null once this grid is gone, rather than a
		// destroyed activity.
		appGridView = null;
	}

	/**
	 * Redraws the grid; safe from any thread.
	 */
	public final void updateIcons() {
		// The handler is created in onCreate, so updateIcons must not be called on an instance
		// before onCreate has run.
		handler.sendEmptyMessage(1);
	}
}
