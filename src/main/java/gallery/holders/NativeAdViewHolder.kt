/*
 * Binds a native ad into a list cell. It picks text colours from the current theme, makes the ad
 * views wrap their content and fully opaque, then asks AdsHelper to attach the ad to the native
 * view. A null handle leaves the views unchanged. The Application is found from the view's
 * context, and if none is found nothing is attached.
 */
package gallery.holders

import ads.AdHandle
import android.app.Application
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.promotion.ads.helper.AdsHelper
import gallery.R
import helpers.ContextUtils
import theme.ThemeProvider

class NativeAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val nativeAdView: ViewGroup = itemView.findViewById(R.id.native_view)
    private val nativeContainer: ConstraintLayout = itemView.findViewById(R.id.native_container)

    private val headlineView: TextView = itemView.findViewById(R.id.ads_headline_text_view)
    private val bodyView: TextView = itemView.findViewById(R.id.ads_body_text_view)
    private val callToActionView: TextView = itemView.findViewById(R.id.ads_call_to_action_button)

    fun bind(adHandle: AdHandle?) {
        adHandle?.let {
            val darkTheme = ThemeProvider.getInstance(itemView.context).isDarkMode()
            val textColor = if (darkTheme) Color.WHITE else Color.BLACK

            headlineView.setTextColor(textColor)
            callToActionView.setTextColor(textColor)

            // The body uses a half-transparent version of the headline colour, with alpha 0x7F, or
            // 127 of 255.
            val bodyColor = if (darkTheme) "#7FFFFFFF" else "#7F000000"
            bodyView.setTextColor(Color.parseColor(bodyColor))

            // The height and alpha are set on each bind to wrap the content at full opacity.
            nativeAdView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            nativeAdView.alpha = 1f

            nativeContainer.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            nativeContainer.alpha = 1f

            // AdsHelper is obtained with the Application, not the view context, so the lookup may
            // return null. No ad is attached in that case.
            val application: Application? = ContextUtils.findApplication(nativeAdView.context)
            application?.let { app ->
                AdsHelper.getInstance(app)
                    .attachNativeAd(adHandle, nativeAdView)
            }
        }
    }
}
