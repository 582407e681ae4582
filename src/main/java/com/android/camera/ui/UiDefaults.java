/*
 * Final class that declares no members, so it offers nothing to use.
 */
package com.android.camera.ui;

public final class UiDefaults {
}
