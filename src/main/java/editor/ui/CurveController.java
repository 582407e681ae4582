/*
 * Curve control callbacks for start, end and selection by progress, plus access to the curve
 * state.
 */
package editor.ui;

import state.CurveState;

public interface CurveController {
    void onCurveEnd(int progress);

    void onCurveStart(int progress);

    void selectCurve(int progress);

    CurveState getCurveState();
}
