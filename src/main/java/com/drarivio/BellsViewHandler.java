package com.drarivio;

import android.os.Handler;
import android.os.Message;

/**
 * The handler of BellsView.
 */
final class BellsViewHandler extends Handler {
	/**
	 * The BellsView.
	 */
	private BellsView bellsView;

	/**
	 * Constructor
	 *
	 * @param view the BellsView.
	 */
	BellsViewHandler(BellsView view) {
		// Handler() binds to the looper of the creating thread, so construct this on a thread with
		// a Looper.
		super();
		bellsView = view;
	}

	/**
	 * Handle the message.
	 *
	 * @param msg The message.
	 */
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				// Only what == 1 is handled; it reloads with the same pre-click listener.
				bellsView.load(bellsView.preClickListener);
				break;
		}
	}
}
