/*
 * Callbacks a focus indicator implements for focus start, success, failure and reset.
 */
package com.android.camera.ui;

public interface FocusIndicator {
    public void showStart();
    public void showSuccess(boolean timeOut);
    public void showFail(boolean timeOut);
    public void clear();
}
