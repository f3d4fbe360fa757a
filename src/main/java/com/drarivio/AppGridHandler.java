package com.drarivio;

import android.os.Handler;
import android.os.Message;

/**
 * The handler of AppGridView.
 */
final class AppGridHandler extends Handler {
	/**
	 * The AppGridView.
	 */
	private AppGridView gridView;

	/**
	 * Constructor.
	 *
	 * @param view the AppGridView.
	 */
	AppGridHandler(AppGridView view) {
		// Handler() binds to the looper of the creating thread, so construct this on a thread with
		// a Looper.
		super();
		gridView = view;
	}

	/**
	 * Handle the message.
	 *
	 * @param msg The message.
	 */
	public final void handleMessage(Message msg) {
		// Only what == 1 is handled. It does nothing until the grid's adapter exists.
		switch (msg.what) {
			case 1:
				if (gridView.adapter != null) {
					gridView.adapter.setHeaderView(AdManager.getInstance().getCurrentView());
					gridView.adapter.notifyDataSetChanged();
				}
				break;
		}
	}
}
