package com.drarivio;

import android.view.View;
import android.widget.AdapterView;

/**
 * The item click listener on BellsGridView.
 */
final class BellsGridItemClickListener implements  AdapterView.OnItemClickListener {
	/**
	 * The BellsGridView.
	 */
	private BellsGridView bellsGridView;

	/**
	 * Constructor
	 * @param view the BellsGridView.
	 */
	BellsGridItemClickListener(BellsGridView view) {
		bellsGridView = view;
	}

	/**
	 * On click the grid item.
	 *
	 * @param adapterView the object of the grid view.
	 * @param view the object of the view of the item.
	 * @param position the position of the item.
	 * @param id the id of the item.
	 */
	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
		// The grid is redrawn before the click is handled.
		if (bellsGridView.adapter != null) {
			bellsGridView.adapter.notifyDataSetChanged();
		}

		AdItem item;
		// This mirrors the adapter layout: position 1 is the extra view and is ignored, position 0
		// is item 0, and position p≥2 is item p-1.
		if (bellsGridView.headerView != null) {
			if (position == 1) {
				return;
			} else if (position == 0) {
				item = (AdItem)bellsGridView.items.get(0);
			} else {
				item = (AdItem)bellsGridView.items.get(position - 1);
			}
		} else {
			item = (AdItem)bellsGridView.items.get(position);
		}

		// The pre-click hook runs before the ad is launched.
		if (bellsGridView.preClickListener != null) {
			bellsGridView.preClickListener.onPreClick();
		}

		DrariVioUtils.launchAd(bellsGridView.mContext, item);

		EventParams params = new EventParams();
		params.put("type", "clickgrid");
		params.put("id", item.getId());
		params.put("jump", item.getJump());
		// This is read before markClicked below, so the first click reports "yes".
		params.put("isnew", ClickCache.isClicked(item.getId()) ? "no" : "yes");
		// For app items the jump must parse as a base-10 int, or parseInt throws.
		if (item.getType().equalsIgnoreCase("app") && Integer.parseInt(item.getJump(), 10) == 4) {
			params.put("m", item.getExtra());
		}
		params.sendEvent(bellsGridView.mContext);

		// The item is recorded after the event is sent.
		ClickCache.markClicked(bellsGridView.mContext, item.getId());
	}
}
