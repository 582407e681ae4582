package panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.camera.R;

import java.util.Collections;
import java.util.List;

import model.PanelItem;

/**
 * A two-level picker with a slider: a row of entries (PanelItem titles), the row of the shown
 * entry's items, and a slider from 0 to 1. Its listener gives the entries and hears which item
 * was picked and where the slider stands. The picked item is highlighted; a tap on an entry only
 * shows its items.
 */
public class PanelView extends LinearLayout {

    public interface PanelListener {
        /** The entries to show; null shows none. */
        List<PanelItem> getPanelItems();

        /** The slider moved to ratio, from 0 to 1. */
        void onZoomChanged(float ratio);

        /** Item second of entry first was picked. */
        void onPanelValueChanged(int first, int second);
    }

    private static final int SELECTED_COLOR = 0xFF00BCD4;
    private static final int NORMAL_COLOR = 0x00000000;

    private PanelListener listener;
    private List<PanelItem> items = Collections.emptyList();
    private int selectedFirst;
    private int selectedSecond;
    private int shownFirst;
    private LinearLayout firstRow;
    private LinearLayout secondRow;
    private SeekBar seekBar;

    public PanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        firstRow = findViewById(R.id.panel_first_level);
        secondRow = findViewById(R.id.panel_second_level);
        seekBar = findViewById(R.id.panel_seek_bar);
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && listener != null) {
                    listener.onZoomChanged(progress / 100f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    /** Shows the listener's entries. */
    public void setPanelListener(PanelListener listener) {
        this.listener = listener;
        List<PanelItem> panelItems = listener.getPanelItems();
        items = panelItems != null ? panelItems : Collections.<PanelItem>emptyList();
        refresh();
    }

    /** Highlights item second of entry first, shows that entry and sets the slider to ratio. */
    public void setSelection(int first, int second, float ratio) {
        selectedFirst = first;
        selectedSecond = second;
        shownFirst = first;
        seekBar.setProgress(Math.round(ratio * 100));
        refresh();
    }

    private void refresh() {
        // A saved entry that is no longer there shows the first one.
        if (shownFirst < 0 || shownFirst >= items.size()) {
            shownFirst = 0;
        }
        firstRow.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int first = i;
            TextView view = addLabel(firstRow, getResources().getString(items.get(i).getTitleResId()), i == shownFirst);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    shownFirst = first;
                    refresh();
                }
            });
        }
        secondRow.removeAllViews();
        if (items.isEmpty()) {
            return;
        }
        List<String> names = items.get(shownFirst).getItemNames();
        for (int i = 0; i < names.size(); i++) {
            final int second = i;
            TextView view = addLabel(secondRow, names.get(i), shownFirst == selectedFirst && i == selectedSecond);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedFirst = shownFirst;
                    selectedSecond = second;
                    refresh();
                    if (listener != null) {
                        listener.onPanelValueChanged(selectedFirst, selectedSecond);
                    }
                }
            });
        }
    }

    private TextView addLabel(LinearLayout row, String text, boolean selected) {
        TextView view = new TextView(getContext());
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(0xFFFFFFFF);
        view.setText(text);
        view.setSelected(selected);
        view.setBackgroundColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
        row.addView(view);
        return view;
    }
}
