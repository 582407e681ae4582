/*
 * Shows a progress dialog that cannot be cancelled, using a light or dark style chosen in the
 * constructor. Callers set the title, the maximum, the current progress and a pre-formatted count
 * string. onStart sizes the window relative to the screen dimensions.
 */
package app.dialog2

import android.content.Context
import android.view.View
import android.widget.ProgressBar

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView

import app.R
import theme.ThemeProvider
import app.util.ScreenUtils

import androidx.appcompat.view.ContextThemeWrapper

class ProgressDialog(context: Context, themeRes: Int = 0) : BaseDialog(context, themeRes) {

    private val title: AppCompatTextView
    private val countView: AppCompatTextView
    private val progressBar: ProgressBar

    init {
        // Neither a touch outside nor the back key dismisses the dialog, so the caller must
        // dismiss it.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val themeProvider = ThemeProvider.Instance.getInstance(context)
        // This shadows the constructor parameter. Only BaseDialog receives the passed theme.
        val themeRes = if (themeProvider.isDarkMode()) {
            R.style.progress_dark
        } else {
            R.style.progress_light
        }

        val themedContext = ContextThemeWrapper(context, themeRes)
        val contentView: View =
            layoutInflater.cloneInContext(themedContext).inflate(R.layout.progress_dialog, null)
        setContentView(contentView)
        title = contentView.findViewById(R.id.cgallery_album_dialog_title)
        countView = contentView.findViewById(R.id.cgallery_deleting_count)
        progressBar = contentView.findViewById(R.id.progress)
    }

    /**
     * The count is shown exactly as passed, with no formatting applied.
     */
    fun setCount(count: String) {
        countView.text = count
    }

    /**
     * ProgressBar clamps progress to the range up to max, so set max before setProgress.
     */
    fun setMax(max: Int) {
        progressBar.max = max
    }

    fun setProgress(progress: Int) {
        progressBar.progress = progress
    }

    fun setTitleRes(@StringRes resId: Int) {
        title.setText(resId)
    }

    override fun onStart() {
        super.onStart()
        window?.apply {
            val layoutParams = attributes
            // For example, sides of 1080 and 2400 pixels give a window of 972 by 480.
            layoutParams.width = (ScreenUtils.getMinScreenSide() * 0.9).toInt()
            layoutParams.height = (ScreenUtils.getMaxScreenSide() * 0.2).toInt()
            attributes = layoutParams
        }
    }
}
