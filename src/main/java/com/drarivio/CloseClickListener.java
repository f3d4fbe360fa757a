package com.drarivio;

import android.view.View;

// The H view's close button: does what back does
final class CloseClickListener implements View.OnClickListener {
    private final HView hView;

    CloseClickListener(HView hView) {
        this.hView = hView;
    }

    public final void onClick(View view) {
        hView.onBackPressed();
    }
}
