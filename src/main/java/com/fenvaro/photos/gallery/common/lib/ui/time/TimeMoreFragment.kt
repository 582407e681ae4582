/*
 * Shows TimeLocationItem entries from the shared GalleryViewModel in a three-column grid.
 * onViewCreated wires the adapter, observes getTimeLocationMoreLiveData, then asks the view model
 * to load the entries for the type kept in the arguments. A tap stores the tapped entry in
 * getClickTimeLocationLiveData and replaces the container with TimeDetailFragment, which gets the
 * same arguments.
 */
package com.fenvaro.photos.gallery.common.lib.ui.time

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.simple.ext.replaceFragment
import listener.OnItemClickListener
import res.IdRes

/**
 * Every year (type 0) or every place (type 1) in a grid, which TimeLocationFragment's "more" opens;
 * a tap opens the entry's items as TimeLocationFragment's strips do.
 */
class TimeMoreFragment : Fragment() {
    private val viewModel: GalleryViewModel by activityViewModels()
    /**
     * Read by the adapter and refilled whole on each emission of the observed LiveData.
     */
    private val items = mutableListOf<TimeLocationItem>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply { setOnClickListener { } }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view as RecyclerView
        list.layoutManager = GridLayoutManager(view.context, 3)
        val adapter = TimeAdapter(layoutInflater, items, object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Guards against a position outside the current items, such as one from a list
                // that has just been replaced.
                if (position >= 0 && position < items.size) {
                    viewModel.getClickTimeLocationLiveData().value = items[position]
                    (activity as? AppCompatActivity)?.replaceFragment(
                        TimeDetailFragment.newInstance(arguments),
                        IdRes.fragment_container,
                        TimeDetailFragment::class.simpleName
                    )
                }
            }
        })
        list.adapter = adapter
        // viewLifecycleOwner drops the observer together with the view.
        viewModel.getTimeLocationMoreLiveData().observe(viewLifecycleOwner) {
            items.clear()
            items.addAll(it)
            adapter.notifyDataSetChanged()
        }
        // requireArguments throws when the fragment was created without newInstance.
        viewModel.getTimeLocationMoreData(requireArguments().getInt(KEY_TYPE))
    }

    companion object {
        private const val KEY_TYPE = "key-time-location-type"

        fun newInstance(bundle: Bundle?, type: Int): TimeMoreFragment = TimeMoreFragment().apply {
            // Copies the given bundle, so adding the type never changes the caller's; a null
            // bundle becomes an empty one.
            arguments = Bundle(bundle ?: Bundle()).apply { putInt(KEY_TYPE, type) }
        }
    }
}
