/*
 * Shows a prompt dialog inflated under a dark or light dialog style picked from the current theme.
 * Its button stores in preferences that the prompt was dismissed, then cancels the dialog.
 */
package app.dialog

import android.content.Context
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import appearance.ThemeProvider
import common.R
import prefs.AppPreferences
import app.dialog2.BaseDialog

class PromptDialog(context: Context, theme: Int = 0) : BaseDialog(context, theme) {
    init {
        val themeRes = if (ThemeProvider.getInstance(context).isDarkTheme()) R.style.dialog_theme_dark else R.style.dialog_theme_light
        val themedContext = ContextThemeWrapper(context, themeRes)
        // Cloning the inflater into the themed wrapper makes the layout take the chosen style.
        val inflate = layoutInflater.cloneInContext(themedContext).inflate(R.layout.dialog_prompt, null)
        val promptDialog = this
        setContentView(inflate)
        inflate.findViewById<View>(R.id.prompt_button).setOnClickListener { view: View ->
            onCancelClick(context, promptDialog, view)
        }
        // Only outside touches are blocked; this call does not change back-press cancelling.
        setCanceledOnTouchOutside(false)
    }

    companion object {
        private fun onCancelClick(context: Context, dialog: PromptDialog, view: View) {
            AppPreferences.getInstance(context).setPromptDismissed(true)
            dialog.cancel()
        }
    }
}
