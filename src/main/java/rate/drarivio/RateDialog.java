package rate.drarivio;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;
import java.util.Map;

public final class RateDialog {
	/**
	 * A null listener with finishOnPress finishes the calling Activity after a press; a null
	 * languageCode takes the device's language, one the table lacks "en"; null texts take
	 * LocalizedRateTexts for it.
	 */
	public static void showRateDialog(final Context context, final boolean finishOnPress, SSButtonPressListener listener, final String languageCode, RateText texts) {
		if (Looper.myLooper() != Looper.getMainLooper() && finishOnPress && listener == null && languageCode == null && texts == null) {
			// The plain call from another thread is made again on the main thread.
			new Handler(Looper.getMainLooper()).post(new ShowRateDialogTask(context));
			return;
		}
		if (listener == null && finishOnPress) listener = new FinishActivityListener(context);
		if (texts == null) {
			final LocalizedRateTexts table = new LocalizedRateTexts();
			texts = table.get(languageKey(context, languageCode, table));
		}
		final Dialog dialog = new Dialog(context);
		final Button no = newButton(context, texts.no, "mbappss_rate_btn_no.9.png");
		no.setOnTouchListener(new NoButtonTouchListener(no, context, dialog, listener));
		final Button yes = newButton(context, texts.yes, "mbappss_rate_btn_yes.9.png");
		yes.setOnTouchListener(new YesButtonTouchListener(yes, context, dialog, listener));
		showDialog(dialog, texts.title, texts.message, no, yes);
	}

	/**
	 * A given code when the table has it, else "en". With none given: "zhcn" for Simplified
	 * Chinese, "zh" for other Chinese, else the device's language when the table has it, else "en".
	 */
	static String languageKey(final Context context, final String code, final Map table) {
		if (code != null) return table.containsKey(code) ? code : "en";
		final Locale locale = context.getResources().getConfiguration().locale;
		final String language = locale.getLanguage();
		if (language.equals("zh")) {
			final String country = locale.getCountry();
			return country.equals("CN") || country.equals("SG") || locale.getScript().equals("Hans") ? "zhcn" : "zh";
		}
		return table.containsKey(language) ? language : "en";
	}

	static Button newButton(final Context context, final String label, final String asset) {
		final Button button = new Button(context);
		button.setText(label);
		button.setBackgroundDrawable(RateText.loadDrawable(context, asset));
		return button;
	}

	/**
	 * Shows title, message and the two buttons side by side, with no title bar.
	 */
	static void showDialog(final Dialog dialog, final String title, final String message, final Button left, final Button right) {
		final Context context = dialog.getContext();
		final LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(24, 24, 24, 24);
		final TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextSize(20);
		layout.addView(titleView);
		final TextView messageView = new TextView(context);
		messageView.setText(message);
		messageView.setPadding(0, 16, 0, 16);
		layout.addView(messageView);
		final LinearLayout buttons = new LinearLayout(context);
		buttons.addView(left, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(right, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(buttons);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		dialog.setOnKeyListener(new SearchKeyBlocker());
		dialog.show();
	}
}
