/*
 * Turns epoch-millisecond timestamps into display strings and compares them with the current time,
 * using the default locale and time zone. Every method that touches sharedDate or a shared
 * formatter first locks on sharedDate, sets its time, formats and releases, so the mutable Date
 * and SimpleDateFormat objects are never used by two threads at once. Methods that build their own
 * Date and formatter skip the lock. formatMonthLabel calls isSameYear while already holding that
 * lock, which works because JVM monitors are reentrant.
 */
package app.util

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {
    /**
     * Each formatter keeps the default locale read when the object first loads, so a later locale
     * change does not reach them.
     */
    private val yearFormat = SimpleDateFormat("yyyy", Locale.getDefault())
    private val yearMonthFormat = SimpleDateFormat("yyyy.MM", Locale.getDefault())
    private val dateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
    private val monthDayFormat = SimpleDateFormat("MM-dd", Locale.getDefault())
    private val weekdayTimeFormat = SimpleDateFormat("EEEE, HH:mm, a", Locale.getDefault())
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    private val fullDateTimeFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault())

    /**
     * Scratch dates reused across calls; sharedDate doubles as the lock object, and otherDate is
     * only written while that lock is held.
     */
    private val sharedDate = Date()
    private val otherDate = Date()

    /**
     * Builds a fresh "MMM dd, yyyy" formatter on each call, so only the shared Date needs the
     * lock.
     */
    fun formatDate(dateMillis: Long): String {
        return synchronized(sharedDate) {
            sharedDate.time = dateMillis
            SimpleDateFormat(
                "MMM dd, yyyy",
                Locale.getDefault()
            ).format(sharedDate)
        }
    }

    fun formatTime(dateMillis: Long): String {
        return synchronized(sharedDate) {
            sharedDate.time = dateMillis
            timeFormat.format(sharedDate)
        }
    }

    fun formatFullDateTime(dateMillis: Long): String {
        return synchronized(sharedDate) {
            sharedDate.time = dateMillis
            fullDateTimeFormat.format(sharedDate)
        }
    }

    fun toDays(dateMillis: Long): Int {
        // Integer division counts whole 24-hour blocks since the epoch in UTC, not local calendar
        // days: 90,000,000 ms gives 1.
        return (dateMillis / 1000 / 3600 / 24).toInt()
    }

    fun isSameYear(dateMillis: Long): Boolean {
        return synchronized(sharedDate) {
            sharedDate.time = System.currentTimeMillis()
            otherDate.time = dateMillis
            // Compares the rendered "yyyy" text of now and of the given time, so the result
            // follows the default time zone.
            yearFormat.format(sharedDate) == yearFormat.format(otherDate)
        }
    }

    fun isSameDay(dateMillis: Long): Boolean {
        return synchronized(sharedDate) {
            sharedDate.time = System.currentTimeMillis()
            otherDate.time = dateMillis
            dateFormat.format(sharedDate) == dateFormat.format(otherDate)
        }
    }

    fun isYesterday(dateMillis: Long): Boolean {
        return synchronized(sharedDate) {
            sharedDate.time = System.currentTimeMillis()
            otherDate.time = dateMillis

            val sharedDateTmp = Calendar.getInstance().apply { time = sharedDate }
            val otherDateTmp = Calendar.getInstance().apply { time = otherDate }
            val currentDay = sharedDateTmp.get(Calendar.DAY_OF_MONTH)
            val otherDay = otherDateTmp.get(Calendar.DAY_OF_MONTH)
            // True needs the same yyyy.MM text and a day-of-month difference of exactly 1, e.g.
            // now on the 15th and the other time on the 14th of the same month.
            yearMonthFormat.format(sharedDate) == yearMonthFormat.format(otherDate) && currentDay - otherDay == 1
        }
    }

    fun formatYearMonth(dateMillis: Long): String {
        val date = Date(dateMillis)
        val dateFormat = SimpleDateFormat("yyyy.MM", Locale.getDefault())
        return dateFormat.format(date)
    }

    fun getMillisDaysAgo(nDays: Int): Long {
        // The 1000L literal makes the product Long, so large day counts do not overflow Int; 3
        // days subtracts 259,200,000 ms.
        return System.currentTimeMillis() - nDays * (24 * 60 * 60 * 1000L);
    }

    fun formatDuration(duration: Long): String {
        val durationText: StringBuilder = StringBuilder()
        // -1 marks an unknown duration and is shown as "00:00"; any other value is cut to whole
        // seconds.
        if (duration != -1L) {
            val allSeconds = (duration / 1000).toInt()
            val minutes = allSeconds / 60
            val seconds = allSeconds % 60

            // Pads single digits with a leading zero: 125,000 ms gives 125 s, minutes 2, seconds 5
            // and "02:05"; 100 minutes or more print in full.
            if (minutes >= 0 && minutes < 10) {
                durationText.append("0")
            }
            durationText.append(minutes)
            durationText.append(":")

            if (seconds >= 0 && seconds < 10) {
                durationText.append("0")
            }
            durationText.append(seconds)
        } else {
            durationText.append("00:00")
        }
        return durationText.toString()
    }

    /**
     * Shows only the abbreviated month for times in the current year, and adds the year otherwise.
     */
    fun formatMonthLabel(millis: Long): String {
        var formatter: DateFormat
        synchronized(sharedDate) {
            // isSameYear takes the same lock again and overwrites sharedDate with the current
            // time, so sharedDate must be set to millis only after it returns.
            if (isSameYear(millis)) {
                sharedDate.time = millis
                formatter = SimpleDateFormat("MMM", Locale.getDefault())
                return formatter.format(sharedDate)
            } else {
                sharedDate.time = millis
                formatter = SimpleDateFormat("MMM yyyy", Locale.getDefault())
                return formatter.format(sharedDate)
            }
        }
    }

    /**
     * Like formatYearMonth, builds its own Date and formatter on each call, so it needs no lock.
     */
    fun formatYear(millis: Long): String {
        val date = Date(millis)
        val dateFormat = SimpleDateFormat("yyyy", Locale.getDefault())
        return dateFormat.format(date)
    }
}
