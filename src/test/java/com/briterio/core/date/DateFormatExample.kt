/*
 * Prints the current time for New York and Tokyo, then a template filled from an edition day and
 * the current date, so a reader can check them by eye; it asserts nothing.
 */
package com.briterio.core.date

import com.briterio.edition.model.database.entity.EditionDate
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

/**
 * README's example, run on its own: mvn -B -q test -Dtest=DateFormatExample
 */
@RunWith(RobolectricTestRunner::class)
class DateFormatExample {

    @Test
    fun run() {
        // load runs before any formatting, as in every DateFormatHelperTest case.
        DateFormatHelper.load(RuntimeEnvironment.getApplication())
        val now = Date()
        println("New York: " + DateFormatHelper.formatTime(now, EditionDate(time_zone = "America/New_York")))
        println("Tokyo: " + DateFormatHelper.formatTime(now, EditionDate(time_zone = "Asia/Tokyo")))
        val day = EditionDate(title = "Opening night", start_date = "2024-06-10T20:00:00+02:00")
        with(DateFormatHelper) {
            // Day placeholders are filled first from day, then format placeholders from now.
            println("{day_title} on {day_start_day_month_long}, sent {notification_sent_day_month_year_long}".replaceEditionDatePlaceholders(day).replaceFormatDatePlaceholders(now))
        }
    }
}
