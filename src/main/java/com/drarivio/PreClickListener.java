package com.drarivio;

/**
 * Told by BellsView and BellsGridView just before they launch an ad.
 */
public interface PreClickListener {
	void onPreClick();
}
