/*
 * Supplies the host activity's default ViewModel factory for the fragment; requireActivity throws
 * when the fragment is not attached.
 */
package com.fenvaro.photos.gallery.common.lib.ui.base

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {

    override fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory
}
