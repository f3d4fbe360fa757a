package com.drarivio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * The gift button a host places: the next smart-list app's icon (or the gift image), flipping on
 * a timer, with the count of new apps as a number or a dot. A tap opens the app grid. It stays
 * hidden until CellsViewController.updateBadge shows it.
 */
public class CellsView extends FrameLayout {
	public interface UpdateListener {
		void updateViews();
	}

	public interface BadgeListener {
		void updateViews(boolean show, int count);
	}

	/**
	 * Told after every badge update.
	 */
	public UpdateListener updateListener = null;
	public BadgeListener badgeListener = null;
	/**
	 * Gift image resources a host may set; 0 uses the assets.
	 */
	public int giftImageRes = 0;
	public int giftPressedImageRes = 0;

	Context mContext;
	ImageView iconView;
	View iconOverlay;
	FrameLayout flipView;
	TextView countText;
	View dot;
	Bitmap iconBitmap = null;
	boolean giftShown = true;
	boolean iconReloadEnabled = true;
	/**
	 * Ticks left before the flip shows the next app.
	 */
	int iconReloadCountdown = 0;
	CellsHandler cellsHandler;
	Handler tickHandler;
	CellsTicker ticker;
	int tickDelay = 3000;
	int count = 0;
	boolean shown = false;
	CellsViewController controller;
	private int iconIndex = 0;

	public CellsView(Context context) {
		this(context, null);
	}

	public CellsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		flipView = new FrameLayout(context);
		iconView = new ImageView(context);
		flipView.addView(iconView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// A small gift over the app icon's corner, so an app icon still reads as this button.
		ImageView overlay = new ImageView(context);
		overlay.setImageDrawable(ResourceManager.loadDrawable(context, "mbappsl_gift.png"));
		int size = DrariVioUtils.dpToPx(context, 16.0f);
		flipView.addView(overlay, new FrameLayout.LayoutParams(size, size, Gravity.RIGHT | Gravity.BOTTOM));
		iconOverlay = overlay;
		addView(flipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		countText = new TextView(context);
		countText.setTextColor(Color.WHITE);
		countText.setBackgroundColor(Color.RED);
		countText.setTextSize(10.0f);
		countText.setGravity(Gravity.CENTER);
		countText.setMinWidth(size);
		countText.setVisibility(View.GONE);
		addView(countText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, size, Gravity.RIGHT | Gravity.TOP));
		dot = new View(context);
		dot.setBackgroundColor(Color.RED);
		dot.setVisibility(View.GONE);
		size = DrariVioUtils.dpToPx(context, 8.0f);
		addView(dot, new FrameLayout.LayoutParams(size, size, Gravity.RIGHT | Gravity.TOP));

		cellsHandler = new CellsHandler(this);
		tickHandler = new Handler();
		ticker = new CellsTicker(this);
		controller = new CellsViewController(this);
		setOnTouchListener(new CellsTouchListener(this));
		setVisibility(View.GONE);
	}

	/**
	 * Registers this view as the shown one and brings its badge up to date. Called from
	 * DrariVio.onResume.
	 */
	public void updateCellsView() {
		NativeViewController.getInstance().cellsView = this;
		NativeViewController.getInstance().refresh();
	}

	/**
	 * Takes the icon of the item, or of the next smart-list item when null. iconBitmap stays null
	 * while the icon is not cached.
	 */
	void reloadIcon(AdItem item) {
		List items = AdManager.getInstance().getItems();
		if (item == null && items != null && !items.isEmpty()) {
			iconIndex = iconIndex % items.size();
			item = (AdItem) items.get(iconIndex++);
		}
		iconBitmap = item == null ? null : ImageCache.getInstance().getBitmap(mContext, item.getFileName());
		iconReloadCountdown = 1;
	}

	/**
	 * Turns the view around its vertical axis from one angle to another (degrees), drawn as its
	 * width following the cosine.
	 */
	void startRotation(View view, float from, float to, Animation.AnimationListener listener) {
		Animation animation = new ScaleAnimation(
				(float) Math.abs(Math.cos(Math.toRadians(from))),
				(float) Math.abs(Math.cos(Math.toRadians(to))),
				1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(250);
		animation.setFillAfter(true);
		animation.setAnimationListener(listener);
		view.startAnimation(animation);
	}

	/**
	 * One timer tick: the first half of the flip. CellsFlipListener swaps the icon and turns it
	 * back.
	 */
	void onTick() {
		iconReloadCountdown--;
		startRotation(flipView, 0.0f, -90.0f, new CellsFlipListener(this));
	}

	/**
	 * Shows the current icon, loading the first one when there is none, or else the gift.
	 */
	static void prepareShow(CellsView view) {
		if (view.iconBitmap == null) {
			view.reloadIcon(null);
		}
		view.giftShown = view.iconBitmap == null;
		view.iconOverlay.setVisibility(view.giftShown ? View.GONE : View.VISIBLE);
		if (!view.giftShown) {
			view.iconView.setImageBitmap(view.iconBitmap);
		} else if (view.giftImageRes > 0) {
			view.iconView.setImageResource(view.giftImageRes);
		} else {
			view.iconView.setImageDrawable(ResourceManager.loadDrawable(view.mContext, "mbappsl_gift.png"));
		}
	}

	/**
	 * (Re)starts the flip timer.
	 */
	static void finishShow(CellsView view) {
		view.tickHandler.removeCallbacks(view.ticker);
		view.tickHandler.postDelayed(view.ticker, view.tickDelay);
	}

	/**
	 * Stops the flip timer.
	 */
	static void prepareHide(CellsView view) {
		view.tickHandler.removeCallbacks(view.ticker);
	}
}
