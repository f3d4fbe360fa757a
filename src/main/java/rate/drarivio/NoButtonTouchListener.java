/*
 * Touch handler for a dialog's decline button. A press swaps in the pressed background. On release
 * it restores the normal background, closes the dialog, calls the optional callback and reports a
 * rate event with click set to no.
 */
package rate.drarivio;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

final class NoButtonTouchListener implements View.OnTouchListener {
	private final Button button;
	private final Context context;
	private final Dialog dialog;
	private final SSButtonPressListener listener;

	NoButtonTouchListener(final Button button, final Context context, final Dialog dialog, final SSButtonPressListener listener) {
		this.button = button;
		this.context = context;
		this.dialog = dialog;
		this.listener = listener;
	}

	public final boolean onTouch(final View view, final MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
			// Any other action, such as a cancel, leaves the current background as it is.
			case MotionEvent.ACTION_DOWN:
				this.button.setBackgroundDrawable(RateText.loadDrawable(this.context, "mbappss_rate_btn_pressed.9.png"));
				break;
			case MotionEvent.ACTION_UP:
				this.button.setBackgroundDrawable(RateText.loadDrawable(this.context, "mbappss_rate_btn_no.9.png"));
				// The dialog is dismissed before the callback, so a callback that finishes the
				// activity runs after the dialog is already closed.
				this.dialog.dismiss();
				if (this.listener != null) this.listener.onPress(this.dialog);
				final EventParams eventParams = new EventParams();
				eventParams.put("type", "rate");
				eventParams.put("click", "no");
				eventParams.report(this.context);
				break;
			default:
				break;
		}
		// Returning false leaves the touch unconsumed, so the view's own touch and click handling
		// still runs afterwards.
		return false;
	}
}
