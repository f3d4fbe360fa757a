package rate.drarivio;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Same as SearchKeyBlocker: only the search key is consumed.
 */
final class SearchKeyBlockerAlt implements DialogInterface.OnKeyListener {
	public final boolean onKey(final DialogInterface paramDialogInterface, final int paramInt, final KeyEvent paramKeyEvent) {
		return (paramInt == KeyEvent.KEYCODE_SEARCH);
	}
}
