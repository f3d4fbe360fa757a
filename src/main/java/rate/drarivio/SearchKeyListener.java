/*
 * Dialog key listener that returns true only for the search key, consuming it so the dialog
 * ignores it.
 */
package rate.drarivio;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SearchKeyListener implements DialogInterface.OnKeyListener {
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}
