/*
 * Click handler for the share dialog's decline button. It dismisses the dialog, then notifies the
 * optional press listener, then reports a share event with click set to no.
 */
package rate.drarivio;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

final class ShareCancelClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final SSButtonPressListener pressListener;
    private final Context context;

    ShareCancelClickListener(Dialog dialog, SSButtonPressListener listener, Context context) {
        this.dialog = dialog;
        this.pressListener = listener;
        this.context = context;
    }

    public final void onClick(View view) {
        this.dialog.dismiss();
        if (this.pressListener != null)
            this.pressListener.onPress(this.dialog);

        // A fresh EventParams per click keeps parameters from earlier reports out of this one.
        EventParams eventParams = new EventParams();
        eventParams.put("type", "share");
        eventParams.put("click", "no");
        eventParams.report(this.context);
    }
}
