package util

import java.text.CollationKey
import java.text.Collator

/**
 * The key that orders names the way the device's language sorts them; null stays null.
 */
fun sortKeyOf(name: String?): CollationKey? = name?.let { Collator.getInstance().getCollationKey(it) }
