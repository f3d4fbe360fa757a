package rate.drarivio;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Returns true only for the search key, swallowing it; false lets all other keys continue as
 * usual.
 */
final class SearchKeyBlockerAlt implements DialogInterface.OnKeyListener {
	public final boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
		return (keyCode == KeyEvent.KEYCODE_SEARCH);
	}
}
