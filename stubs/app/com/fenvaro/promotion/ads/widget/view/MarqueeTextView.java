// Stand-in for the cross-promotion library's marquee text (the library is not served here): one
// line of text that does not scroll.
package com.fenvaro.promotion.ads.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
    }
}
