package com.android.camera.ui;

import android.content.Context;

/**
 * The timer's choices in a dialog, shown by their entries.
 */
public class TimerListAdapter extends SizeListAdapter {

    public interface TimerSelectedListener extends SizeSelectedListener {
    }

    public TimerListAdapter(Context context, CharSequence[] entries, CharSequence[] values, int selectedIndex) {
        super(context, entries, values, selectedIndex);
    }

    @Override
    protected CharSequence getLabel(int position) {
        return entries[position];
    }
}
