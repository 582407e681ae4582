package com.fenvaro.photos.imagefilters;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The filters of one image processor, made on first use of their class and kept for the next.
 */
public class ImageFilterRegistry {
    private final Context context;
    private final FilterRuntime.AllocationProvider allocationProvider;
    private final Map<Class, ImageFilter> filters = new HashMap<>();

    public ImageFilterRegistry(Context context, FilterRuntime.AllocationProvider allocationProvider) {
        this.context = context;
        this.allocationProvider = allocationProvider;
    }

    /**
     * The filter of this class; an unknown or abstract class is an IllegalArgumentException.
     */
    public synchronized ImageFilter getFilterByClass(Class filterClass) {
        ImageFilter filter = filters.get(filterClass);
        if (filter == null) {
            try {
                filter = (ImageFilter) filterClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | ClassCastException e) {
                throw new IllegalArgumentException("No filter " + filterClass, e);
            }
            filters.put(filterClass, filter);
        }
        return filter;
    }
}
