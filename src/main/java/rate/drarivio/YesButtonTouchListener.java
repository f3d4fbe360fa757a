/*
 * Touch handler for a dialog's accept button. A press shows the pressed background. On release it
 * restores the yes background, opens the market page, records a rate_click event, closes the
 * dialog, calls the optional callback and reports a rate event with click set to yes.
 */
package rate.drarivio;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

final class YesButtonTouchListener implements View.OnTouchListener {
	private final Button button;
	private final Context context;
	private final Dialog dialog;
	private final SSButtonPressListener listener;

	YesButtonTouchListener(final Button button, final Context context, final Dialog dialog, final SSButtonPressListener listener) {
		this.button = button;
		this.context = context;
		this.dialog = dialog;
		this.listener = listener;
	}

	public final boolean onTouch(final View view, final MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
			// The market is opened on UP even if the finger slid off the button.
			case MotionEvent.ACTION_DOWN:
				this.button.setBackgroundDrawable(RateText.loadDrawable(this.context, "mbappss_rate_btn_pressed.9.png"));
				break;
			case MotionEvent.ACTION_UP:
				this.button.setBackgroundDrawable(RateText.loadDrawable(this.context, "mbappss_rate_btn_yes.9.png"));
				// The market is opened before the dialog is dismissed and before the callback
				// runs, and that callback may finish the activity.
				MarketHelper.jumpMarket(this.context, MarketHelper.getMarketUrl(this.context));
				MarketHelper.recordEvent(this.context, "rate_click", "yes");
				this.dialog.dismiss();
				if (this.listener != null) this.listener.onPress(this.dialog);
				final EventParams eventParams = new EventParams();
				eventParams.put("type", "rate");
				eventParams.put("click", "yes");
				eventParams.report(this.context);
				break;
			default:
				break;
		}
		// Returning false leaves the event unconsumed, so the button's own touch and click
		// handling still sees it.
		return false;
	}
}
