/*
 * Builds the cells of a bells grid the same way as the app grid, but the extra view sits at
 * position 1 and the items after it shift up by one. getCount adds the slot only when the list is
 * non-empty. getItem and getView apply the same position mapping, and setItems lets the list be
 * replaced in place. Cells are smaller: 80x85dp with a 50dp icon and 11sp text.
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
 * The adapter of BellsGridView.
 */
final class BellsGridAdapter extends BaseAdapter {
	/**
	 * The context.
	 */
	private Context context;
	/**
	 * The items.
	 */
	private List items = null;
	/**
	 * The extra view shown at position 1.
	 */
	private View headerView = null;

	/**
	 * Constructor
	 *
	 * @param context the context.
	 * @param items   the items.
	 */
	public BellsGridAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		this.headerView = null;
	}

	/**
	 * Set the extra view shown at position 1.
	 *
	 * @param view the extra view.
	 */
	public final void setHeaderView(View view) {
		// Affects both getCount and the position mapping, so notify the adapter after changing it.
		headerView = view;
	}

	/**
	 * Replaces the list without notifying; the caller must call notifyDataSetChanged afterwards.
	 */
	public final void setItems(List items) {
		this.items = items;
	}

	public final boolean hasHeader() {
		return (headerView != null);
	}

	@Override
	public final int getCount() {
		// The extra view adds one slot after item 0. For example, items [A,B,C] with an extra view
		// give 4 slots; an empty list gives none.
		int count = (items == null) ? 0 : items.size();
		return headerView != null && count > 0 ? count + 1 : count;
	}

	@Override
	public final Object getItem(int position) {
		// Mapping with an extra view, for items [A,B,C]: 0→A, 1→extra view, 2→B, 3→C. Without one,
		// position n is items[n].
		if (items == null && headerView == null) {
			return null;
		}
		if (headerView != null) {
			if (position == 1) {
				return headerView;
			}
			// Position 0 is special-cased because position - 1 would give index -1.
			return items.get(position == 0 ? 0 : position - 1);
		}
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// With no list, getView returns null, even when an extra view is set.
		if (items == null) {
			return null;
		}

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);

		AdItem item;
		// This mapping must match getItem and the index mapping the click listener uses for the
		// same grid.
		if (headerView != null) {
			if (position == 1) {
				// The extra view is detached from the wrapper it got on an earlier call, because a
				// View can have only one parent.
				ViewGroup vg = (ViewGroup) headerView.getParent();
				if (vg != null) {
					vg.removeView(headerView);
				}

				// The badge in the extra view is hidden, keeping its space, once the current
				// native ad is recorded as clicked.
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
			} else if (position == 0) {
				item = (AdItem)items.get(0);
			} else {
				item = (AdItem)items.get(position - 1);
			}
		} else {
			item = (AdItem)items.get(position);
		}

		// The cell is 80x85dp, holding an 80x63dp icon area over the text.
		LinearLayout grid = new LinearLayout(context);
		grid.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams pl = new LinearLayout.LayoutParams(
				DrariVioUtils.dpToPx(context, 80.0f),
				DrariVioUtils.dpToPx(context, 85.0f)
		);
		grid.setLayoutParams(pl);

		FrameLayout iconLayout = new FrameLayout(context);
		pl = new LinearLayout.LayoutParams(
				DrariVioUtils.dpToPx(context, 80.0f),
				DrariVioUtils.dpToPx(context, 63.0f)
		);
		pl.gravity = Gravity.CENTER;
		iconLayout.setLayoutParams(pl);

		ImageView iconView = ImageCache.getInstance().getIconView(context, item.getFileName());
		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
				DrariVioUtils.dpToPx(context, 50.0f),
				DrariVioUtils.dpToPx(context, 50.0f)
		);
		fl.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		fl.bottomMargin = DrariVioUtils.dpToPx(context, 5.0f);
		iconView.setLayoutParams(fl);
		iconLayout.addView(iconView);

		// The 32x16dp "new" badge shows until ClickCache records this item's id.
		if (!ClickCache.isClicked(item.getId())) {
			ImageView newView = new ImageView(context);
			newView.setImageDrawable(ResourceManager.loadDrawable(context, "mbappsl_app_new.png"));
			fl = new FrameLayout.LayoutParams(
					DrariVioUtils.dpToPx(context, 32.0f),
					DrariVioUtils.dpToPx(context, 16.0f)
			);
			fl.gravity = Gravity.RIGHT | Gravity.TOP;
			newView.setLayoutParams(fl);
			iconLayout.addView(newView);
		}

		grid.addView(iconLayout);

		TextView textView = new TextView(context);
		// "|" in the name becomes a line break.
		textView.setText(item.getName().replace("|", "\n"));
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(11.0f);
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
