/*
 * Runnable that opens the share dialog for the stored context, passing true and null listeners.
 */
package rate.drarivio;

import android.content.Context;

final class ShowShareDialogTask implements Runnable {
    private final Context context;

    ShowShareDialogTask(Context context) {
        this.context = context;
    }

    public final void run() {
        ShareDialog.show(this.context, true, null, null, null);
    }
}
