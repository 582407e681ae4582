/*
 * Callbacks for completion and for receiving a CEffect result.
 */
package com.fenvaro.cfilters;

public interface EffectListener {
    void onDone();
    void onResult(CEffect effect);
}
