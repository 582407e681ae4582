/*
 * Returns the host activity's ViewModelStore, so view models are kept at activity scope; it throws
 * when the fragment is detached.
 */
package com.fenvaro.photos.gallery.common.lib.ui.base

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(
    private val fragment: Fragment,
) : () -> ViewModelStore {

    override fun invoke() = fragment.requireActivity().viewModelStore
}
