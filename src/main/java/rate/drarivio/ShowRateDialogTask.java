package rate.drarivio;

import android.content.Context;

/**
 * Runnable that shows the rate dialog for its stored context, passing true and three nulls.
 */
final class ShowRateDialogTask implements Runnable {
	private final Context context;

	ShowRateDialogTask(final Context context) {
		this.context = context;
	}

	public final void run() {
		RateDialog.showRateDialog(this.context, true, null, null, null);
	}
}
