/*
 * A callback with one method that takes an int result code when something finishes.
 */
package com.drarivio;

public interface HViewListener {
    void onFinish(int resultCode);
}
