/*
 * Holds one mutable click record. Its fields start empty and unflagged, and they round-trip
 * through toSaveString, which ClickCache writes and splits back on "_" when loading.
 */
package com.drarivio;

final class ClickEntry {
    private String clickId;
    private String time;
    private String version;
    private String key;
    private boolean flagged;

    public ClickEntry() {
        clickId = "";
        time = "";
        version = "";
        key = "";
        flagged = false;
    }

    public final void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public final void setClickId(String clickId) {
        this.clickId = clickId;
    }

    public final String getVersion() {
        return version;
    }

    public final void setTime(String time) {
        this.time = time;
    }

    /**
     * For example, click id "7", time "100", flagged, version "2" and key "k" give "7_100_1_2_k".
     * An "_" inside any field adds extra parts when the string is split on load.
     */
    public final String toSaveString() {
        return clickId + "_" + time + "_" + (flagged ? "1" : "0") + "_" + version + "_" + key;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final String getTime() {
        return time;
    }

    public final String getKey() {
        return key;
    }

    public final boolean isFlagged() {
        return flagged;
    }
}
