/*
 * Hosts a DetailFragment built by the subclass and hands the item being shown back to the caller
 * when it closes. onCreate reads the "args-from-fragment" extra and records whether it is being
 * restored. finishAfterTransition uses both to pick the result code and to decide whether the
 * shared-element return transition runs. onCreate only builds the fragment; showDetailFragment is
 * what places it in the container. Pause, restart and destroy are posted as events on the default
 * EventBus, and the destroy event carries the origin tag.
 */
package photo.detail

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import callback.ShowCallback
import com.fenvaro.photos.gallery.data.DataConfig
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.base.BaseActivity
import com.fenvaro.photos.gallery.simple.ext.setupSystemBars
import com.fenvaro.photos.gallery.simple.widget.video.PlayerController
import com.fenvaro.promotion.ads.helper.AdsHelper
import events.DetailDestroyedEvent
import events.DetailPausedEvent
import events.DetailRestartedEvent
import gallery.R
import org.greenrobot.eventbus.EventBus as EventDispatcher
import theme.ThemeProvider
import util.DisplayUtils

abstract class DetailActivity : BaseActivity() {
    /**
     * Built fresh in each onCreate, then replaced by the fragment manager's existing
     * DetailFragment after a restore when one is found.
     */
    protected lateinit var detailFragment: DetailFragment
    /**
     * Tag of the screen that opened this one. When it is null there is no RESULT_OK and no
     * shared-element return.
     */
    private var fromFragment: String? = null
    private var restored = false

    override fun finishAfterTransition() {
        // Null when the fragment's list is empty or its index is out of range, which leads to
        // RESULT_CANCELED.
        val mediaItem: MediaItem? = detailFragment.currentMediaItem
        val intent = Intent()
        if (mediaItem != null && null != this.fromFragment) {
            intent.putExtra("key-result-shared", mediaItem)
            val str: String? = this.fromFragment
            if (str != null) {
                intent.putExtra(
                    "args-from-fragment", str
                )
            }
            // RESULT_OK carries the shown item under "key-result-shared" and echoes the origin tag
            // back.
            setResult(RESULT_OK, intent)
        } else {
            setResult(RESULT_CANCELED, intent)
        }
        // A restored activity has lost its shared element state, so it closes without the transition
        if (this.fromFragment == null || restored) {
            // Removes the window animation so the plain finish closes without any animation.
            overridePendingTransition(0, 0)
            finish()
        } else {
            super.finishAfterTransition()
        }
    }

    override fun onBackPressed() {
        val cb = object : ShowCallback {
            override fun onShown() {
            }

            override fun onDismissed() {
                finishAfterTransition()
            }
        }
        // The interstitial returns false when it is not shown, and back then behaves as usual.
        // When it is shown, the screen closes only in onDismissed, through the same result path as
        // a normal exit.
        if (!AdsHelper.getInstance(application)
                .showInterstitialOn(this, "", cb)
        ) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val isImmersive = isImmersiveMode()
        // Runs before super.onCreate and setContentView, with the theme's immersive flag.
        setFullScreen2(isImmersive)
        super.onCreate(savedInstanceState)
        // Registers this activity with the shared PlayerController, reached through the
        // application context.
        PlayerController.getInstance(applicationContext)
            .register(this)
        setContentView(R.layout.activity_detail)
        val intent = getIntent()
        val bundle: Bundle? = intent.getExtras()
        if (bundle != null) {
            fromFragment = bundle.getString("args-from-fragment")
        }
        detailFragment = createDetailFragment(bundle = bundle)
        // The fragment gets all intent extras as its arguments; DetailFragment reads "args-items"
        // from them.
        detailFragment.setArguments(getIntent().getExtras())

        if (savedInstanceState != null) {
            // After a restore the fragment manager already holds the earlier DetailFragment, so
            // the one just created is dropped in its favor; if several match, the last one wins.
            for (fragment: Fragment in supportFragmentManager.fragments) {
                if (fragment is DetailFragment) {
                    this.detailFragment = fragment
                }
            }
        }
        // A DataConfig.type of 4 or 5 gives 0; any other value gives Int.MAX_VALUE.
        val displayMode = if (DataConfig.type != 5 && DataConfig.type != 4) Int.MAX_VALUE else 0
        setupSystemBars(
            isImmersive,
            displayMode,
            isFullScreen()
        )
        // finishAfterTransition reads this to skip the transition after a restore.
        restored = savedInstanceState != null
    }


    abstract fun createDetailFragment(bundle: Bundle?): DetailFragment
    open fun isImmersiveMode(): Boolean {
        return ThemeProvider.getInstance(this)
            .isImmersiveMode()
    }

    abstract fun setFullScreen2(isImmersive: Boolean)

    /** The container takes the viewer's background while the list loads. */
    fun initView() {
        findViewById<View>(R.id.detail_container)
            .setBackgroundColor(DisplayUtils.getAttrColor(this, R.attr.colorDetailMainBackground))
    }

    fun showDetailFragment() {
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        // replace drops whatever is in detail_container; commit schedules the change rather than
        // applying it at once.
        transaction.replace(R.id.detail_container, detailFragment)
        transaction.commit()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posted after super.onDestroy, with the origin tag, which may be null.
        EventDispatcher.getDefault()
            .post(DetailDestroyedEvent(fromFragment))
    }

    override fun onPause() {
        super.onPause()
        EventDispatcher.getDefault()
            .post(DetailPausedEvent())
    }

    override fun onRestart() {
        super.onRestart()
        EventDispatcher.getDefault()
            .post(DetailRestartedEvent())
    }
}
