package com.fenvaro.photos.imagefilters;

import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.renderscript.Allocation;
import androidx.renderscript.RenderScript;

/**
 * What the filters run on: the image processor's RenderScript context and the input and output
 * allocations it keeps for the bitmap being filtered.
 */
public final class FilterRuntime {
    private FilterRuntime() {
    }

    public interface AllocationProvider {
        /**
         * Copies the bitmap into the allocations; true when they had to be made anew.
         */
        boolean uploadBitmap(Bitmap bitmap);

        Allocation getInputAllocation();

        Allocation getOutputAllocation();

        Resources getResources();

        RenderScript getRenderScript();
    }
}
