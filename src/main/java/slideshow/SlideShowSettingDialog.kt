/*
 * On creation it loads the saved setting, fills five toggle rows and an interval bar, and keeps
 * the interval label in step with the bar. Start builds a new setting from the controls, saves it,
 * closes the dialog and then tells the listener. Cancel only closes, so the saved setting stays as
 * it was.
 */
package slideshow

import android.content.Context
import android.widget.SeekBar
import android.widget.TextView
import app.dialog2.BaseDialog
import com.fenvaro.photos.gallery.common.lib.widget.slider.SlideShowSettingView
import gallery.R

/**
 * Edits the slideshow settings; "start" saves them and hands them to the listener.
 */
class SlideShowSettingDialog(context: Context) : BaseDialog(context) {

    interface OnSettingListener {
        fun onSettingConfirmed(setting: SlideShowSetting)
    }

    /**
     * Null until setOnSettingListener is called. If it is still null at start, the setting is
     * saved but nothing is told.
     */
    private var listener: OnSettingListener? = null

    init {
        setContentView(R.layout.dialog_slideshow_setting)
        val setting = SlideShowSetting.load(context)
        // The !! throws at creation if the layout lacks this view.
        val random: SlideShowSettingView = findViewById(R.id.slideshow_random)!!
        val loop: SlideShowSettingView = findViewById(R.id.slideshow_loop)!!
        val reverse: SlideShowSettingView = findViewById(R.id.slideshow_reverse)!!
        val images: SlideShowSettingView = findViewById(R.id.slideshow_images)!!
        val videos: SlideShowSettingView = findViewById(R.id.slideshow_videos)!!
        val intervalText: TextView = findViewById(R.id.slideshow_interval_text)!!
        val interval: SeekBar = findViewById(R.id.slideshow_interval)!!
        random.setTxtId(R.string.slideshow_random)
        loop.setTxtId(R.string.slideshow_loop)
        reverse.setTxtId(R.string.slideshow_reverse)
        images.setTxtId(R.string.slideshow_images)
        videos.setTxtId(R.string.slideshow_videos)
        random.setCheck(setting.random)
        loop.setCheck(setting.loop)
        reverse.setCheck(setting.reverse)
        images.setCheck(setting.images)
        videos.setCheck(setting.videos)
        // The bar runs 0..9 for 1..10 seconds.
        interval.max = 9
        // Seconds become bar steps, so a saved 5 s sets progress 4.
        interval.progress = setting.interval - 1
        intervalText.text = context.getString(R.string.slideshow_interval, setting.interval)
        interval.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Shows the bar's value in seconds, so progress 0 reads 1 and progress 9 reads 10.
                intervalText.text = context.getString(R.string.slideshow_interval, progress + 1)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        findViewById<TextView>(R.id.slideshow_cancel)!!.setOnClickListener { cancel() }
        findViewById<TextView>(R.id.slideshow_start)!!.setOnClickListener {
            // progress + 1 turns the bar back into seconds, so the interval is always 1 to 10.
            val chosen = SlideShowSetting(
                interval.progress + 1, random.isChecked(), loop.isChecked(), reverse.isChecked(),
                images.isChecked(), videos.isChecked()
            )
            chosen.save(context)
            // The dialog closes before the listener runs, so whatever the listener starts appears
            // with the dialog already gone.
            dismiss()
            listener?.onSettingConfirmed(chosen)
        }
    }

    fun setOnSettingListener(listener: OnSettingListener) {
        this.listener = listener
    }
}
