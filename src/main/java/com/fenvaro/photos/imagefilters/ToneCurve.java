package com.fenvaro.photos.imagefilters;

/**
 * A tone curve through a fixed number of control points (x and y in 0..1, x rising), sampled by
 * monotone cubic interpolation, so that rising points give a rising curve without overshoot.
 */
class ToneCurve {
    private final double[] xs;
    private final double[] ys;

    ToneCurve(int points) {
        xs = new double[points];
        ys = new double[points];
        for (int i = 0; i < points; i++) {
            xs[i] = ys[i] = points > 1 ? i / (double) (points - 1) : 0;
        }
    }

    void setPoint(int index, double x, double y) {
        xs[index] = x;
        ys[index] = y;
    }

    /**
     * Samples the curve at n evenly spaced x values from 0 to 1; each row is {x, y}, y kept in
     * 0..1.
     */
    float[][] getTable(int n) {
        int count = xs.length;
        double[] slopes = new double[count];
        double[] secants = new double[Math.max(count - 1, 0)];
        for (int i = 0; i < count - 1; i++) {
            secants[i] = (ys[i + 1] - ys[i]) / (xs[i + 1] - xs[i]);
        }
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                slopes[i] = count > 1 ? secants[0] : 0;
            } else if (i == count - 1) {
                slopes[i] = secants[i - 1];
            } else if (secants[i - 1] * secants[i] <= 0) {
                slopes[i] = 0;
            } else {
                slopes[i] = (secants[i - 1] + secants[i]) / 2;
            }
        }
        // Fritsch-Carlson: limit the slopes so that each segment stays monotone
        for (int i = 0; i < count - 1; i++) {
            if (secants[i] == 0) {
                slopes[i] = slopes[i + 1] = 0;
                continue;
            }
            double a = slopes[i] / secants[i];
            double b = slopes[i + 1] / secants[i];
            double s = a * a + b * b;
            if (s > 9) {
                double t = 3 / Math.sqrt(s);
                slopes[i] = t * a * secants[i];
                slopes[i + 1] = t * b * secants[i];
            }
        }
        float[][] table = new float[n][2];
        int segment = 0;
        for (int k = 0; k < n; k++) {
            double x = n > 1 ? k / (double) (n - 1) : 0;
            double y;
            if (count < 2 || x <= xs[0]) {
                y = ys[0];
            } else if (x >= xs[count - 1]) {
                y = ys[count - 1];
            } else {
                while (segment < count - 2 && x > xs[segment + 1]) {
                    segment++;
                }
                double h = xs[segment + 1] - xs[segment];
                double t = (x - xs[segment]) / h;
                double t2 = t * t, t3 = t2 * t;
                y = (2 * t3 - 3 * t2 + 1) * ys[segment] + (t3 - 2 * t2 + t) * h * slopes[segment]
                        + (-2 * t3 + 3 * t2) * ys[segment + 1] + (t3 - t2) * h * slopes[segment + 1];
            }
            table[k][0] = (float) x;
            table[k][1] = (float) Math.max(0, Math.min(1, y));
        }
        return table;
    }
}
