package com.drarivio;

import android.view.View;
import android.widget.AdapterView;

/**
 * The item click listener on AppGridView.
 */
final class AppGridItemClickListener implements  AdapterView.OnItemClickListener {
	/**
	 * The AppGridView.
	 */
	private AppGridView gridView;

	/**
	 * Constructor
	 * @param view the AppGridView.
	 */
	AppGridItemClickListener(AppGridView view) {
		gridView = view;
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
		if (gridView.adapter != null) {
			gridView.adapter.notifyDataSetChanged();
		}
		// Position items.size() is the extra view the adapter appends, so it has no AdItem.
		if (position == gridView.items.size()) {
			return;
		}

		AdItem item = (AdItem) gridView.items.get(position);
		DrariVioUtils.launchAd(gridView, item);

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
		params.sendEvent(gridView);

		ClickCache.markClicked(gridView, item.getId());
	}
}
