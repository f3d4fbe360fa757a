/*
 * Shows or hides the CellsView and sets its badge. A positive count shows either the number or a
 * dot, chosen by two DrariVioUtils flags. The view's show and hide hooks run around the visibility
 * change. Then the shown state is stored, the Activity's options menu is invalidated, and both
 * listeners are told. onPause runs only the hide preparation.
 */
package com.drarivio;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Shows or hides the CellsView and its message badge.
 */
class CellsViewController {
	final CellsView cellsView;

	CellsViewController(CellsView view) {
		this.cellsView = view;
	}

	public void updateBadge(boolean show, int count) {
		if (show) {
			cellsView.count = count;
			if (count > 0) {
				cellsView.countText.setText(String.valueOf(count));

				// enabled and visible shows the number; enabled but not visible shows the dot; not
				// enabled shows neither.
				if (DrariVioUtils.enabled) {
					if (DrariVioUtils.visible) {
						cellsView.dot.setVisibility(View.GONE);
						cellsView.countText.setVisibility(View.VISIBLE);
					} else {
						cellsView.countText.setVisibility(View.GONE);
						cellsView.dot.setVisibility(View.VISIBLE);
					}
				} else {
					cellsView.countText.setVisibility(View.GONE);
					cellsView.dot.setVisibility(View.GONE);
				}
			} else {
				cellsView.countText.setVisibility(View.GONE);
				cellsView.dot.setVisibility(View.GONE);
			}

			// prepareShow runs before the view becomes visible and finishShow after; keep this
			// order.
			CellsView.prepareShow(cellsView);

			cellsView.setVisibility(View.VISIBLE);

			CellsView.finishShow(cellsView);
		} else {
			CellsView.prepareHide(cellsView);

			cellsView.setVisibility(View.GONE);
		}

		cellsView.shown = show;

		// invalidateOptionsMenu exists from API 11. A context that is not an Activity throws
		// ClassCastException here, and the catch drops it.
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				((Activity) cellsView.mContext).invalidateOptionsMenu();
			}
		} catch (Exception ex) {
			// do nothing
		}

		if (cellsView.updateListener != null) {
			cellsView.updateListener.updateViews();
		}

		if (cellsView.badgeListener != null) {
			cellsView.badgeListener.updateViews(show, count);
		}
	}

	public void onPause() {
		CellsView.prepareHide(cellsView);
	}
}
