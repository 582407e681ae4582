// Stand-in for the cross-promotion library's marquee button (the library is not served here):
// one line that scrolls when it does not fit.
package com.fenvaro.promotion.ads.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class MarqueeButton extends AppCompatButton {

    public MarqueeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /** The marquee runs only in a focused view. */
    @Override
    public boolean isFocused() {
        return true;
    }
}
