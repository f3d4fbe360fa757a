package rate.drarivio;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Dialog key handler that consumes the search key and lets every other key pass through to normal
 * handling.
 */
final class SearchKeyBlocker implements DialogInterface.OnKeyListener {
	public final boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
		return (keyCode == KeyEvent.KEYCODE_SEARCH);
	}
}
