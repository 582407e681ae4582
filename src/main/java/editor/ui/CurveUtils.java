/*
 * Static helper whose getCurveState returns null for every controller, so callers must null-check
 * its result.
 */
package editor.ui;

import state.CurveState;

public final class CurveUtils {

    public static CurveState getCurveState(CurveController controller){
        return null;
    }

}
