package com.drarivio;

import android.os.Handler;
import android.os.Message;

/**
 * The handler of BellsGridView.
 */
final class BellsGridHandler extends Handler {
	/**
	 * The BellsGridView.
	 */
	private BellsGridView bellsGridView;

	/**
	 * Constructor.
	 *
	 * @param view the BellsGridView.
	 */
	BellsGridHandler(BellsGridView view) {
		// Handler() binds to the looper of the creating thread, so construct this on a thread with
		// a Looper.
		super();
		bellsGridView = view;
	}

	/**
	 * Handle the message.
	 *
	 * @param msg The message.
	 */
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				// Items are replaced before the width is recalculated and before the redraw.
				if (bellsGridView.adapter != null) {
					bellsGridView.adapter.setHeaderView(bellsGridView.headerView);
					bellsGridView.items = AdManager.getInstance().getItems();
					bellsGridView.adapter.setItems(bellsGridView.items);
					bellsGridView.params.width = bellsGridView.calculateWidth();
					bellsGridView.adapter.notifyDataSetChanged();
				} else {
					bellsGridView.load(bellsGridView.preClickListener);
				}
				break;
		}
	}
}
