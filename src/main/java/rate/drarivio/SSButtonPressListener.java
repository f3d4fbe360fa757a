package rate.drarivio;

import android.app.Dialog;

/**
 * Hears a press on a dialog button; the dialog is already dismissed.
 */
public interface SSButtonPressListener {
	void onPress(Dialog dialog);
}
