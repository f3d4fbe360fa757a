package com.drarivio;

import android.view.MotionEvent;
import android.view.View;

/**
 * The touch listener of BellsView.
 */
final class BellsViewTouchListener implements View.OnTouchListener {
	/**
	 * The BellsView.
	 */
	private BellsView bellsView;

	/**
	 * Constructor.
	 *
	 * @param view the BellsView.
	 */
	BellsViewTouchListener(BellsView view) {
		bellsView = view;
	}

	/**
	 * Handle the touch events.
	 *
	 * @param view the view of the icon.
	 * @param event the Motion event.
	 * @return true on ACTION_DOWN, otherwise false.
	 */
	public final boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Returning true on down is what makes this listener receive the following up
				// event.
				return true;

			case MotionEvent.ACTION_UP: {
				if (bellsView.preClickListener != null) {
					bellsView.preClickListener.onPreClick();
				}

				// The ad is launched first, then its id is passed to unrecordClick.
				DrariVioUtils.launchAd(bellsView.mContext, bellsView.item);
				BellsStore.unrecordClick(bellsView.mContext, bellsView.item.getId());

				EventParams params = new EventParams();
				params.put("type", "clickbells");
				params.put("id", bellsView.item.getId());
				params.put("jump", bellsView.item.getJump());
				params.put("postag", bellsView.postTag);
				// For app items the jump must parse as a base-10 int, or parseInt throws.
				if (bellsView.item.getType().equalsIgnoreCase("app") && Integer.parseInt(bellsView.item.getJump(), 10) == 4) {
					params.put("m", bellsView.item.getExtra());
				}
				params.sendEvent(bellsView.mContext);
			}

			// Up falls through to here, so it also returns false.
			case MotionEvent.ACTION_CANCEL:
			default:
				return false;
		}
	}
}
