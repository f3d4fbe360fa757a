/*
 * Touch listener for an accept button. ACTION_DOWN sets the pressed background. ACTION_UP restores
 * the yes background, jumps to the market URL, records a rate_click event, dismisses the dialog,
 * calls the optional callback and reports a rate event with click set to yes.
 */
package rate.drarivio;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

final class YesButtonTouchListenerAlt implements View.OnTouchListener {
	private final Button button;
	private final Context context;
	private final Dialog dialog;
	private final SSButtonPressListener listener;

	YesButtonTouchListenerAlt(final Button button, final Context context, final Dialog dialog, final SSButtonPressListener listener) {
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
				// The market jump comes before dismissal and before the callback, which may end
				// the activity.
				MarketHelper.jumpMarket(this.context, MarketHelper.getMarketUrl(this.context));
				MarketHelper.recordEvent(this.context, "rate_click", "yes");
				this.dialog.dismiss();
				if (this.listener != null) this.listener.onPress(this.dialog);
				final EventParams eventParams = new EventParams();
				eventParams.put("type", "rate");
				eventParams.put("click", "yes");
				eventParams.report(this.context);
				break;
		}
		// False means the touch is not consumed, so the view's default handling still receives it.
		return false;
	}
}
