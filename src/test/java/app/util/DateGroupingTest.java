/*
 * Checks MediaObject's timeline labels and ordering, and DateUtils' duration and day helpers. The
 * items have only their date taken set.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvaro.photos.gallery.data.bean.MediaObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The labels the gallery timeline groups its items by, from MediaObject over DateUtils. */
@RunWith(RobolectricTestRunner.class)
public class DateGroupingTest {

    /**
     * Clearing first leaves no seconds or milliseconds from the current time, so the instant is
     * exactly noon local time on that day. The month is Calendar's zero-based constant.
     */
    private static MediaObject takenAt(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, 12, 0);
        MediaObject item = new MediaObject() { };
        item.setDateTaken(calendar.getTimeInMillis());
        return item;
    }

    @Test
    public void groupsByYearMonthAndDay() {
        MediaObject item = takenAt(2021, Calendar.JUNE, 15);
        // formatDate's argument picks the grouping: 0 gives the year, 1 the month and 2 the day.
        assertEquals("2021", item.formatDate(0));
        assertEquals("Jun 2021", item.formatDate(1));
        assertEquals("Jun 15, 2021", item.formatDate(2));
        assertEquals("2021.06", item.getTimeText());
    }

    @Test
    public void monthLabelLeavesOutTheCurrentYear() {
        // The current year is left off the month label, so March of this year reads only "Mar".
        MediaObject item = takenAt(Calendar.getInstance().get(Calendar.YEAR), Calendar.MARCH, 3);
        assertEquals("Mar", item.formatDate(1));
    }

    @Test
    public void ordersByDateTaken() {
        assertTrue(takenAt(2020, Calendar.JANUARY, 1).compareTo(takenAt(2021, Calendar.JANUARY, 1)) < 0);
        assertTrue(takenAt(2021, Calendar.JANUARY, 2).compareTo(takenAt(2021, Calendar.JANUARY, 1)) > 0);
    }

    @Test
    public void formatsDurationsAndDays() {
        // 75,500 ms is 75 whole seconds, shown as 01:15 with the half second dropped. A negative
        // length shows as 00:00. 90,000,000 ms is 25 hours, which counts as 1 whole day.
        assertEquals("01:15", DateUtils.INSTANCE.formatDuration(75_500));
        assertEquals("00:00", DateUtils.INSTANCE.formatDuration(-1));
        assertEquals(1, DateUtils.INSTANCE.toDays(90_000_000L));
    }
}
