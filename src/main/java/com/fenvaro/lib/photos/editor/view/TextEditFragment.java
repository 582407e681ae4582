/*
 * Drives a text-styling panel in a photo editor. The fragment keeps the current text style as
 * plain fields: colors, alphas, shadow blur and offset, spacing, alignment, layout mode, font and
 * preset. It renders those fields into its widgets and forwards user changes to a
 * TextStyleController taken from the hosting EditorView2 activity. Setup follows the lifecycle:
 * onAttach builds adapters and lists, onCreate resolves the host, controller and theme colors, and
 * onViewCreated binds views, creates the four tabs, configures lists and sliders, tints for the
 * theme and starts loading font names in the background. The integer currentType, set by the
 * selected tab, picks which of the text, background, shadow or outline fields the shared color
 * list and value slider edit, and styles move in and out as TextStyle objects through loadStyle,
 * buildStyle and writeStyle.
 */
package com.fenvaro.lib.photos.editor.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.editor.widget.CircleImageView;
import com.fenvaro.lib.photos.editor.widget.TextProgressView;
import com.google.android.material.tabs.TabLayout;

import util.StreamUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import model.AdjustValue;
import model.TextStyle;

import editor.ui.EditorView2;
import editor.ui.EditorView2.BackgroundType;
import editor.ui.SimpleListener;
import editor.ui.TextStyleController;

import res.ColorRes;
import res.DimenRes;
import res.DrawableRes;
import res.EditorIds;
import res.EditorStrings;
import res.LayoutRes;

import adapter.ColorAdapter;
import adapter.ColorPickHelper;
import adapter.FontAdapter;
import adapter.PresetAdapter;

/**
 * The fragment is the listener for its own clicks, sliders, tabs, color list, font list, preset
 * list and both TextProgressView sliders, so each callback tells its sources apart by view id or
 * by object reference.
 */
public class TextEditFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, TabLayout.OnTabSelectedListener, ColorAdapter.ColorPickListener, FontAdapter.FontListener, PresetAdapter.PresetListener, TextProgressView.SeekBarProgressClickListener, SimpleListener {
    private final String tag = "CategoryNewTextFragment";
    /**
     * Host activity, set in onCreate only when the activity is an EditorView2 and cleared in
     * onDestroy; every use of it checks for null first.
     */
    @Nullable
    private EditorView2 callback;
    @Nullable
    private AppCompatImageButton cancelButton, confirmButton, resetButton;
    @Nullable
    private AppCompatRadioButton colorRadio, sizeRadio, alignRadio, presetRadio;
    @Nullable
    private RelativeLayout toolbarPanel;
    private LinearLayout rootLayout;
    private LinearLayout typePanel;
    /**
     * Panels switched by selectPanel. onViewCreated fills it with the font list, the spacing panel
     * and the size panel, in that order. It is created in onAttach so it exists before views are
     * bound.
     */
    private List<View> visiblePanels;
    private AppCompatTextView titleText;
    private AppCompatImageView closeIcon, previewIcon;
    @Nullable
    private RecyclerView colorRecycler;
    private LinearLayout sliderPanel;
    private TextView valueText, valueLabel;
    private SeekBar valueSeekBar;
    private RecyclerView fontRecycler;
    private FontAdapter fontAdapter;
    /**
     * Shared with FontLoadTask: loadFontNames clears and refills this same list on a background
     * thread and returns it, so the list handed to the adapter is this instance.
     */
    private List<String> fontNames = new ArrayList<>();

    /**
     * One entry per tab, appended by createTabs in tab order, so an entry's index equals both its
     * tab position and the color type that tab edits.
     */
    private List<TabHolder> tabItems;
    private LinearLayout spacingPanel;
    @Nullable
    private LinearLayout shadowPanel;
    private TextView shadowLabel, shadowBlurText, shadowOffsetText;
    private SeekBar shadowBlurSeekBar, shadowOffsetSeekBar;
    private LinearLayout optionsPanel;
    private AppCompatImageView iconView;
    private RecyclerView presetRecycler;
    private TextProgressView firstProgress, secondProgress;
    @Nullable
    private LinearLayout subPanel;

    private PresetAdapter presetAdapter;
    private LinearLayout sizePanel;
    private SeekBar spacingSeekBar, lineSpacingSeekBar, offsetSeekBar;
    private TextView spacingText, lineSpacingText, offsetText;
    private AppCompatImageButton singleModeButton, doubleModeButton, alignLeftButton, alignCenterButton, alignRightButton, selectedAlignButton;
    private ColorAdapter colorAdapter;
    private TabLayout tabLayout;
    private TextView colorLabel, alignLabel;
    @Nullable
    private CircleImageView colorPreview;
    @Nullable
    private TextStyleController presenter;

    /**
     * Shadow blur and offset as set by the shadow sliders; both start at zero, so a new style has
     * no shadow offset or blur.
     */
    private int blurValue = 0;
    private int offsetValue = 0;
    /**
     * Per-type alpha values shown on the shared value slider. Text and outline use a 0..255 scale,
     * while background and shadow use 0..seekMax, as set in showPageForType.
     */
    private int textAlpha = 255;
    private int backgroundAlpha = 0;
    private int outlineAlpha = 150;
    private int shadowAlpha = 0;
    //颜色
    private int textColorValue = Color.WHITE;
    private int backgroundColorValue = Color.BLACK;
    private int outlineColorValue = 0xFF12EFFF;
    private int shadowColorValue = Color.WHITE;
    private int paddingSize = 0;
    /**
     * 1 selects single layout mode and 2 double, as set by the mode buttons; loadStyle treats any
     * value other than 1 as double.
     */
    private int layoutMode = 1;
    /**
     * Slider maximum used for background and shadow alpha in place of 255.
     */
    private int seekMax = 25;

    /**
     * Position of offsetSeekBar. A style stores offsetProgress minus offsetBase, so the default 50
     * means offset 0 and, for example, 65 means 15.
     */
    private int offsetProgress = 50;
    private int offsetBase = 50;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private String fontName = "default";
    private String alignName = "center";
    private int letterSpacing = 0;
    private int lineSpacing = 0;
    /**
     * Color type being edited: 0 text, 1 background, 2 shadow, 3 outline, matching tab order and
     * colorItemFor. It stays 0 until a tab is selected.
     */
    private int currentType;
    /**
     * Tab icons in tab order. createTabs makes one tab per entry, so the length of this array
     * fixes the number of tabs and of reachable currentType values.
     */
    private int[] tabIcons = {
            DrawableRes.tab_text,
            DrawableRes.tab_background,
            DrawableRes.tab_shadow,
            DrawableRes.tab_outline
    };
    /**
     * Filled in onAttach from presetColorRes, so it holds drawable resource ids that PresetAdapter
     * displays.
     */
    private List<Integer> presetColors = new ArrayList<>();
    private int[] presetColorRes = {
            DrawableRes.text_preset_1,
            DrawableRes.text_preset_2,
            DrawableRes.text_preset_3,
            DrawableRes.text_preset_4,
            DrawableRes.text_preset_5
    };
    /**
     * 1-based index of the chosen preset, where 0 means none. onPresetSelected stores the adapter
     * position plus one, and loadStyle selects position presetIndex - 1, so 0 maps to -1, which is
     * no selection.
     */
    private int presetIndex = 0;
    //主题相关
    private BackgroundType theme = BackgroundType.DEFAULT;
    /**
     * Theme colors. onCreate replaces them only for BackgroundType.WHITE, so any other non-default
     * theme tints with these black and white values.
     */
    private int primaryColor = Color.BLACK;
    private int secondaryColor = Color.WHITE;
    private int thumbColor = Color.BLACK;
    private int progressColor = Color.BLACK;

    //数据
    private AdjustValue textColor, backgroundColor, outlineColor, shadowColor;
    private AssetManager assetManager;
    /**
     * For each type, the changed flag means a custom color from ColorPickerDialog is in use, and
     * the pending flag means the default color was applied through the preview icon.
     * showPageForType clears the palette selection when either is set, and onColorPicked clears
     * both for the current type.
     */
    private boolean textChanged = false;
    private boolean backgroundChanged = false;
    private boolean outlineChanged = false;
    private boolean shadowChanged = false;
    /**
     * Set when the preview icon applies a default color. The next onReset then calls
     * presenter.clearStyle and restores the normal picker icon, and many handlers call onReset.
     */
    private boolean applyPending = false;
    private boolean textPending = false;
    private boolean backgroundPending = false;
    private boolean outlinePending = false;
    private boolean shadowPending = false;
    /**
     * Default color per type. It is shown in the preview circle and applied by the preview icon,
     * and onIndexChanged overwrites the one for the current type.
     */
    private int textDefaultColor = Color.BLACK;
    private int backgroundDefaultColor = backgroundColorValue;
    private int outlineDefaultColor = outlineColorValue;
    private int shadowDefaultColor = Color.BLACK;

    /**
     * Shows only the panel whose id matches active and hides the rest with GONE, so they take no
     * space. Matching is by view id rather than by reference, and a null argument leaves every
     * panel unchanged.
     */
    private void selectPanel(View active) {
        if (active == null) return;
        for (View panel : visiblePanels) {
            if (panel.getId() == active.getId()) {
                panel.setVisibility(View.VISIBLE);
            } else {
                panel.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Shows the content view of the tab at position and hides the others with INVISIBLE, which,
     * unlike GONE, keeps their space in the layout.
     */
    private void showTabContent(int position) {
        for (TabHolder holder : tabItems) {
            if (holder.index == position) {
                holder.contentView.setVisibility(View.VISIBLE);
            } else {
                holder.contentView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Returns the custom AdjustValue for a type, using the same 0 text, 1 background, 2 shadow, 3
     * outline order as currentType. These fields are assigned only in the dialog's onApply, so
     * each stays null until a custom color is applied for that type; any other type returns null.
     */
    private AdjustValue colorItemFor(int type) {
        switch (type) {
            case 0:
                return textColor;
            case 1:
                return backgroundColor;
            case 2:
                return shadowColor;
            case 3:
                return outlineColor;
            default:
                return null;
        }
    }

    /**
     * Needs colorAdapter from onAttach and fontAdapter from onViewCreated, so it runs after both.
     * It sets up the color, font and preset lists, then pushes the field values into the sliders,
     * labels and buttons.
     */
    private void setupRecyclers() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        colorRecycler.setLayoutManager(linearLayoutManager);
        colorRecycler.setAdapter(colorAdapter);
        colorRecycler.setNestedScrollingEnabled(false);
        // The palette starts with position 1 selected.
        colorAdapter.setSelectedPosition(1);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        fontRecycler.setLayoutManager(linearLayoutManager1);
        fontRecycler.setAdapter(fontAdapter);


        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        presetRecycler.setLayoutManager(linearLayoutManager2);
        presetAdapter = new PresetAdapter(getActivity(), presetColors);
        presetAdapter.setTheme(theme, primaryColor);
        presetRecycler.setAdapter(presetAdapter);
        presetAdapter.setPresetListener(this);

        // Shadow SeekBars range over 0..20; onProgressChanged shows their values shifted by -10.
        shadowBlurSeekBar.setMax(20);
        shadowBlurSeekBar.setProgress(blurValue);
        shadowBlurText.setText(blurValue + "");

        shadowOffsetSeekBar.setMax(20);
        shadowOffsetSeekBar.setProgress(offsetValue);
        shadowOffsetText.setText(offsetValue + "");

        // The value slider starts at full scale, 255, which matches the text type's default alpha.
        valueSeekBar.setMax(255);
        valueSeekBar.setProgress(valueSeekBar.getMax());

        offsetSeekBar.setProgress(offsetProgress);
        // With the defaults, 50 - 50 makes the label show 0.
        offsetText.setText((offsetProgress - offsetBase) + "");

        // Any alignName other than center or left selects the right button, and
        // selectedAlignButton is always set here, which selectAlignButton relies on.
        if (alignName.equals("center")) {
            alignCenterButton.setSelected(true);
            selectedAlignButton = alignCenterButton;
        } else if (alignName.equals("left")) {
            alignLeftButton.setSelected(true);
            selectedAlignButton = alignLeftButton;
        } else {
            alignRightButton.setSelected(true);
            selectedAlignButton = alignRightButton;
        }
        doubleModeButton.setSelected(false);
        singleModeButton.setSelected(true);

        // These two sliders use 0..10, while the shadow SeekBars use 0..20.
        firstProgress.setMax(10);
        firstProgress.setProgress(blurValue);

        secondProgress.setMax(10);
        secondProgress.setProgress(offsetValue);

        fontAdapter.setTheme(theme, primaryColor, secondaryColor);
        // The color preview circle is shown only when the host is in single crop mode.
        if (callback != null && callback.getCropMode() == EditorView2.CropMode.Single) {
            colorPreview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates one custom tab per icon. Each holder is added to tabItems before addTab because
     * TabLayout selects the first tab added and calls onTabSelected, which looks up the holder by
     * its custom view.
     */
    private void createTabs() {
        for (int i = 0; i < tabIcons.length; i++) {
            TabLayout.Tab tabItem = tabLayout.newTab();
            View rootView = LayoutInflater.from(getContext()).inflate(LayoutRes.item_text_tab, null);
            ImageView iconView = rootView.findViewById(EditorIds.iv_tab_icon);
            // In a themed panel the icon drawable is tinted with primaryColor and set as the
            // image; the default theme sets the drawable as the view background.
            if (theme != BackgroundType.DEFAULT) {
                Drawable drawable = getResources().getDrawable(tabIcons[i]);
                if (drawable != null) {
                    drawable.setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
                    iconView.setImageDrawable(drawable);
                }
            } else {
                iconView.setBackgroundResource(tabIcons[i]);
            }
            // Marks the first tab's icon selected, to match the tab that TabLayout selects first.
            if (i == 0) {
                iconView.setSelected(true);
            }
            View contentView = rootView.findViewById(EditorIds.view_tab_indicator);
            TabHolder holder = new TabHolder(i, rootView, iconView, contentView);
            tabItems.add(holder);
            tabItem.setCustomView(rootView);
            tabLayout.addTab(tabItem);
        }
    }

    /**
     * Copies the editable fields into a caller-supplied style, field for field as buildStyle does.
     * The offset is stored relative to offsetBase, so progress 65 gives 15.
     */
    private void writeStyle(TextStyle style) {
        style.setFontName(fontName);
        style.setBlurValue(blurValue);
        style.setOffsetValue(offsetValue);
        style.setTextAlpha(textAlpha);
        style.setBackgroundAlpha(backgroundAlpha);
        style.setOutlineAlpha(outlineAlpha);
        style.setShadowAlpha(shadowAlpha);
        style.setTextColor(textColorValue);
        style.setBackgroundColor(backgroundColorValue);
        style.setOutlineColor(outlineColorValue);
        style.setShadowColor(shadowColorValue);
        style.setLayoutMode(layoutMode);
        style.setAlignment(alignment);
        style.setLineSpacing(lineSpacing);
        style.setLetterSpacing(letterSpacing);
        style.setOffset(offsetProgress - offsetBase);
        style.setPresetIndex(presetIndex);
    }

    /**
     * Tints only in a themed panel: a checked button gets the button_selected color and an
     * unchecked one primaryColor. In the default theme the call does nothing, so selection shows
     * only through setSelected.
     */
    private void tintButton(AppCompatImageButton button, boolean checked) {
        if (theme != BackgroundType.DEFAULT) {
            if (checked) {
                button.setColorFilter(getResources().getColor(ColorRes.button_selected), PorterDuff.Mode.SRC_ATOP);
            } else {
                button.setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    private void updateRadio(AppCompatRadioButton radioButton, boolean selected, boolean apply) {
    }

    /**
     * getCompoundDrawables returns left, top, right and bottom, so index 1 tints only the top
     * drawable, and a radio button without one is left unchanged.
     */
    private void tintRadio(AppCompatRadioButton radioButton) {
        Drawable[] drawables = radioButton.getCompoundDrawables();
        if (drawables[1] != null) {
            drawables[1].setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Tints the thumb and track with the theme's thumb and progress colors, skipping either
     * drawable when the SeekBar has none.
     */
    private void tintSeekBar(SeekBar seekBar) {
        Drawable thumb = seekBar.getThumb();
        if (thumb != null) {
            thumb.setColorFilter(thumbColor, PorterDuff.Mode.SRC_ATOP);
        }
        Drawable progress = seekBar.getProgressDrawable();
        if (progress != null) {
            progress.setColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Applies theme colors only when the theme is not DEFAULT. It runs from onViewCreated after
     * every view is bound, since it touches most of them.
     */
    private void applyTheme() {
        if (theme != BackgroundType.DEFAULT) {
            rootLayout.setBackgroundColor(secondaryColor);
            cancelButton.setColorFilter(primaryColor);
            confirmButton.setColorFilter(primaryColor);
            resetButton.setColorFilter(primaryColor);
            tintRadio(colorRadio);
            tintRadio(alignRadio);
            tintRadio(presetRadio);
            updateRadio(colorRadio, true,false);
            updateRadio(sizeRadio, false, true);
            colorRadio.setBackgroundResource(DrawableRes.radio_background);
            alignRadio.setBackgroundResource(DrawableRes.radio_background);
            sizeRadio.setBackgroundResource(DrawableRes.radio_background);
            iconView.setColorFilter(primaryColor);
            shadowLabel.setTextColor(primaryColor);
            shadowBlurText.setTextColor(primaryColor);
            shadowOffsetText.setTextColor(primaryColor);

            tintProgressView(firstProgress);
            tintProgressView(secondProgress);

            valueLabel.setTextColor(primaryColor);
            valueText.setTextColor(primaryColor);
            tintSeekBar(valueSeekBar);
            singleModeButton.setColorFilter(primaryColor);

            colorLabel.setTextColor(primaryColor);
            alignCenterButton.setColorFilter(primaryColor);
            alignLeftButton.setColorFilter(primaryColor);
            alignRightButton.setColorFilter(primaryColor);
            tintSeekBar(spacingSeekBar);
            tintSeekBar(lineSpacingSeekBar);
            alignLabel.setTextColor(primaryColor);
            spacingText.setTextColor(primaryColor);
            lineSpacingText.setTextColor(primaryColor);
            // Highlights the center button to match the default ALIGN_CENTER alignment.
            tintButton(alignCenterButton, true);
        }
    }

    /**
     * The TextProgressView gets the accent color for its progress and thumb, and primaryColor for
     * its track background.
     */
    private void tintProgressView(TextProgressView progressView) {
        progressView.setProgressColor(getResources().getColor(ColorRes.accent));
        progressView.setBgColor(primaryColor);
        progressView.setThumbColor(getResources().getColor(ColorRes.accent));
    }

    /**
     * Moves the selected state from the current align button to button. When the same button is
     * passed, or no button has been selected yet, nothing changes.
     */
    private void selectAlignButton(AppCompatImageButton button) {
        if (selectedAlignButton == button) return;
        if (selectedAlignButton != null) {
            selectedAlignButton.setSelected(false);
            button.setSelected(true);
            selectedAlignButton = button;
        }
    }


    private void updatePendingState(boolean custom) {
    }

    /**
     * Reconfigures the shared color list, value slider, preview circle, and shadow, icon and
     * preset views for type index, and records it in currentType. Text and outline use a 0..255
     * slider, background and shadow 0..seekMax. A stored color of 0 skips palette selection for
     * text, background and shadow. When a custom or default color is in use, the palette selection
     * is cleared with -1.
     */
    private void showPageForType(int index) {
        currentType = index;
        if (index == 0) {
            if (textColorValue != 0) {
                colorAdapter.setSelectedColor(textColorValue);
            }
            valueSeekBar.setMax(0xff);
            colorPreview.setCircleBackgroundColor(textDefaultColor);
            valueSeekBar.setProgress(textAlpha);
            valueText.setText(textAlpha + "");
            valueLabel.setText(EditorStrings.text_opacity);
            shadowPanel.setVisibility(View.GONE);
            shadowLabel.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
            presetRecycler.setVisibility(View.GONE);
            updatePendingState(textChanged);
            if (textChanged || textPending) {
                colorAdapter.setSelectedPosition(-1);
            }
        } else if (index == 1) {
            if (backgroundColorValue != 0) {
                // A white background selects palette position 0 directly instead of looking the
                // color up.
                if (backgroundColorValue == Color.WHITE) {
                    colorAdapter.setSelectedPosition(0);
                } else {
                    colorAdapter.setSelectedColor(backgroundColorValue);
                }
            }
            colorPreview.setCircleBackgroundColor(backgroundDefaultColor);
            valueSeekBar.setMax(seekMax);
            valueSeekBar.setProgress(backgroundAlpha);
            valueText.setText(backgroundAlpha + "");
            valueLabel.setText(EditorStrings.text_background);
            shadowPanel.setVisibility(View.GONE);
            shadowLabel.setVisibility(View.GONE);
            presetRecycler.setVisibility(View.GONE);
            iconView.setVisibility(View.VISIBLE);
            updatePendingState(backgroundChanged);
            if (backgroundChanged || backgroundPending) {
                colorAdapter.setSelectedPosition(-1);
            }
        } else if (index == 3) {
            colorPreview.setCircleBackgroundColor(outlineDefaultColor);
            colorAdapter.setSelectedColor(outlineColorValue);
            valueSeekBar.setMax(0xff);
            valueSeekBar.setProgress(outlineAlpha);
            valueText.setText(outlineAlpha + "");
            valueLabel.setText(EditorStrings.text_opacity);
            shadowPanel.setVisibility(View.GONE);
            shadowLabel.setVisibility(View.GONE);
            iconView.setVisibility(View.VISIBLE);
            presetRecycler.setVisibility(View.VISIBLE);
            updatePendingState(outlineChanged);
            if (outlineChanged || outlinePending) {
                colorAdapter.setSelectedPosition(-1);
            }
        } else if (index == 2) {
            if (shadowColorValue != 0) {
                colorAdapter.setSelectedColor(shadowColorValue);
            }
            colorPreview.setCircleBackgroundColor(shadowDefaultColor);
            valueLabel.setText(EditorStrings.text_shadow);
            valueSeekBar.setMax(seekMax);
            valueSeekBar.setProgress(shadowAlpha);
            valueText.setText(shadowAlpha + "");
            // Only the shadow type shows the blur and offset controls.
            shadowPanel.setVisibility(View.VISIBLE);
            shadowLabel.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.VISIBLE);
            presetRecycler.setVisibility(View.GONE);
            updatePendingState(shadowChanged);
            if (shadowChanged || shadowPending) {
                colorAdapter.setSelectedPosition(-1);
            }
        }
    }

    public TextStyle buildStyle() {
        TextStyle style = new TextStyle();
        style.setFontName(fontName);
        style.setBlurValue(blurValue);
        style.setOffsetValue(offsetValue);
        style.setTextAlpha(textAlpha);
        style.setBackgroundAlpha(backgroundAlpha);
        style.setOutlineAlpha(outlineAlpha);
        style.setShadowAlpha(shadowAlpha);
        style.setTextColor(textColorValue);
        style.setBackgroundColor(backgroundColorValue);
        style.setOutlineColor(outlineColorValue);
        style.setShadowColor(shadowColorValue);
        style.setLayoutMode(layoutMode);
        style.setAlignment(alignment);
        style.setLineSpacing(lineSpacing);
        style.setLetterSpacing(letterSpacing);
        style.setOffset(offsetProgress - offsetBase);
        style.setPresetIndex(presetIndex);
        return style;
    }

    /**
     * Rebuilds fontNames as default followed by the names in editor_font/font.json. It looks up
     * keys font1 to fontN, where N is the object's entry count, and skips any key that is absent.
     * For example, an object with font1 and font3 yields default plus the font1 name only. It runs
     * from FontLoadTask, off the main thread.
     */
    public List<String> loadFontNames() {
        fontNames.clear();
        fontNames.add("default");
        if (assetManager != null) {
            String configPath = "editor_font" + File.separatorChar + "font.json";
            InputStream inputStream = null;
            try {
                inputStream = assetManager.open(configPath);
                String jsonText = StreamUtils.readString(inputStream, "UTF-8");
                JSONObject jsonObject = JSON.parseObject(jsonText);
                // When parsing yields null, the list holds only default.
                if (jsonObject == null) {
                    return fontNames;
                }
                for (int i = 1; i < jsonObject.size() + 1; i++) {
                    String key = "font" + i;
                    String value = jsonObject.getString(key);
                    if (value != null) {
                        fontNames.add(value);
                    }
                }
            } catch (IOException e) {
                // When the config asset cannot be read, callers get the default-only list.
                return fontNames;
            }
        }
        return fontNames;
    }

    @Override
    public void onProgressTouch(TextProgressView progressView, int progress) {
        onReset();

    }

    /**
     * Handles a palette tap. For the current type it clears the changed and pending flags, stores
     * the color and sends it to that type's controller method: setPadding for text, setFontWeight
     * for background, setRotation for outline and setTextRotation for shadow. Without a controller
     * no field changes. It then ends any pending preview through onReset.
     */
    @Override
    public void onColorPicked(int color, int position) {
        if (currentType == 0) {
            if (presenter != null) {
                textChanged = false;
                textPending = false;
                textColorValue = color;
                presenter.setPadding(color);
            }
        } else if (currentType == 1) {
            if (presenter != null) {
                backgroundChanged = false;
                backgroundPending = false;
                backgroundColorValue = color;
                presenter.setFontWeight(color);
            }
        } else if (currentType == 3) {
            if (presenter != null) {
                outlineChanged = false;
                outlinePending = false;
                outlineColorValue = color;
                presenter.setRotation(color);
            }
        } else if (currentType == 2) {
            if (presenter != null) {
                shadowChanged = false;
                shadowPending = false;
                shadowColorValue = color;
                presenter.setTextRotation(color);
            }
        }
        updatePendingState(false);
        onReset();
    }


    /**
     * Copies every field from style into this fragment and refreshes the widgets. The int casts
     * truncate fractional values, so a blur of 3.7 becomes 3. presetAdapter must already exist, so
     * this works only after onViewCreated. The slider updates here are programmatic, so
     * onProgressChanged ignores them and nothing is sent to the controller.
     */
    public void loadStyle(TextStyle style) {
        fontName = style.getFontName();
        blurValue = (int) style.getBlurValue();
        offsetValue = (int) style.getOffsetValue();
        textAlpha = style.getTextAlpha();
        backgroundAlpha = (int) style.getBackgroundAlpha();
        outlineAlpha = style.getOutlineAlpha();
        shadowAlpha = (int) style.getShadowAlpha();
        textColorValue = style.getTextColor();
        backgroundColorValue = style.getBackgroundColor();
        outlineColorValue = style.getOutlineColor();
        shadowColorValue = style.getShadowColor();
        layoutMode = style.getLayoutMode();
        alignment = style.getAlignment();
        lineSpacing = (int) style.getLineSpacing();
        letterSpacing = (int) style.getLetterSpacing();
        // Reverses the offset stored by buildStyle: an offset of -20 gives slider position 30.
        offsetProgress = (int) style.getOffset() + offsetBase;
        presetIndex = style.getPresetIndex();
        presetAdapter.setSelectedPosition(presetIndex - 1);
        firstProgress.setProgress(blurValue);
        secondProgress.setProgress(offsetValue);
        shadowBlurText.setText(blurValue + "");
        shadowOffsetText.setText(offsetValue + "");
        spacingText.setText(letterSpacing + "");
        lineSpacingText.setText(lineSpacing + "");
        offsetText.setText(textAlpha + "");
        // Only the type currently shown updates the shared value slider and palette; the other
        // types refresh when their tab is selected.
        if (currentType == 0) {
            valueSeekBar.setProgress(textAlpha);
            colorAdapter.setSelectedColor(textColorValue);
            valueText.setText(textAlpha + "");
        } else if (currentType == 1) {
            valueSeekBar.setProgress(backgroundAlpha);
            colorAdapter.setSelectedColor(backgroundColorValue);
            valueText.setText(backgroundAlpha + "");
        } else if (currentType == 3) {
            valueSeekBar.setProgress(outlineAlpha);
            colorAdapter.setSelectedColor(outlineColorValue);
            valueText.setText(outlineAlpha + "");
        } else if (currentType == 2) {
            valueSeekBar.setProgress(shadowAlpha);
            colorAdapter.setSelectedColor(shadowColorValue);
            valueText.setText(shadowAlpha + "");
        }
        // ALIGN_NORMAL maps to the left button, ALIGN_CENTER to center and anything else to right.
        if (alignment == Layout.Alignment.ALIGN_NORMAL) {
            selectAlignButton(alignLeftButton);
            selectedAlignButton = alignLeftButton;
        } else if (alignment == Layout.Alignment.ALIGN_CENTER) {
            selectAlignButton(alignCenterButton);
            selectedAlignButton = alignCenterButton;
        } else {
            selectAlignButton(alignRightButton);
            selectedAlignButton = alignRightButton;
        }

        spacingSeekBar.setProgress(letterSpacing);
        lineSpacingSeekBar.setProgress(lineSpacing);
        offsetSeekBar.setProgress(offsetProgress);
        offsetText.setText((offsetProgress - offsetBase) + "");

        // Layout mode 1 selects single; any other value selects double.
        if (layoutMode == 1) {
            doubleModeButton.setSelected(false);
            singleModeButton.setSelected(true);
        } else {
            doubleModeButton.setSelected(true);
            singleModeButton.setSelected(false);
        }
    }

    /**
     * Puts the offset slider back at its midpoint of 50, which is offset 0. It updates the label
     * only when the slider was elsewhere, and the controller is not notified.
     */
    public void resetOffset(int offset) {
        if (offsetProgress != 50) {
            offsetProgress = 50;
            offsetSeekBar.setProgress(offsetProgress);
            offsetText.setText((offsetProgress - offsetBase) + "");
        }
    }

    /**
     * Adapter positions are 0-based and presetIndex is 1-based, so position 2 is stored and sent
     * as 3.
     */
    @Override
    public void onPresetSelected(int index) {
        if (presenter != null) {
            presetIndex = index + 1;
            presenter.setTextColor(presetIndex);
        }
    }

    /**
     * In a themed panel, sets the deselected tab's icon back to primaryColor, replacing the accent
     * set in onTabSelected.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tabItem) {
        View customView = tabItem.getCustomView();
        if (customView == null) {
            return;
        }
        if (theme != BackgroundType.DEFAULT) {
            ImageView iconView = customView.findViewById(EditorIds.iv_tab_icon);
            if (iconView != null) {
                iconView.setColorFilter(primaryColor);
            }
        }
    }

    /**
     * Ends the default-color preview started from the color preview icon: it clears the controller
     * style and restores the normal picker icon. Nothing happens unless applyPending is set.
     */
    @Override
    public void onReset() {
        if (applyPending) {
            applyPending = false;
            if (presenter != null) {
                presenter.clearStyle();
            }
            colorPreview.setImageResource(DrawableRes.ic_picker_normal);
        }
    }

    /**
     * Finds the holder whose custom view is this tab's view, comparing by reference. It switches
     * currentType and the shared controls with showPageForType, then shows that tab's content.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tabItem) {
        View customView = tabItem.getCustomView();
        if (customView == null) {
            return;
        }

        ImageView iconView = customView.findViewById(EditorIds.iv_tab_icon);
        if (iconView != null && theme != BackgroundType.DEFAULT) {
            iconView.setColorFilter(getResources().getColor(ColorRes.accent));
        }
        for (TabHolder holder : tabItems) {
            if (customView == holder.tabView) {
                showPageForType(holder.index);
                showTabContent(holder.index);
                break;
            }
        }
        onReset();

    }

    /**
     * firstProgress edits shadow blur and secondProgress edits shadow offset, each on 0..10; the
     * labels show the raw value.
     */
    @Override
    public void onProgressValueChanged(TextProgressView progressView, int value) {
        if (progressView == firstProgress) {
            blurValue = value;
            if (presenter != null) {
                presenter.setStrokeColor(value);
            }
            shadowBlurText.setText(value + "");
        } else if (progressView == secondProgress) {
            offsetValue = value;
            if (presenter != null) {
                presenter.setBackgroundColor(value);
            }
            shadowOffsetText.setText(value + "");
        }
    }

    /**
     * Builds the lists and color adapter here, before onViewCreated adds views to the lists.
     * presetColors is cleared first so that a second attach does not duplicate the five preset
     * ids.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        tabItems = new ArrayList<>();
        visiblePanels = new ArrayList<>();
        colorAdapter = new ColorAdapter(context);
        colorAdapter.setColorPickListener(this);
        paddingSize = getResources().getDimensionPixelSize(DimenRes.text_padding);
        presetColors.clear();
        for (int i = 0; i < presetColorRes.length; i++) {
            presetColors.add(presetColorRes[i]);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Cancel and confirm both hand this fragment to the host's attachFragment; cancel then
        // calls clearAll and confirm calls setBold on the controller.
        if (viewId == EditorIds.btn_cancel) {
            if (callback != null) {
                callback.attachFragment(this);
            }
            if (presenter != null) {
                presenter.clearAll();
            }
        } else if (viewId == EditorIds.btn_confirm) {
            if (callback != null) {
                callback.attachFragment(this);
            }
            if (presenter != null) {
                presenter.setBold();
            }
        } else if (viewId == EditorIds.btn_reset) {
            if (presenter != null) {
                presenter.setItalic(true);
            }
            onReset();
        } else if (viewId == EditorIds.rb_color) {
            colorRadio.setChecked(true);
            sizeRadio.setChecked(false);
            alignRadio.setChecked(false);
            updateRadio(colorRadio, true,false);
            updateRadio(sizeRadio, false, true);
            updateRadio(alignRadio, false, false);
            selectPanel(fontRecycler);
            onReset();
        } else if (viewId == EditorIds.rb_size) {
            sizeRadio.setChecked(true);
            alignRadio.setChecked(false);
            colorRadio.setChecked(false);
            updateRadio(colorRadio, false, false);
            updateRadio(sizeRadio, true, false);
            updateRadio(alignRadio, false, false);
            selectPanel(spacingPanel);
            // For the text type, restores the 0..255 scale and the text alpha on the shared
            // slider.
            if (currentType == 0) {
                valueSeekBar.setMax(0xff);
                valueSeekBar.setProgress(textAlpha);
            }
            onReset();
        } else if (viewId == EditorIds.rb_align) {
            alignRadio.setChecked(true);
            colorRadio.setChecked(false);
            sizeRadio.setChecked(false);
            updateRadio(colorRadio, false, false);
            updateRadio(sizeRadio, false, true);
            updateRadio(alignRadio, true, false);
            selectPanel(sizePanel);
            offsetSeekBar.setProgress(offsetProgress);
            onReset();
        } else if (viewId == EditorIds.rb_preset) {
            if (presenter != null) {
                TextStyle style = new TextStyle();
                writeStyle(style);
                presenter.applyStyle(style);
            }
            onReset();
        } else if (viewId == EditorIds.btn_single_mode) {
            layoutMode = 1;
            if (presenter != null) {
                presenter.setTextAlpha(1);
            }
            doubleModeButton.setSelected(false);
            singleModeButton.setSelected(true);
            onReset();
        } else if (viewId == EditorIds.btn_double_mode) {
            layoutMode = 2;
            if (presenter != null) {
                presenter.setTextAlpha(2);
            }
            doubleModeButton.setSelected(true);
            singleModeButton.setSelected(false);
            onReset();
        } else if (viewId == EditorIds.btn_align_left) {
            alignment = Layout.Alignment.ALIGN_NORMAL;
            if (presenter != null) {
                presenter.setAlignment(alignment);
            }
            tintButton(alignLeftButton, true);
            tintButton(alignRightButton, false);
            tintButton(alignCenterButton, false);
            selectAlignButton(alignLeftButton);
            onReset();
        } else if (viewId == EditorIds.btn_align_center) {
            alignment = Layout.Alignment.ALIGN_CENTER;
            if (presenter != null) {
                presenter.setAlignment(alignment);
            }
            tintButton(alignLeftButton, false);
            tintButton(alignRightButton, false);
            tintButton(alignCenterButton, true);
            selectAlignButton(alignCenterButton);
            onReset();
        } else if (viewId == EditorIds.btn_align_right) {
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
            if (presenter != null) {
                presenter.setAlignment(alignment);
            }
            tintButton(alignLeftButton, false);
            tintButton(alignRightButton, true);
            tintButton(alignCenterButton, false);
            selectAlignButton(alignRightButton);
            onReset();
        } else if (viewId == EditorIds.btn_expand) {
            subPanel.setVisibility(View.VISIBLE);
            spacingPanel.setVisibility(View.VISIBLE);
            sizeRadio.setChecked(true);
            onReset();
        } else if (viewId == EditorIds.iv_icon) {
            switch (currentType) {
                case 0:
                    valueText.setText(textAlpha + "");
                    break;
                case 1:
                    backgroundAlpha = 0;
                    valueSeekBar.setProgress(backgroundAlpha);
                    valueText.setText(backgroundAlpha + "");
                    if (presenter != null) {
                        presenter.setOpacity(backgroundAlpha);
                    }
                    break;
                case 2:
                    shadowAlpha = 0;
                    blurValue = 0;
                    offsetValue = 0;
                    valueSeekBar.setProgress(shadowAlpha);
                    valueText.setText(shadowAlpha + "");

                    firstProgress.setProgress(blurValue);
                    secondProgress.setProgress(offsetValue);
                    shadowBlurText.setText(blurValue + "");
                    shadowOffsetText.setText(offsetValue + "");
                    if (presenter != null) {
                        presenter.setShadow(blurValue, offsetValue, shadowAlpha);
                    }
                    break;
                case 3:
                    presetIndex = 0;
                    presetAdapter.setSelectedPosition(-1);
                    if (presenter != null) {
                        presenter.setTextColor(presetIndex);
                    }
                    break;
            }
        } else if (viewId == EditorIds.iv_close || viewId == EditorIds.tv_title) {
            // The close icon and the title open ColorPickerDialog with the current type's custom
            // AdjustValue, which is null until one has been applied.
            ColorPickerDialog dialog = new ColorPickerDialog(getActivity(), colorItemFor(currentType), theme);
            dialog.setListener(new ColorPickerDialog.Listener() {
                @Override
                public void onApply(int color, AdjustValue custom) {
                    if (currentType == 0) {
                        if (presenter != null) {
                            textChanged = true;
                            textPending = false;
                            textColor = custom;
                            textColorValue = color;
                            presenter.setPadding(color);
                        }
                    } else if (currentType == 1) {
                        if (presenter != null) {
                            backgroundChanged = true;
                            backgroundPending = false;
                            backgroundColor = custom;
                            backgroundColorValue = color;
                            presenter.setFontWeight(color);
                        }
                    } else if (currentType == 3) {
                        if (presenter != null) {
                            outlineChanged = true;
                            outlinePending = false;
                            outlineColor = custom;
                            outlineColorValue = color;
                            presenter.setRotation(color);
                        }
                    } else if (currentType == 2) {
                        if (presenter != null) {
                            shadowChanged = true;
                            shadowPending = false;
                            shadowColor = custom;
                            shadowColorValue = color;
                            presenter.setTextRotation(color);
                        }
                    }
                    updatePendingState(true);
                    // A custom color matches no palette entry, so the palette selection is
                    // cleared.
                    colorAdapter.setSelectedPosition(-1);
                }

                @Override
                public void onPreview(int color) {

                }
            });
            dialog.show();
            onReset();
        } else if (viewId == EditorIds.iv_color_preview) {
            if (presenter != null) {
                applyPending = true;
                if (currentType == 0) {
                    textChanged = false;
                    textPending = true;
                    presenter.setPadding(textDefaultColor);
                } else if (currentType == 1) {
                    backgroundChanged = false;
                    backgroundPending = true;
                    presenter.setFontWeight(backgroundDefaultColor);
                } else if (currentType == 3) {
                    outlineChanged = false;
                    outlinePending = true;
                    presenter.setRotation(outlineDefaultColor);
                } else if (currentType == 2) {
                    shadowChanged = false;
                    shadowPending = true;
                    presenter.setTextRotation(shadowDefaultColor);
                }
                colorAdapter.setSelectedPosition(-1);
                updatePendingState(false);
                colorPreview.setImageResource(DrawableRes.ic_picker_selected);
                presenter.setStrokeWidth(currentType);
            }

        }
    }

    /**
     * Resolves the host and controller; both stay null when the activity is not an EditorView2,
     * and every use of the controller checks for null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof EditorView2) {
            callback = (EditorView2) activity;
            presenter = callback.getTextStyleController();
        }
        if (callback != null) {
            theme = callback.getBackgroundPanel();
        }
        if (theme == BackgroundType.WHITE) {
            primaryColor = getResources().getColor(ColorRes.white_theme_primary);
            secondaryColor = getResources().getColor(ColorRes.white_theme_secondary);
            thumbColor = getResources().getColor(ColorRes.white_theme_thumb);
            progressColor = getResources().getColor(ColorRes.white_theme_progress);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.fragment_text_edit, container, false);
    }

    /**
     * Drops the host reference when the fragment is destroyed; the controller reference is kept.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        callback = null;
    }

    /**
     * Resets the controller each time the view is torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.reset();
        }
    }

    /**
     * Reacts only to user drags. Programmatic setProgress calls from loadStyle, showPageForType
     * and setupRecyclers are ignored, so refreshing widgets never resends values to the
     * controller.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == spacingSeekBar && fromUser) {
            letterSpacing = progress;
            if (presenter != null) {
                presenter.setCurvature(progress);
            }
            spacingText.setText(progress + "");
        } else if (seekBar == lineSpacingSeekBar && fromUser) {
            lineSpacing = progress;
            if (presenter != null) {
                presenter.setLineSpacing(progress);
            }
            lineSpacingText.setText(progress + "");
        } else if (seekBar == offsetSeekBar && fromUser) {
            if (presenter != null) {
                offsetProgress = progress;
                presenter.setTextSize(progress - offsetBase);
            }
            offsetText.setText((progress - offsetBase) + "");
        } else if (seekBar == valueSeekBar && fromUser) {
            if (currentType == 0) {
                if (presenter != null) {
                    textAlpha = progress;
                    presenter.setMaxLines(progress);
                }
                valueText.setText(textAlpha + "");
            } else if (currentType == 1) {
                if (presenter != null) {
                    backgroundAlpha = progress;
                    presenter.setOpacity(progress);
                }
                valueText.setText(backgroundAlpha + "");
            } else if (currentType == 3) {
                if (presenter != null) {
                    outlineAlpha = progress;
                    presenter.setLetterSpacing(progress);
                }
                valueText.setText(outlineAlpha + "");
            } else if (currentType == 2) {
                if (presenter != null) {
                    shadowAlpha = progress;
                    presenter.setShadowColor(progress);
                }
                valueText.setText(shadowAlpha + "");
            }
        } else if (seekBar == shadowBlurSeekBar && fromUser) {
            blurValue = progress;
            if (presenter != null) {
                presenter.setStrokeColor(progress);
            }
            // The label shows progress minus 10, so the 0..20 range reads -10..10 and 14 shows 4;
            // the raw progress is what gets stored and sent.
            shadowBlurText.setText((progress - 10) + "");
        } else if (seekBar == shadowOffsetSeekBar && fromUser) {
            offsetValue = progress;
            if (presenter != null) {
                presenter.setBackgroundColor(progress);
            }
            shadowOffsetText.setText((progress - 10) + "");
        }
    }


    /**
     * Starting any drag ends a pending default-color preview.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        onReset();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Binds every view and listener before createTabs, because adding the first tab triggers
     * onTabSelected, which needs the color list, sliders and preview already bound.
     * setupRecyclers, applyTheme and the font load then run in that order.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootLayout = view.findViewById(EditorIds.layout_root);
        subPanel = view.findViewById(EditorIds.layout_sub_panel);

        cancelButton = view.findViewById(EditorIds.btn_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = view.findViewById(EditorIds.btn_confirm);
        confirmButton.setOnClickListener(this);
        resetButton = view.findViewById(EditorIds.btn_reset);
        resetButton.setOnClickListener(this);
        colorRadio = view.findViewById(EditorIds.rb_color);
        colorRadio.setOnClickListener(this);
        sizeRadio = view.findViewById(EditorIds.rb_size);
        sizeRadio.setOnClickListener(this);
        alignRadio = view.findViewById(EditorIds.rb_align);
        alignRadio.setOnClickListener(this);
        presetRadio = view.findViewById(EditorIds.rb_preset);
        presetRadio.setOnClickListener(this);
        fontRecycler = view.findViewById(EditorIds.rv_font);
        // visiblePanels receives the font list, the spacing panel and the size panel in that
        // order.
        visiblePanels.add(this.fontRecycler);
        spacingPanel = view.findViewById(EditorIds.layout_spacing);
        tabLayout = view.findViewById(EditorIds.tab_layout);
        tabLayout.addOnTabSelectedListener(this);
        colorRecycler = view.findViewById(EditorIds.rv_color);
        shadowLabel = view.findViewById(EditorIds.tv_shadow_label);
        shadowBlurSeekBar = view.findViewById(EditorIds.sb_shadow_blur);
        shadowBlurSeekBar.setOnSeekBarChangeListener(this);
        shadowOffsetSeekBar = view.findViewById(EditorIds.sb_shadow_offset);
        shadowOffsetSeekBar.setOnSeekBarChangeListener(this);
        shadowBlurText = view.findViewById(EditorIds.tv_shadow_blur);
        shadowOffsetText = view.findViewById(EditorIds.tv_shadow_offset);
        valueLabel = view.findViewById(EditorIds.tv_value_label);
        valueSeekBar = view.findViewById(EditorIds.sb_value);
        valueSeekBar.setOnSeekBarChangeListener(this);
        valueText = view.findViewById(EditorIds.tv_value);
        shadowPanel = view.findViewById(EditorIds.layout_shadow);
        optionsPanel = view.findViewById(EditorIds.layout_options);
        iconView = view.findViewById(EditorIds.iv_icon);
        iconView.setOnClickListener(this);
        presetRecycler = view.findViewById(EditorIds.rv_preset);
        firstProgress = view.findViewById(EditorIds.progress_first);
        firstProgress.setSeekBarProgressClickListener(this);
        secondProgress = view.findViewById(EditorIds.progress_second);
        secondProgress.setSeekBarProgressClickListener(this);
        visiblePanels.add(spacingPanel);
        sliderPanel = view.findViewById(EditorIds.layout_slider);
        spacingSeekBar = view.findViewById(EditorIds.sb_spacing);
        spacingSeekBar.setOnSeekBarChangeListener(this);
        spacingText = view.findViewById(EditorIds.tv_spacing);
        lineSpacingSeekBar = view.findViewById(EditorIds.sb_line_spacing);
        lineSpacingSeekBar.setOnSeekBarChangeListener(this);
        lineSpacingText = view.findViewById(EditorIds.tv_line_spacing);
        offsetSeekBar = view.findViewById(EditorIds.sb_offset);
        offsetSeekBar.setOnSeekBarChangeListener(this);
        offsetText = view.findViewById(EditorIds.tv_offset);
        alignLeftButton = view.findViewById(EditorIds.btn_align_left);
        alignLeftButton.setOnClickListener(this);
        alignCenterButton = view.findViewById(EditorIds.btn_align_center);
        alignCenterButton.setOnClickListener(this);
        alignRightButton = view.findViewById(EditorIds.btn_align_right);
        alignRightButton.setOnClickListener(this);
        singleModeButton = view.findViewById(EditorIds.btn_single_mode);
        singleModeButton.setOnClickListener(this);
        doubleModeButton = view.findViewById(EditorIds.btn_double_mode);
        doubleModeButton.setOnClickListener(this);
        toolbarPanel = view.findViewById(EditorIds.layout_toolbar);
        typePanel = view.findViewById(EditorIds.layout_type);
        sizePanel = view.findViewById(EditorIds.layout_size);
        visiblePanels.add(this.sizePanel);
        colorLabel = view.findViewById(EditorIds.tv_color_label);
        alignLabel = view.findViewById(EditorIds.tv_align_label);
        closeIcon = view.findViewById(EditorIds.iv_close);
        previewIcon = view.findViewById(EditorIds.iv_preview);
        titleText = view.findViewById(EditorIds.tv_title);
        closeIcon.setOnClickListener(this);
        titleText.setOnClickListener(this);
        colorPreview = view.findViewById(EditorIds.iv_color_preview);
        colorPreview.setOnClickListener(this);
        // FontAdapter needs the AssetManager, and loadFontNames reads assetManager too, so both
        // are set before the font task starts.
        assetManager = getActivity().getAssets();
        fontAdapter = new FontAdapter(getActivity(), assetManager);
        fontAdapter.setFontListener(this);

        createTabs();
        setupRecyclers();
        applyTheme();
        new FontLoadTask().execute();
    }


    /**
     * Receives a color for the current type, stores it as both that type's default and current
     * color, and shows it in the preview circle without sending it to the controller.
     */
    @Override
    public void onIndexChanged(int color) {
        colorPreview.setCircleBackgroundColor(color);
        if (currentType == 0) {
            textDefaultColor = color;
            textColorValue = color;
        } else if (currentType == 1) {
            backgroundDefaultColor = color;
            backgroundColorValue = color;
        } else if (currentType == 3) {
            outlineDefaultColor = color;
            outlineColorValue = color;
        } else if (currentType == 2) {
            shadowDefaultColor = color;
            shadowColorValue = color;
        }
    }

    /**
     * Stores the font name for later styles and applies it through the controller.
     */
    @Override
    public void onFontSelected(String name) {
        fontName = name;
        if (presenter != null) {
            presenter.setFontName(name);
        }
    }

    @Override
    public void onColorItemClick(int position, int emptyNum, String strectureId) {
        // Delegates palette item clicks to ColorPickHelper, passing this fragment.
        ColorPickHelper.onColorItemClick(this, position, emptyNum, strectureId);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tabItem) {

    }

    @Override
    public void onProgressRelease(TextProgressView progressView, int progress) {

    }


    /**
     * Loads font names off the main thread and hands them to fontAdapter on it: doInBackground
     * fills the shared fontNames list, and onPostExecute passes that list to the adapter.
     */
    class FontLoadTask extends AsyncTask<String, String, List<String>> {
        @Override
        protected List<String> doInBackground(String... strings) {
            // This runs off the main thread. It returns null when fontAdapter is missing.
            List list = null;
            if (fontAdapter != null) {
                list = loadFontNames();
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<String> list) {
            super.onPostExecute(list);
            if (fontAdapter != null) {
                fontAdapter.setFonts(list);
            }
        }
    }

    /**
     * Links a tab position to its custom view, icon and content view; onTabSelected matches
     * tabView by reference.
     */
    private class TabHolder {
        int index;
        View tabView;
        View contentView;
        ImageView iconView;

        public TabHolder(int index, View tabView, ImageView iconView, View contentView) {
            this.index = index;
            this.tabView = tabView;
            this.iconView = iconView;
            this.contentView = contentView;
        }
    }
}
