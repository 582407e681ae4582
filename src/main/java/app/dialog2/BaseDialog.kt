package app.dialog2

import android.content.Context
import androidx.appcompat.app.AppCompatDialog

/** The gallery's dialogs: an AppCompat dialog on the theme given, or the default one for 0. */
abstract class BaseDialog(context: Context, themeRes: Int = 0) : AppCompatDialog(context, themeRes)
