/*
 * Tracing hooks whose methods do nothing; getTraceId returns -1 for any name.
 */
package util.pool;

public final class TraceUtils {

    public static void beginSection(String name) {
    }

    public static void endSection() {
    }

    public static void logEvent(String name, Object tmp0, Object tmp1) {
    }

    public static void logEventWithArgs(String name, Object tmp0, Object tmp1, Object tmp2) {
    }

    public static void setCounter(String name, int value) {
    }

    public static int getTraceId(String name) {
        return -1;
    }


}
