/*
 * Builds the cells of an app grid with no view reuse: every getView call creates a new vertical
 * LinearLayout that holds either one AdItem cell (icon, optional "new" badge, name) or the extra
 * view. The extra view sits in the slot just past the last item, and getCount adds that slot only
 * while one is set. After setHeaderView, callers call notifyDataSetChanged to redraw. Badges are
 * rebuilt on every call, from ClickCache for items and from NativeAdCache for the extra view.
 */
package com.drarivio;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The adapter of AppGridView.
 */
final class AppGridAdapter extends BaseAdapter {
	/**
	 * The context.
	 */
	private Context context;
	/**
	 * The items.
	 */
	private List items = null;
	/**
	 * The extra view shown after the items.
	 */
	private View headerView = null;

	/**
	 * Constructor
	 *
	 * @param context the context.
	 * @param items   the items.
	 */
	public AppGridAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		// No extra view at first, so the count equals the list size until setHeaderView is called.
		this.headerView = null;
	}

	/**
	 * Set the extra view shown after the items.
	 *
	 * @param view the extra view.
	 */
	public final void setHeaderView(View view) {
		headerView = view;
	}

	@Override
	public final int getCount() {
		int count = (items == null) ? 0 : items.size();
		// For example, 3 items plus an extra view give 4 slots, and position 3 is the extra view.
		return headerView != null ? count + 1 : count;
	}

	@Override
	public final Object getItem(int position) {
		if (items == null) {
			return null;
		}
		// Index items.size() is the slot getCount adds for the extra view; it returns null when no
		// extra view is set.
		if (position == items.size()) {
			return headerView;
		}
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// With no list, no cell is built, even for the extra view.
		if (items == null) {
			return null;
		}

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);

		if (position == items.size()) {
			if (headerView == null) {
				return null;
			}
			// A View can have only one parent, and each call makes a new wrapper, so the extra
			// view is detached from its old wrapper first; otherwise addView would throw
			// IllegalStateException.
			ViewGroup vg = (ViewGroup) headerView.getParent();
			if (vg != null) {
				vg.removeView(headerView);
			}

			// The badge inside the extra view is found by a fixed ID. It turns INVISIBLE, keeping
			// its space, once the current native ad is recorded as clicked.
			View view = headerView.findViewById(DrariVio.NATIVEAD_TEMPLATE_NEWICON_ID);
			if (view != null) {
				if (NativeAdCache.isClicked(NativeAdCache.getCurrentId())) {
					view.setVisibility(View.INVISIBLE);
				} else {
					view.setVisibility(View.VISIBLE);
				}
			}

			layout.addView(headerView);
			return layout;
		}

		// A cell is 95dp square: a 95x70dp icon area above the name text.
		LinearLayout grid = new LinearLayout(context);
		grid.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams pl = new LinearLayout.LayoutParams(
				DrariVioUtils.dpToPx(context, 95.0f),
				DrariVioUtils.dpToPx(context, 95.0f)
		);
		grid.setLayoutParams(pl);

		AdItem item = (AdItem)items.get(position);

		FrameLayout iconLayout = new FrameLayout(context);
		pl = new LinearLayout.LayoutParams(
				DrariVioUtils.dpToPx(context, 95.0f),
				DrariVioUtils.dpToPx(context, 70.0f)
		);
		pl.gravity = Gravity.CENTER;
		iconLayout.setLayoutParams(pl);

		// The 55dp icon is anchored bottom-centre, 5dp above the bottom of the icon area.
		ImageView iconView = ImageCache.getInstance().getIconView(context, item.getFileName());
		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
				DrariVioUtils.dpToPx(context, 55.0f),
				DrariVioUtils.dpToPx(context, 55.0f)
		);
		fl.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		fl.bottomMargin = DrariVioUtils.dpToPx(context, 5.0f);
		iconView.setLayoutParams(fl);
		iconLayout.addView(iconView);

		// The 40x20dp "new" badge from the assets sits top-right over the icon until ClickCache
		// records this item's id.
		if (!ClickCache.isClicked(item.getId())) {
			ImageView newView = new ImageView(context);
			newView.setImageDrawable(ResourceManager.loadDrawable(context, "mbappsl_app_new.png"));
			fl = new FrameLayout.LayoutParams(
					DrariVioUtils.dpToPx(context, 40.0f),
					DrariVioUtils.dpToPx(context, 20.0f)
			);
			fl.gravity = Gravity.RIGHT | Gravity.TOP;
			newView.setLayoutParams(fl);
			iconLayout.addView(newView);
		}

		grid.addView(iconLayout);

		TextView textView = new TextView(context);
		// "|" in the item name is turned into a line break before display.
		textView.setText(item.getName().replace("|", "\n"));
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(13.0f);
		textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		textView.setSingleLine(true);
		textView.setHorizontalFadingEdgeEnabled(true);
		pl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		pl.gravity = Gravity.CENTER_HORIZONTAL;
		textView.setLayoutParams(pl);
		grid.addView(textView);

		layout.addView(grid);

		return layout;
	}
}
