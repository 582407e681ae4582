/*
 * Search screen: an EditText with clear and back buttons above a content area. On first creation
 * it shows TimeLocationFragment as a child. The IME search action then adds a SearchFragment2
 * result page through the parent fragment manager, or passes the new keyword to a result page that
 * is already shown. showResult tracks whether that page is showing; lifecycle callbacks on the
 * activity's and the child fragment manager drive it, it is saved across recreation, and the clear
 * button uses it. The keyboard is shown when the view is created and hidden on pause, on search
 * and when a TimeDetailFragment starts.
 */
package com.fenvaro.photos.gallery.common.lib.ui.search

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.fenvaro.photos.gallery.common.lib.ui.time.TimeDetailFragment
import com.fenvaro.photos.gallery.common.lib.ui.time.TimeLocationFragment
import res.IdRes
import res.LayoutRes

class SearchFragment : Fragment(), View.OnClickListener {

    private lateinit var mSearchEdt: EditText
    private lateinit var mClearBtn: ImageButton
    /**
     * Found again on recreation by scanning the parent fragment manager.
     */
    private var searchResultFragment: SearchFragment2? = null
    /**
     * True while a SearchFragment2 is started and not yet detached; it decides between adding a
     * result page and updating the existing one.
     */
    private var showResult = false
    private var fullScreen = false
    /**
     * Trimmed text of the last search; both buttons clear it.
     */
    private var keyword = ""

    private fun hideKeyboard() {
        // Does nothing when the fragment has no context; it uses the EditText's window token, so
        // mSearchEdt must already be initialised.
        context?.run {
            val inputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(mSearchEdt.windowToken, 0)
        }
    }

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

        }

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            // The clear button shows only while the field has text.
            mClearBtn.visibility = if (p0 == null || p0.isEmpty()) View.GONE else View.VISIBLE
        }

        override fun afterTextChanged(p0: Editable?) {
        }

    }

    private val editorActionListener = object : TextView.OnEditorActionListener {
        override fun onEditorAction(p0: TextView?, p1: Int, p2: KeyEvent?): Boolean {
            // The search action is consumed even when the text is empty; other actions return
            // false so default handling runs.
            when (p1) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    p0?.run {
                        // Text made only of spaces passes this check and becomes an empty keyword
                        // after trim.
                        if (text.isNotEmpty()) {
                            hideKeyboard()
                            keyword = text.toString().trim()
                            showOrUpdateResult()
                        }
                    }
                    return true
                }
            }

            return false
        }

    }

    private fun bindSearchListeners() {
        mSearchEdt.addTextChangedListener(textWatcher)
        mSearchEdt.setOnEditorActionListener(editorActionListener)
    }

    /**
     * Tracks the search result page and the detail page through fragment lifecycle callbacks.
     */
    override fun onAttach(context: Context) {
        // Registered non-recursively on both managers, so only fragments added directly to either
        // one reach fragmentCallback.
        super.onAttach(context)
        activity?.run {
            this.supportFragmentManager?.registerFragmentLifecycleCallbacks(fragmentCallback, false)
        }
        childFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallback, false)
    }

    private fun initViews(view: View) {
        // An empty listener makes the root clickable, so taps do not reach views beneath it.
        view.setOnClickListener { }
        mSearchEdt = view.findViewById(IdRes.edt_search)
        mClearBtn = view.findViewById(IdRes.btn_clear_search)
        mClearBtn.setOnClickListener(this)
        view.findViewById<ImageButton>(IdRes.btn_back)
            .setOnClickListener(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(LayoutRes.fragment_search, container, false)
        initViews(root)
        // fullScreen has already been read in onCreate, which runs before onCreateView.
        root.fitsSystemWindows = !fullScreen
        return root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { fullScreenArg ->
            fullScreen = fullScreenArg.getBoolean(
                "key-full-screen", false
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Show the default page on first creation
        if (savedInstanceState == null) {
            // Added to the back stack, so a back press can pop this default page.
            val timeLocationFragment = TimeLocationFragment.newInstance(arguments, false)
            childFragmentManager.beginTransaction()
                .add(IdRes.search_content, timeLocationFragment , TimeLocationFragment::class.simpleName)
                .addToBackStack(null)
                .commit()
        } else {
            showResult = savedInstanceState.getBoolean("key-search-show-result", false)
            if (showResult) {
                // If several SearchFragment2 instances exist, the last one in the list is kept.
                parentFragmentManager.fragments
                    .forEach {
                        if (it is SearchFragment2) {
                            searchResultFragment = it
                        }
                    }

            }
        }
        bindSearchListeners()

        mSearchEdt.isFocusable = true
        // Posted so the focus and keyboard request run after the view is attached to its window.
        mSearchEdt.post { showKeyboard() }

    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            IdRes.btn_back -> {
                hideKeyboard()
                // Text and keyword are reset before the activity handles back.
                mSearchEdt.text.clear()
                mSearchEdt.clearFocus()
                keyword = ""
                activity?.run {
                    onBackPressed()
                }
            }
            IdRes.btn_clear_search -> {
                if (showResult) {
                    // Popping detaches the result page, and the detach callback then resets
                    // showResult; the pop itself runs asynchronously.
                    parentFragmentManager.popBackStack()
                }
                mSearchEdt.text.clear()
                keyword = ""
                showKeyboard()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Undoes both registrations made in onAttach.
        activity?.run {
            this.supportFragmentManager?.unregisterFragmentLifecycleCallbacks(fragmentCallback)
        }
        childFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCallback)
    }

    private val fragmentCallback = object : FragmentManager.FragmentLifecycleCallbacks() {

        // Detaching the result page lets the next search add a new page instead of updating one
        // that is gone.
        override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
            super.onFragmentDetached(fm, f)
            when (f) {
                is SearchFragment2 -> {
                    showResult = false
                    searchResultFragment = null
                }
                else -> {}
            }
        }

        override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
            super.onFragmentStarted(fm, f)
            when (f) {
                is TimeDetailFragment -> {
                    hideKeyboard()
                }
                is SearchFragment2 -> {
                    // Set on start rather than on add, so showResult stays false until the
                    // transaction has run.
                    showResult = true
                }
                else -> {}
            }
        }
    }

    private fun showKeyboard() {
        mSearchEdt.requestFocus()
        activity?.run {
            val inputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            inputMethodManager!!.showSoftInput(mSearchEdt, 1)
        }
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard()
    }

    private fun showOrUpdateResult() {
        if (!showResult) {
            // The new page receives this fragment's arguments along with the keyword.
            searchResultFragment = SearchFragment2.newInstance(arguments, keyword)
            parentFragmentManager.beginTransaction().add( IdRes.search_content, searchResultFragment!!,
                SearchFragment2::class.simpleName
            ).addToBackStack(null).commit()
        } else {
            searchResultFragment?.setSearchText(keyword)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.run {
            // Read back in onViewCreated to find the result page again.
            putBoolean("key-search-show-result", showResult)
        }
    }

    companion object {
        /**
         * The bundle supplies key-full-screen and is forwarded to TimeLocationFragment and
         * SearchFragment2.
         */
        fun newInstance(bundle: Bundle? = null): SearchFragment {
            val fragment = SearchFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

}
