/*
 * Click handler for the decline button. It dismisses the dialog, then calls the optional callback,
 * then reports a rate event with click set to no.
 */
package rate.drarivio;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

final class NoClickListener implements View.OnClickListener {
	private final Dialog dialog;
	private final SSButtonPressListener listener;
	private final Context context;

	NoClickListener(final Dialog dialog, final SSButtonPressListener listener, final Context context) {
		this.dialog = dialog;
		this.listener = listener;
		this.context = context;
	}

	public final void onClick(final View view) {
		this.dialog.dismiss();
		// A null listener is allowed; only the dismissal and the report happen then.
		if (this.listener != null) this.listener.onPress(this.dialog);
		final EventParams eventParams = new EventParams();
		eventParams.put("type", "rate");
		eventParams.put("click", "no");
		eventParams.report(this.context);
	}
}
