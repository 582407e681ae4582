/*
 * Plain PopupWindow subclass that adds no fields, methods or overrides.
 */
package com.fenvaro.lib.photos.editor.view;

import android.widget.PopupWindow;

public class EditorPopupWindow extends PopupWindow  {
}
