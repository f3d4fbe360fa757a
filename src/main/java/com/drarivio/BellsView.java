package com.drarivio;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * One smart-list app (icon and name) a host places; each showing takes the next app, and a touch
 * launches it (BellsViewTouchListener). Hidden while there is nothing to show.
 */
public class BellsView extends LinearLayout {
	AdItem item = null;
	Context mContext;
	/**
	 * The shown item's position in the list, reported with its click.
	 */
	String postTag = "";
	PreClickListener preClickListener = null;
	private BellsViewHandler handler;
	private ImageView iconView;
	private TextView nameView;
	private boolean nativeAdLoaded = false;

	public BellsView(Context context) {
		this(context, null);
	}

	public BellsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		iconView = new ImageView(context);
		int size = DrariVioUtils.dpToPx(context, 40.0f);
		addView(iconView, new LinearLayout.LayoutParams(size, size));
		nameView = new TextView(context);
		nameView.setSingleLine(true);
		nameView.setPadding(DrariVioUtils.dpToPx(context, 8.0f), 0, 0, 0);
		addView(nameView);
		handler = new BellsViewHandler(this);
		setOnTouchListener(new BellsViewTouchListener(this));
		setVisibility(View.GONE);
	}

	/**
	 * Shows the next item of the smart list and counts the showing.
	 */
	public void load(PreClickListener listener) {
		preClickListener = listener;
		List items = AdManager.getInstance().getItems();
		if (items == null || items.isEmpty()) {
			setVisibility(View.GONE);
			return;
		}
		int index = BellsStore.getBellsViewShowNum(mContext) % items.size();
		item = (AdItem) items.get(index);
		postTag = String.valueOf(index);
		BellsStore.setBellsViewShowNum(mContext, index + 1);
		BellsStore.recordClick(mContext, item.getId());
		updateViews();
	}

	/**
	 * Reloads when the list or its icons change; safe from any thread.
	 */
	public void dataUpdated() {
		handler.sendEmptyMessage(1);
	}

	public void updateViews() {
		// Nothing is loaded yet (DrariVio.onResume may come first).
		if (item == null) {
			return;
		}
		nameView.setText(item.getName());
		Bitmap bitmap = ImageCache.getInstance().getBitmap(mContext, item.getFileName());
		if (bitmap != null) {
			iconView.setImageBitmap(bitmap);
		} else {
			iconView.setImageDrawable(ResourceManager.loadDrawable(mContext, "mbappsl_apk_icon.png"));
		}
		setVisibility(View.VISIBLE);
	}

	public void setNativeAdOnLoaded() {
		nativeAdLoaded = true;
	}

	public void setNativeAdOnFailed() {
		nativeAdLoaded = false;
	}
}
