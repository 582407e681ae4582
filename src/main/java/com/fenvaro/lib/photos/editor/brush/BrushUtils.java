/*
 * Stateless drawing helpers: stamping a stroke segment as a row of ovals, measuring text bounds,
 * and deriving a point's alpha from its width.
 */
package com.fenvaro.lib.photos.editor.brush;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class BrushUtils {
    public static void drawStrokeDots(Canvas c, double x1, double y1, double w1, double x2, double y2, double w2, Paint paint) {
        double distance = Math.hypot(x1 - x2, y1 - y2);
        int totalSteps = 0;
        // Dot spacing is 2 px under width 6, 4 px above 60 and 3 px otherwise; a 10 px segment at
        // width 20 gives 3 steps, then 4 after the increment.
        if (paint.getStrokeWidth() < 6.f)
            totalSteps = (int) (distance / 2.0);
        else if (paint.getStrokeWidth() > 60)
            totalSteps = (int) (distance / 4.0);
        else
            totalSteps = (int) (distance / 3.0);

        // The extra step keeps one dot for a zero-length segment and avoids dividing by zero; the
        // loop stops one step short of (x2, y2).
        totalSteps += 1;
        double deltaX = (x2 - x1) / totalSteps;
        double deltaY = (y2 - y1) / totalSteps;
        double deltaW = (w2 - w1) / totalSteps;
        for (int i = 0; i < totalSteps; i++) {
            RectF r = new RectF();
            // Each dot is an oval w/2 wide and w tall centred on the point, with w moving linearly
            // toward w2.
            r.set((float) (x1 - (w1 / 4.0)), (float) (y1 - (w1 / 2.0)), (float) (x1 + (w1 / 4.0)), (float) (y1 + (w1 / 2.0)));
            c.drawOval(r, paint);
            x1 += deltaX;
            y1 += deltaY;
            w1 += deltaW;
        }
    }

    public static int textHeight(String text, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        int h = rect.height();
        return h;
    }

    public static int textWidth(String text, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        int w = rect.width();
        return w;
    }

    public static BrushPoint withAlpha(BrushPoint a, double maxWidth) {
        BrushPoint b = new BrushPoint();
        b.x = a.x;
        b.y = a.y;
        b.width = a.width;
        // Clamped to 10..255: width 20 with maxWidth 40 gives 63, and full opacity needs width of
        // at least twice maxWidth.
        int degree = (int) (255 * a.width / maxWidth / 2);
        if (degree < 10)
            degree = 10;
        else if (degree > 255)
            degree = 255;
        b.alpha = degree;
        return b;
    }
}
