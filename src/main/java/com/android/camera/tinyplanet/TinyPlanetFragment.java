package com.android.camera.tinyplanet;

import androidx.fragment.app.DialogFragment;

/**
 * The tiny-planet dialog for a photo; its arguments name the photo ("uri") and its "title".
 */
public class TinyPlanetFragment extends DialogFragment {
}
