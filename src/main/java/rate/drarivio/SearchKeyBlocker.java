package rate.drarivio;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Stops the search key from acting on the dialog. Back and all other keys pass through.
 */
final class SearchKeyBlocker implements DialogInterface.OnKeyListener {
	public final boolean onKey(final DialogInterface paramDialogInterface, final int paramInt, final KeyEvent paramKeyEvent) {
		// Returning true consumes the key.
		return (paramInt == KeyEvent.KEYCODE_SEARCH);
	}
}
