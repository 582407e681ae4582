package util;

/**
 * Plane geometry for the editor's touch widgets.
 */
public final class GeometryUtils {
    private GeometryUtils() {}

    /**
     * The angle in degrees, in -180..180, that the ray from the centre turns through when the
     * point moves from (fromX, fromY) to (toX, toY); positive is clockwise on the screen (y down),
     * as Matrix.setRotate turns.
     */
    public static float getRotationAngle(float centerX, float centerY, float fromX, float fromY, float toX, float toY) {
        double from = Math.atan2(fromY - centerY, fromX - centerX);
        double to = Math.atan2(toY - centerY, toX - centerX);
        double degrees = Math.toDegrees(to - from);
        if (degrees > 180) {
            degrees -= 360;
        } else if (degrees < -180) {
            degrees += 360;
        }
        return (float) degrees;
    }
}
