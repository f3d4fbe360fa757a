package com.drarivio;

// Told by ClickCache whenever the count of new items is set
final class ClickCountObserver {
    private static ClickCountObserver instance = null;

    public static synchronized ClickCountObserver getInstance() {
        if(instance == null) {
            instance = new ClickCountObserver();
        }

        return instance;
    }

    public final void onClickCountChanged() {
        NativeViewController.getInstance().refresh();
    }
}
