package controller;

import paint.BrushHolder;

/**
 * An editor item that paints with the brush of the open brush panel.
 */
public interface BrushController {
    void setBrushHolder(BrushHolder holder);
}
