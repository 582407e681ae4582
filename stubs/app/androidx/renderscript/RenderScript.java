// Stand-in for the RenderScript support library (not served by a registry here): the context the
// allocations of the image processors belong to; the pixel work is done in Java by Allocation.
package androidx.renderscript;

import android.content.Context;

public class RenderScript {
    private final Context context;

    private RenderScript(Context context) {
        this.context = context;
    }

    public static RenderScript create(Context context) {
        return new RenderScript(context);
    }

    public Context getApplicationContext() {
        return context;
    }

    public void destroy() {
    }
}
