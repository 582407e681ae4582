/*
 * Shows two horizontal strips of TimeLocationItem cards, one for time and one for locality, each
 * fed by a GalleryViewModel LiveData and headed by a title row that is hidden while its list is
 * empty. onViewCreated builds both lists, observes them and asks the view model to load, and each
 * update refills a backing list in place and notifies its adapter. Tapping a card stores that item
 * in the shared click LiveData and swaps in TimeDetailFragment, while the more buttons swap in
 * TimeMoreFragment. Each update also posts on EventBus whether both lists are empty.
 */
package com.fenvaro.photos.gallery.common.lib.ui.time

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchItemDecoration
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.simple.ext.replaceFragment
import events.AlbumSelectDoneEvent
import listener.OnItemClickListener
import message.TimeLocationEmptyEvent
import theme.ThemeObserver
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import res.IdRes
import res.LayoutRes

class TimeLocationFragment : Fragment(), View.OnClickListener {

    companion object {
        fun newInstance(bundle: Bundle?, showMore: Boolean): TimeLocationFragment =
            TimeLocationFragment().apply {
                arguments = bundle
                this.showMore = showMore
            }
    }

    /**
     * Scoped to the host activity, so the item written into its click LiveData outlives this
     * fragment once it is replaced.
     */
    private val viewModel: GalleryViewModel by activityViewModels()

    private lateinit var mTimeTitle: RelativeLayout
    private lateinit var mLocationTitle: RelativeLayout

    /**
     * The adapters hold these exact lists; observers clear and refill them in place instead of
     * reassigning, so the adapters see the new data.
     */
    private val timeItems = mutableListOf<TimeLocationItem>()
    private val locationItems = mutableListOf<TimeLocationItem>()
    /**
     * Set on the instance, not in arguments, so it would be lost on recreation;
     * onSaveInstanceState stores it and onViewCreated reads it back.
     */
    private var showMore = true

    private fun observeTimes(timeAdapter: CityAdapter) {
        // Tied to viewLifecycleOwner, so the observer is removed with the view and added again for
        // the next one.
        viewModel.getTimeYearLiveData().observe(viewLifecycleOwner) { items ->
            timeItems.clear()
            timeItems.addAll(items)
            // Tells listeners whether both lists are empty
            EventBus.getDefault().post(TimeLocationEmptyEvent(timeItems.isEmpty() && locationItems.isEmpty()))
            if (items.isEmpty()) {
                mTimeTitle.setVisibility(View.GONE)
            } else {
                mTimeTitle.setVisibility(View.VISIBLE)
            }
            timeAdapter.notifyDataSetChanged()
        }
    }

    private fun observeLocations(cityAdapter: CityAdapter) {
        viewModel.getLocalityDataList().observe(viewLifecycleOwner) { items ->
            locationItems.clear()
            locationItems.addAll(items)
            // The flag depends on arrival order: if times arrive empty before any localities load,
            // true is posted, and a later locality update with 2 items posts false.
            EventBus.getDefault().post(TimeLocationEmptyEvent(timeItems.isEmpty() && locationItems.isEmpty()))
            if (items.isEmpty()) {
                mLocationTitle.setVisibility(View.GONE)
            } else {
                mLocationTitle.setVisibility(View.VISIBLE)
            }
            cityAdapter.notifyDataSetChanged()
        }
    }

    private fun onItemSelected() {
        val activity = activity
        // When detached (activity null) or hosted by something other than an AppCompatActivity,
        // the tap does nothing.
        if (activity != null && activity is AppCompatActivity) {
            activity.replaceFragment(
                TimeDetailFragment.newInstance(arguments),
                IdRes.fragment_container,
                TimeDetailFragment::class.simpleName
            )
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Both more buttons open TimeMoreFragment with the same arguments; only the second
            // parameter differs, 0 here and 1 for location_more.
            IdRes.time_more -> {
                val activity = activity
                if (activity != null && activity is AppCompatActivity) {
                    activity.replaceFragment(
                        TimeMoreFragment.newInstance(arguments, 0),
                        IdRes.fragment_container,
                        TimeMoreFragment::class.simpleName
                    )
                }
            }
            IdRes.location_more -> {
                val activity = activity
                if (activity != null && activity is AppCompatActivity) {
                    activity.replaceFragment(
                        TimeMoreFragment.newInstance(arguments, 1),
                        IdRes.fragment_container,
                        TimeMoreFragment::class.simpleName
                    )
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(LayoutRes.time_location_item, container, false)
        // The empty listener makes the root clickable, so taps on its blank areas are consumed
        // here and not passed to views behind it.
        view.setOnClickListener { }
        mTimeTitle = view.findViewById(IdRes.tv_title_time_layout)
        mLocationTitle = view.findViewById(IdRes.tv_title_location_layout)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with ThemeObserver.register in onViewCreated, so each view registers once and
        // unregisters when it is destroyed.
        ThemeObserver.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdatedEvent(event: AlbumSelectDoneEvent) {
        // Requests both lists again; the observers added in onViewCreated apply whatever the view
        // model then emits.
        viewModel.getLocalityData()
        viewModel.getTimeYearData()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("key-time-location-show-more-btn", showMore)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ThemeObserver.register(this)
        if (savedInstanceState != null) {
            // A missing key falls back to true, the same as the field's default.
            showMore = savedInstanceState.getBoolean("key-time-location-show-more-btn", true)
        }
        val moreTimeButton = view.findViewById<AppCompatTextView>(IdRes.time_more)
        val moreLocationButton = view.findViewById<AppCompatTextView>(IdRes.location_more)
        if (showMore) {
            moreTimeButton.setOnClickListener(this)
            moreLocationButton.setOnClickListener(this)
        } else {
            // With showMore off the buttons are hidden and get no listener, so onClick never sees
            // their ids.
            moreTimeButton.visibility = View.GONE
            moreLocationButton.visibility = View.GONE
        }

        // Initialize time list
        val timeListView = view.findViewById<RecyclerView>(IdRes.time_recycler_view)
        timeListView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        timeListView.setHasFixedSize(true)
        timeListView.addItemDecoration(SearchItemDecoration())
        val timeAdapter = CityAdapter(layoutInflater, timeItems, object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Positions outside the list, such as -1 from a holder being removed, are ignored.
                if (position >= 0 && position < timeItems.size) {
                    // TimeDetailFragment observes this LiveData; because LiveData hands its
                    // current value to a newly added observer, setting it before the replace lets
                    // the detail screen start with this item.
                    viewModel.getClickTimeLocationLiveData().value = timeItems[position]
                    onItemSelected()
                }
            }
        })
        timeListView.setAdapter(timeAdapter)
        observeTimes(timeAdapter)
        viewModel.getTimeYearData()

        // Initialize location list
        val locationListView = view.findViewById<RecyclerView>(IdRes.location_recycler_view)
        locationListView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        locationListView.setHasFixedSize(true)
        locationListView.addItemDecoration(SearchItemDecoration())
        val locationAdapter = CityAdapter(layoutInflater, locationItems, object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                if (position >= 0 && position < locationItems.size) {
                    // The location strip writes to the same click LiveData as the time strip, so
                    // the detail screen shows whichever card was tapped last.
                    viewModel.getClickTimeLocationLiveData().value = locationItems[position]
                    onItemSelected()
                }
            }
        })
        locationListView.setAdapter(locationAdapter)
        observeLocations(locationAdapter)
        // As with the time strip, observing is set up before the load is requested.
        viewModel.getLocalityData()
    }
}
