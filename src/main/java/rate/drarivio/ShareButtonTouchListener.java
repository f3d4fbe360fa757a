/*
 * Touch handler for the share dialog's confirm button. It swaps the button background between
 * pressed and normal images, and on release it does the rest. It shares the app URL with the text
 * localized for the stored language code, reports a share click, dismisses the dialog and then
 * notifies the optional press listener.
 */
package rate.drarivio;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

final class ShareButtonTouchListener implements View.OnTouchListener {
    private final Button button;
    private final Context context;
    private final String languageCode;
    private final String appUrl;
    private final Dialog dialog;
    private final SSButtonPressListener pressListener;

    ShareButtonTouchListener(Button button, Context context, String languageCode, String appUrl, Dialog dialog, SSButtonPressListener listener) {
        this.button = button;
        this.context = context;
        this.languageCode = languageCode;
        this.appUrl = appUrl;
        this.dialog = dialog;
        this.pressListener = listener;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN and ACTION_UP are handled, so a cancelled gesture leaves the pressed
        // background in place.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                this.button.setBackgroundDrawable(RateText.loadDrawable(context,"mbappss_rate_btn_pressed.9.png"));
                break;
            }
            case MotionEvent.ACTION_UP: {
                this.button.setBackgroundDrawable(RateText.loadDrawable(context,"mbappss_rate_btn_yes.9.png"));
                // The language code selects one entry of ShareDialog.localizedTexts, and that
                // entry's shareText becomes the shared message.
                ShareDialog.shareApp(this.context, ShareDialog.localizedTexts.get(languageCode).shareText, this.appUrl);
                MarketHelper.reportEvent(this.context, "share_click", "yes");
                this.dialog.dismiss();

                if (this.pressListener != null) {
                    this.pressListener.onPress(dialog);
                }

                break;
            }
        }

        // Returning false leaves the touch unconsumed, so other handlers on the view still receive
        // it.
        return false;
    }
}
