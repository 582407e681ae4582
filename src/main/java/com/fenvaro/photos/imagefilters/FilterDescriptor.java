package com.fenvaro.photos.imagefilters;

import params.FilterParams;

/**
 * Describes one filter kind: its name, category and icon, the filter class that does the work and
 * the parameters a new use of it starts from.
 */
public interface FilterDescriptor<P extends FilterParams> {
    String getName();

    int getCategory();

    int getIconId();

    Class<? extends ImageFilter> getFilterClass();

    P createParams();
}
