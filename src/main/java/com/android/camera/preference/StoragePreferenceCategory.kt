/*
 * Gives this preference category the storage layout resource, in place of the default category
 * layout, whenever it is constructed.
 */
package com.android.camera.preference

import android.content.Context
import android.util.AttributeSet
import androidx.preference.PreferenceCategory

class StoragePreferenceCategory(context: Context, attrs: AttributeSet) :
    PreferenceCategory(context, attrs) {
    init {
        layoutResource = R.layout.preference_storage_layout
    }
}
