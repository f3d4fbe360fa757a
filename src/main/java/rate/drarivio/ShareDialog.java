/*
 * Shows a two-button share prompt built from RateDialog's language lookup, button factory and
 * layout, with ShareLocalizations as the text table. Cancel goes through ShareCancelClickListener;
 * the share button's touch listener gets the language key and link, and shareApp sends text and
 * link through the system chooser.
 */
package rate.drarivio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

public final class ShareDialog {
    static final ShareLocalizations localizedTexts = new ShareLocalizations();

    /**
     * Null arguments as in RateDialog.showRateDialog; a null appUrl shares the app's market page.
     */
    public static void show(final Context context, final boolean finishOnPress, SSButtonPressListener listener, String languageCode, String appUrl) {
        // Only the all-default call is posted again, since ShowShareDialogTask is given the
        // context alone.
        if (Looper.myLooper() != Looper.getMainLooper() && finishOnPress && listener == null && languageCode == null && appUrl == null) {
            // The plain call from another thread is made again on the main thread.
            new Handler(Looper.getMainLooper()).post(new ShowShareDialogTask(context));
            return;
        }
        if (listener == null && finishOnPress) listener = new FinishActivityListener(context);
        // The code is replaced by a table key, so a code the table lacks, such as "fr", becomes
        // "en".
        languageCode = RateDialog.languageKey(context, languageCode, localizedTexts);
        if (appUrl == null) appUrl = MarketHelper.getMarketUrl(context);
        final RateText texts = localizedTexts.get(languageCode);
        final Dialog dialog = new Dialog(context);
        final Button cancel = RateDialog.newButton(context, texts.no, "mbappss_rate_btn_no.9.png");
        cancel.setOnClickListener(new ShareCancelClickListener(dialog, listener, context));
        final Button share = RateDialog.newButton(context, texts.yes, "mbappss_rate_btn_yes.9.png");
        share.setOnTouchListener(new ShareButtonTouchListener(share, context, languageCode, appUrl, dialog, listener));
        // The body is shareText, which RateText sets to the same string as message.
        RateDialog.showDialog(dialog, texts.title, texts.shareText, cancel, share);
    }

    static void shareApp(final Context context, final String text, final String url) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
        final Intent chooser = Intent.createChooser(intent, null);
        if (!(context instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
