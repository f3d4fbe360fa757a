/*
 * Ends the activity behind a dialog when a button is pressed; the stored context must be an
 * Activity for the cast.
 */
package rate.drarivio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

final class FinishActivityListener implements SSButtonPressListener
{
	private final Context context;

	FinishActivityListener(final Context context) {
		this.context = context;
	}

	public final void onPress(final Dialog dialog) {
		((Activity) this.context).finish();
	}
}
