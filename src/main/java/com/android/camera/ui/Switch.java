/*
 * Draws a two-state slider whose thumb carries the on or off label and can be tapped or dragged
 * along a track placed at the right of the caption. onMeasure sizes the track and thumb from the
 * two label layouts, onLayout places the track and snaps thumbPosition to the checked end, and
 * onDraw paints track, thumb and the label for the side the thumb is nearer. Touches move through
 * idle, down and dragging modes; a drag moves thumbPosition within getThumbScrollRange(), and on
 * release a fast horizontal fling or the thumb's half of the track decides the new state.
 * setChecked is overridden so each state change also moves the thumb.
 */
package com.android.camera.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;

public class Switch extends CompoundButton {
    /**
     * Merged into the drawable state while checked, so the thumb and track drawables can show
     * their checked look.
     */
    private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

    /**
     * touchMode values: no gesture, a press that landed on the thumb, and a drag past the touch
     * slop.
     */
    private static final int TOUCH_MODE_IDLE = 0;
    private static final int TOUCH_MODE_DOWN = 1;
    private static final int TOUCH_MODE_DRAGGING = 2;

    private Drawable thumbDrawable;
    private Drawable trackDrawable;
    /**
     * Set by onLayout: thumbLeft holds the track's left edge, trackTop its top, trackRight its
     * right edge and thumbBottom its bottom, in view coordinates.
     */
    private int thumbLeft;
    /**
     * Thumb width from onMeasure: the wider label plus switchPadding on each side.
     */
    private int thumbWidth;
    private int trackTop;
    private int trackRight;
    private int thumbBottom;
    /**
     * Track size from onMeasure; switchWidth also widens the right compound padding.
     */
    private int switchWidth;
    private int switchHeight;

    private int touchMode;
    private int touchSlop;
    /**
     * Last touch point; rebased when a drag starts and on each drag step that moves the thumb.
     */
    private float touchX;
    private float touchY;
    /**
     * Obtained once and fed every touch event; finishDrag reads its x velocity.
     */
    private VelocityTracker velocityTracker = VelocityTracker.obtain();
    private int minFlingVelocity;

    /**
     * Thumb offset in pixels from the left end of its travel: 0 is the off end and
     * getThumbScrollRange() the on end.
     */
    private float thumbPosition;

    /** Minimum width of the switch */
    private int switchMinWidth;

    /** Maximum width of the on and off text */
    private int textMaxWidth;

    /** Space between the switch and caption text */
    private int switchTextPadding;
    /**
     * Space on each side of the label inside the thumb; the track width counts it four times.
     */
    private int switchPadding;

    private CharSequence textOn;
    private CharSequence textOff;

    /**
     * Scratch rect reused to read drawable padding, overwritten on each use.
     */
    private final Rect paddingRect = new Rect();
    private TextPaint textPaint;
    private ColorStateList textColors;
    /**
     * Label layouts built on the first onMeasure and reused afterwards.
     */
    private Layout onLayout;
    private Layout offLayout;

    public Switch(Context context, AttributeSet attrs) {
        this(context, attrs, 2130969777);
    }

    public Switch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        Resources res = getResources();
        textPaint.density = res.getDisplayMetrics().density;

        thumbDrawable = res.getDrawable(2131232168);
        trackDrawable = res.getDrawable(2131232173);
        textOn = res.getString(2131820631);
        textOff = res.getString(2131820630);
        switchPadding = res.getDimensionPixelSize(2131166093);
        switchMinWidth = res.getDimensionPixelSize(2131166076);
        textMaxWidth = res.getDimensionPixelSize(2131166078);
        switchTextPadding = res.getDimensionPixelSize(2131166077);

        int appearance = android.R.style.TextAppearance_Holo_Small;
        applyTextAppearance(context, appearance);
        ViewConfiguration config = ViewConfiguration.get(context);
        // The slop decides when a press becomes a drag and enlarges the thumb's hit box; the fling
        // velocity decides when release speed alone picks the state.
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        refreshDrawableState();
        // Runs the overriding setChecked so thumbPosition matches the initial state; onLayout sets
        // it again once sizes are known.
        setChecked(isChecked());
    }

    /**
     * Takes the switch text colors from this view and the text size from the
     * switch text dimension; the appearance resource is not read.
     */
    public void applyTextAppearance(Context context, int resid) {
        Resources res = getResources();
        textColors = getTextColors();
        int ts = res.getDimensionPixelSize(2131166094);
        // Layout is requested only when the size changes, since the measured widths depend on it.
        if (ts != textPaint.getTextSize()) {
            textPaint.setTextSize(ts);
            requestLayout();
        }
    }

    @Override
    public int getCompoundPaddingRight() {
        // Reserves the track width on the right so the caption ends before the switch, plus
        // switchTextPadding when there is a caption.
        int padding = super.getCompoundPaddingRight() + switchWidth;
        if (!TextUtils.isEmpty(getText())) {
            padding += switchTextPadding;
        }
        return padding;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        int[] myDrawableState = getDrawableState();

        // Pushes the view's current drawable state into both drawables, then redraws.
        if (thumbDrawable != null) {
            thumbDrawable.setState(myDrawableState);
        }

        if (trackDrawable != null) {
            trackDrawable.setState(myDrawableState);
        }

        invalidate();
    }
    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        thumbDrawable.jumpToCurrentState();
        trackDrawable.jumpToCurrentState();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so the checked state fits when merged.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    @TargetApi(14)
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        super.onPopulateAccessibilityEvent(event);

        CharSequence text = isChecked() ? onLayout.getText() : offLayout.getText();
        if (!TextUtils.isEmpty(text)) {
            event.getText().add(text);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Track rectangle from the fields onLayout set.
        int switchLeft = thumbLeft;
        int switchTop = trackTop;
        int switchRight = trackRight;
        int switchBottom = thumbBottom;

        trackDrawable.setBounds(switchLeft, switchTop, switchRight, switchBottom);

        trackDrawable.draw(canvas);

        // The clip and translate below are undone by the restore at the end.
        canvas.save();

        trackDrawable.getPadding(paddingRect);
        int switchInnerLeft = switchLeft + paddingRect.left;
        int switchInnerTop = switchTop + paddingRect.top;
        int switchInnerRight = switchRight - paddingRect.right;
        int switchInnerBottom = switchBottom - paddingRect.bottom;
        // Clipping to the inner left and right keeps the thumb off the track's horizontal padding;
        // the full height stays visible.
        canvas.clipRect(switchInnerLeft, switchTop, switchInnerRight, switchBottom);

        thumbDrawable.getPadding(paddingRect);
        
        // Adding 0.5 before the cast rounds a position of 0 or more to the nearest pixel, e.g.
        // 27.6 becomes 28.
        final int thumbPos = (int) (thumbPosition + 0.5f);
        int thumbTop = switchTop;
        // The thumb's bounds reach out by its own padding, so its body starts at switchInnerLeft +
        // thumbPos and is thumbWidth wide.
        int thumbLeft = switchInnerLeft - paddingRect.left + thumbPos;
        int thumbRight = switchInnerLeft + thumbPos + thumbWidth + paddingRect.right;
        int thumbBottom = switchBottom;
        
        thumbDrawable.setBounds(thumbLeft, thumbTop, thumbRight, thumbBottom);
        thumbDrawable.draw(canvas);

        if (textColors != null) {
            textPaint.setColor(textColors.getColorForState(getDrawableState(),
                    textColors.getDefaultColor()));
        }
        textPaint.drawableState = getDrawableState();

        // The label follows the side the thumb is nearer, not isChecked(), so it flips mid-drag as
        // the thumb crosses the middle.
        Layout switchText = getTargetCheckedState() ? onLayout : offLayout;
        // Centers the label on the thumb horizontally and on the inner track vertically, e.g.
        // thumb bounds 100 to 156 and label width 40 give x = 128 - 20 = 108.
        canvas.translate((thumbLeft + thumbRight) / 2 - switchText.getEllipsizedWidth() / 2,
                (switchInnerTop + switchInnerBottom) / 2 - switchText.getHeight() / 2);
        switchText.draw(canvas);

        canvas.restore();
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);

        event.setClassName(Switch.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);

        info.setClassName(Switch.class.getName());
        // The on or off label is added to the node text, joined to any existing text by one space.
        CharSequence switchText = isChecked() ? textOn : textOff;
        if (!TextUtils.isEmpty(switchText)) {
            CharSequence oldText = info.getText();
            if (TextUtils.isEmpty(oldText)) {
                info.setText(switchText);
            } else {
                StringBuilder newText = new StringBuilder();
                newText.append(oldText).append(' ').append(switchText);
                info.setText(newText);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Each layout pass snaps thumbPosition to the end that matches isChecked().
        setThumbPosition(isChecked());

        // The track ends at the right padding and extends switchWidth to the left.
        int switchWidth = getWidth() - getPaddingRight();
        int switchLeft = switchWidth - this.switchWidth;
        int switchTop = 0;
        int switchBottom = 0;
        // Vertical gravity places the track, with anything but center or bottom treated as top;
        // e.g. center with paddings 10 and 10 in a 100-pixel view gives center 50, so a 30-pixel
        // track spans 35 to 65.
        switch (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
            default:
            case Gravity.TOP:
                switchTop = getPaddingTop();
                switchBottom = switchTop + switchHeight;
                break;

            case Gravity.CENTER_VERTICAL:
                int paddingTop = getPaddingTop();
                int paddingBottom = getPaddingBottom();

                int center = (paddingTop + getHeight() - paddingBottom) / 2;
                switchTop = center - (switchHeight / 2);
                switchBottom = switchTop + switchHeight;
                break;

            case Gravity.BOTTOM:
                switchBottom = getHeight() - getPaddingBottom();
                switchTop = switchBottom - switchHeight;
                break;
        }

        this.thumbLeft = switchLeft;
        this.trackTop = switchTop;
        this.thumbBottom = switchBottom;
        this.trackRight = switchWidth;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (onLayout == null) {
            onLayout = makeLayout(textOn, textMaxWidth);
        }
        if (offLayout == null) {
            offLayout = makeLayout(textOff, textMaxWidth);
        }

        trackDrawable.getPadding(paddingRect);

        // Worked sizes: labels 40 and 36 wide with textMaxWidth 60 give textWidth 40; with
        // switchPadding 8 and track padding 4 per side the track is max(switchMinWidth, 80 + 32 +
        // 8) = 120 and the thumb 56, so unless switchMinWidth wins the thumb fills half the
        // 112-pixel inner track.
        final int textWidth = Math.min(textMaxWidth,
                Math.max(onLayout.getWidth(), offLayout.getWidth()));
        final int switchWidth = Math.max(switchMinWidth,
                2 * textWidth + 4 * switchPadding + paddingRect.left + paddingRect.right);
        final int switchHeight = trackDrawable.getIntrinsicHeight();
        thumbWidth = textWidth + 2 * switchPadding;

        this.switchWidth = switchWidth;
        this.switchHeight = switchHeight;

        // The fields are set before super.onMeasure, which measures the text through
        // getCompoundPaddingRight and so needs switchWidth.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Height grows to at least the track's intrinsic height.
        if (getMeasuredHeight() < switchHeight) {
            setMeasuredDimension(getMeasuredWidth(), switchHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event is added, so the release velocity covers the whole gesture.
        velocityTracker.addMovement(ev);
        final int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                final float x = ev.getX();
                final float y = ev.getY();

                // A press counts only when enabled and inside hitThumb's box; it still falls
                // through to super, so a tap without a drag toggles as a plain click.
                if (isEnabled() && hitThumb(x, y)) {
                    touchMode = TOUCH_MODE_DOWN;
                    touchX = x;
                    touchY = y;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                switch (touchMode) {
                    case TOUCH_MODE_IDLE:
                        // Don't do anything
                        break;

                    case TOUCH_MODE_DOWN: {
                        final float x = ev.getX();
                        final float y = ev.getY();
                        // Moving past the slop on either axis starts a drag: the parent is told
                        // not to take the gesture, and the touch point is rebased so the thumb
                        // does not jump by the slop.
                        if (Math.abs(x - touchX) > touchSlop ||
                                Math.abs(y - touchY) > touchSlop) {
                            touchMode = TOUCH_MODE_DRAGGING;
                            getParent().requestDisallowInterceptTouchEvent(true);
                            touchX = x;
                            touchY = y;
                            return true;
                        }
                        break;
                    }

                    case TOUCH_MODE_DRAGGING: {
                        final float x = ev.getX();
                        final float dx = x - touchX;
                        // Clamped to 0 through getThumbScrollRange(), e.g. range 56, position 50
                        // and dx 10 give 56; touchX moves only when the thumb does, so after
                        // reaching an end the finger must come back past that point before the
                        // thumb follows.
                        float newPos = Math.max(0,
                                Math.min(thumbPosition + dx, getThumbScrollRange()));
                        if (newPos != thumbPosition) {
                            thumbPosition = newPos;
                            touchX = x;
                            invalidate();
                        }
                        return true;
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // After a drag, finishDrag sets the state and the event is consumed so super sees
                // no release and makes no click; otherwise the mode resets and super handles the
                // tap.
                if (touchMode == TOUCH_MODE_DRAGGING) {
                    finishDrag(ev);
                    return true;
                } else {
                    touchMode = TOUCH_MODE_IDLE;
                    velocityTracker.clear();
                }
                break;
            }
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Keeps the thumb at the end that matches the new state.
        setThumbPosition(checked);
        invalidate();
    }

    private void setCheckedAnimated(boolean checked) {
        setChecked(checked);
    }

    private void cancelTouch(MotionEvent event) {
        // Hands super a cancelled copy so the press it was tracking ends without a click; only the
        // copy is recycled.
        final MotionEvent cancel = MotionEvent.obtain(event);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    private boolean hitThumb(float x, float y) {
        thumbDrawable.getPadding(paddingRect);
        // Hit box: starts touchSlop left of the thumb's rounded position and spans the track
        // height plus touchSlop above and below; the comparisons are strict.
        final int thumbTop = trackTop - touchSlop;
        final int thumbLeft = this.thumbLeft + (int) (thumbPosition + 0.5f) - touchSlop;
        final int thumbRight = thumbLeft + thumbWidth + paddingRect.left + paddingRect.right + touchSlop;
        final int thumbBottom = this.thumbBottom + touchSlop;
        return x > thumbLeft && x < thumbRight && y > thumbTop && y < thumbBottom;
    }

    private Layout makeLayout(CharSequence text, int maxWidth) {
        // The layout is as wide as the text; text wider than maxWidth is cut at the end with an
        // ellipsis, and onDraw centers by the ellipsized width.
        final int textWidth = (int) Math.ceil(Layout.getDesiredWidth(text, textPaint));
        return new StaticLayout(text, 0, text.length(), textPaint, textWidth,
                Layout.Alignment.ALIGN_NORMAL, 1.f, 0, true, TextUtils.TruncateAt.END,
                Math.min(textWidth, maxWidth));
    }

    private void finishDrag(MotionEvent ev) {
        touchMode = TOUCH_MODE_IDLE;
        // Only a release on an enabled view may change state; a cancel or a disabled view snaps
        // back to isChecked().
        boolean commitChange = ev.getAction() == MotionEvent.ACTION_UP && isEnabled();
        cancelTouch(ev);
        if (commitChange) {
            boolean newState;
            // Velocity in pixels per second; beyond the fling minimum its sign picks the state,
            // rightward meaning checked, otherwise the thumb's position decides.
            velocityTracker.computeCurrentVelocity(1000);
            float xVel = velocityTracker.getXVelocity();
            if (Math.abs(xVel) > minFlingVelocity) {
                newState = xVel > 0;
            } else {
                newState = getTargetCheckedState();
            }
            setCheckedAnimated(newState);
        } else {
            setCheckedAnimated(isChecked());
        }
    }

    private boolean getTargetCheckedState() {
        // Integer half of the range, e.g. range 56 gives 28, so a position of 28 or more means
        // checked.
        return thumbPosition >= (getThumbScrollRange() / 2);
    }

    private int getThumbScrollRange() {
        if (trackDrawable == null) {
            return 0;
        }
        trackDrawable.getPadding(paddingRect);
        // Travel is the track width less the thumb and the track's horizontal padding, e.g. 120 -
        // 56 - 4 - 4 = 56; 0 when there is no track drawable.
        return switchWidth - thumbWidth - paddingRect.left - paddingRect.right;
    }

    private void setThumbPosition(boolean checked) {
        thumbPosition = checked ? getThumbScrollRange() : 0;
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Claiming both drawables lets their invalidations and animations reach this view.
        return super.verifyDrawable(who) || who == thumbDrawable || who == trackDrawable;
    }
}
