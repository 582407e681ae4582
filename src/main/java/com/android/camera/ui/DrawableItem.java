/*
 * Wraps a Drawable together with an alpha, enabled and selected flags, a title, a path and an
 * optional list of child items. Alpha changes go straight into the drawable, and setEnabled dims
 * or restores it through setAlpha. Listeners are only stored, and notifyChanged must be called
 * explicitly because no setter calls it.
 */
package com.android.camera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class DrawableItem {

    public interface ChangeListener {
        public void onItemChanged(DrawableItem item);
    }

    public interface SelectListener {
        void onSelect(DrawableItem item);
    }

    private float alpha;
    private List<DrawableItem> children;
    private boolean enabled;
    private Drawable drawable;
    private int index;
    private boolean alphaFollowsEnabled = true;
    private ChangeListener changeListener;
    private SelectListener selectListener;
    private CharSequence title;
    private Path path;
    private boolean selected;

    public DrawableItem(Drawable drawable, int index) {
        this.drawable = drawable;
        this.index = index;
        // With a null drawable the stored alpha keeps its default of 0, and a later
        // setDrawableResource reapplies that 0.
        if (drawable != null) {
            setAlpha(1f);
        }
        enabled = true;
    }

    public void addChild(DrawableItem item) {
        // The child list is created on the first addChild, so hasChildren reports false until then
        // and again after clearChildren, and getChildren returns null in those states.
        if (children == null) {
            children = new ArrayList<DrawableItem>();
        }
        children.add(item);
    }

    public void notifyChanged() {
        if (changeListener != null) {
            changeListener.onItemChanged(this);
        }
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        if (drawable != null) {
            // Converts the 0..1 fraction to the drawable's 0..255 scale by truncation: 1f gives
            // 255 and 0.3f gives 76.
            drawable.setAlpha((int) (alpha * 0xFF));
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // alphaFollowsEnabled starts true and nothing here changes it, so disabling always sets
        // alpha to 0.3f and enabling sets it to 1f, overwriting any earlier alpha.
        if (alphaFollowsEnabled) {
            if (enabled) {
                setAlpha(1f);
            } else {
                setAlpha(0.3f);
            }
        }
    }

    public void setDrawableResource(Context ctx, int resourceId) {
        // mutate gives this item its own drawable state, so setting alpha does not change other
        // drawables loaded from the same resource; the old bounds and the stored alpha are carried
        // over so the swap keeps position and opacity.
        Drawable newDrawable = ctx.getResources().getDrawable(resourceId).mutate();
        if (drawable != null) {
            newDrawable.setBounds(drawable.getBounds());
        }
        drawable = newDrawable;
        setAlpha(alpha);
    }

    public void clearChildren() {
        children = null;
    }

    public void draw(Canvas canvas) {
        drawable.draw(canvas);
    }

    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    public List<DrawableItem> getChildren() {
        return children;
    }

    public void setBounds(int left, int top, int right, int bottom) {
        drawable.setBounds(left, top, right, bottom);
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public boolean hasChildren() {
        return children != null;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public CharSequence getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setChangeListener(ChangeListener listener) {
        this.changeListener = listener;
    }

    public void setSelectListener(SelectListener listener) {
        this.selectListener = listener;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public Path getPath() {
        return path;
    }

    public void setSelected(boolean isSelected) {
        this.selected = isSelected;
    }

    public boolean isSelected() {
        return selected;
    }
}
