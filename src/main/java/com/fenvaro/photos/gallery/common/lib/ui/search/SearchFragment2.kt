/*
 * Shows the search page for one search text: a list of result groups plus a preview grid hosted in
 * a child SearchPhotosFragment. setSearchText stores the text, and runSearch asks the
 * activity-scoped view model for both result sets once the text is non-empty. observeResults feeds
 * the list into the shared `results` list and the adapter. It also takes the aggregate result,
 * pushes up to 8 of its media items into SearchMediaStore for the preview grid, and shows its
 * count. A tap on a row or on tv_more publishes that result to the click LiveData and then opens
 * SearchResultFragment.
 */
package com.fenvaro.photos.gallery.common.lib.ui.search

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.ext.addFragment

import events.AlbumSelectDoneEvent
import listener.OnItemClickListener
import app.search.SearchResultItem

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import res.R

import theme.ThemeObserver

class SearchFragment2 : Fragment(), View.OnClickListener {

    /**
     * Kept across recreation through onSaveInstanceState; while it is empty, runSearch does
     * nothing.
     */
    private var searchText = ""

    private lateinit var noPhotosLayout: RelativeLayout

    private lateinit var hasResultLayout: ViewGroup

    private lateinit var resultCountView: AppCompatTextView

    /**
     * Scoped to the host activity, so the same instance outlives this fragment's view and is
     * reached by any fragment of that activity.
     */
    private val viewModel by activityViewModels<GalleryViewModel>()

    /**
     * The adapter holds this exact list by reference, so observeResults must change it in place
     * and notify; assigning a new list here would leave the adapter showing the old one.
     */
    private val results = ArrayList<SearchResultItem>()

    /**
     * The latest aggregate result; until it arrives, tapping tv_more does nothing.
     */
    private var currentResult: SearchResultItem? = null

    /**
     * Only an AppCompatActivity can host the result page. The page is added to fragment_container
     * and tagged with its class name; back closes it.
     */
    private fun launchResultPage() {
        activity?.let {
            if (it is AppCompatActivity) {
                it.addFragment(
                    SearchResultFragment.newInstance(
                        arguments
                    ), R.id.fragment_container, SearchResultFragment::class.simpleName, true
                )
            }
        }
    }

    private fun runSearch() {
        if (!TextUtils.isEmpty(searchText)) {
            viewModel.getSearchResultAllItem(searchText)
            viewModel.search(searchText)
        }
    }

    private fun observeResults(adapter: SearchResultAdapter) {
        viewModel.getSearchResultLiveData().observe(viewLifecycleOwner) {
            // Cleared and refilled in place because the adapter reads this same list object.
            results.clear()
            results.addAll(it)
            adapter.notifyDataSetChanged()
            // An empty result shows the no-photos layout and hides the results layout; a non-empty
            // one does the reverse.
            val isEmpty = it.isEmpty()
            noPhotosLayout.visibility =
                if (isEmpty) View.VISIBLE else View.GONE
            hasResultLayout.visibility =
                if (isEmpty) View.GONE else View.VISIBLE
        }
        viewModel.getSearchResultAllLiveData().observe(viewLifecycleOwner) {
            currentResult = it
            // A null value leaves the previous preview and count on screen.
            it?.let {
                val originalList = it.mediaItems
                // Caps the preview at 8 items: 20 matches give the first 8, while 5 matches give
                // all 5; the subList view is then copied into a fresh ArrayList.
                val resultPhotos =
                    if (originalList.size > 8) originalList.subList(0, 8) else originalList
                SearchMediaStore.getMediaLiveData().value = ArrayList<MediaItem>().apply {
                    addAll(resultPhotos)
                }
                resultCountView.text = String.format(getString(R.string.search_item_count), it.count)
            }
        }
    }

    fun setSearchText(value: String) {
        searchText = value
        // When called from newInstance, or during onViewCreated, the fragment is not resumed, so
        // only the text is stored; onViewCreated then runs the search after the observers are
        // attached.
        if (isResumed) {
            runSearch()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_search, container, false)
        bindViews(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ThemeObserver.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdatedEvent(event: AlbumSelectDoneEvent) {
        runSearch()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_SEARCH_TEXT, searchText)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restores the text saved in onSaveInstanceState; the search itself waits for the
        // runSearch call below.
        savedInstanceState?.let {
            val restoredSearchText = it.getString(KEY_SEARCH_TEXT, "")
            setSearchText(restoredSearchText)
        }
        ThemeObserver.register(this)
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_search_result)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.setHasFixedSize(true)
        val inflater = layoutInflater
        val clickListener = object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Rejects positions outside the list, such as RecyclerView.NO_POSITION (-1) for a
                // row that is being removed.
                if (position >= 0 && position < results.size) {
                    // Publishes the tapped group before the result page is opened.
                    viewModel.getClickSearchResultLiveData().value = results[position]
                    launchResultPage()
                }
            }
        }
        val adapter = SearchResultAdapter(inflater, results, clickListener)
        recyclerView.adapter = adapter
        // Observers must be attached before runSearch so they receive the values it produces.
        observeResults(adapter)
        runSearch()

        // On recreation the child fragment manager restores SearchPhotosFragment itself, so adding
        // it again would stack a second copy.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().replace(
                R.id.search_photos_container,
                SearchPhotosFragment.newInstance(arguments)
            ).commit()
        }
    }

    private fun bindViews(view: View) {
        // Consume clicks on the root view
        view.setOnClickListener { }
        view.findViewById<View>(R.id.tv_more)
            .setOnClickListener(this)
        noPhotosLayout = view.findViewById(R.id.cgallery_no_photos_layout)
        hasResultLayout = view.findViewById(R.id.search_has_result_layout)
        resultCountView = view.findViewById(R.id.tv_result_count)
        view.findViewById<TextView>(R.id.tv_more)
            .setOnClickListener(
                this
            )
    }

    override fun onClick(v: View?) {
        // Only tv_more is handled; clicks from any other view are ignored.
        when (v?.id) {
            R.id.tv_more -> {
                currentResult?.let {
                    viewModel.getClickSearchResultLiveData().value = it
                    launchResultPage()
                }
            }
        }
    }

    companion object {

        private const val KEY_SEARCH_TEXT = "key-search-text"

        fun newInstance(bundle: Bundle?, searchText: String): SearchFragment2 {
            val fragment = SearchFragment2()
            fragment.arguments = bundle
            // Runs before the fragment is attached, so it only stores the text.
            fragment.setSearchText(searchText)
            return fragment
        }
    }
}
