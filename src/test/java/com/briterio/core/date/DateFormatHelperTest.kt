/*
 * Robolectric tests of DateFormatHelper: load reads the app language and the system 12/24-hour
 * setting and rebuilds when called again; formatTime applies an EditionDate's time_zone to that
 * call only; two String extensions fill day_ placeholders from an EditionDate and named date kinds
 * from a Date.
 */
package com.briterio.core.date

import android.provider.Settings
import com.briterio.edition.model.database.entity.EditionDate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.time.Instant
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class DateFormatHelperTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * 13:05 UTC, which is 22:05 in Asia/Tokyo (UTC+9) below.
     */
    private val date = Date.from(Instant.parse("2024-06-10T13:05:00Z"))

    private fun load(clock: String? = null) {
        // A non-null clock is written to TIME_12_24 before load so the helper picks it up; null
        // keeps whatever was set.
        clock?.let { Settings.System.putString(context.contentResolver, Settings.System.TIME_12_24, it) }
        DateFormatHelper.load(context)
    }

    @Test
    @Config(qualifiers = "fr")
    fun loadTakesTheAppLanguage() {
        load()
        with(DateFormatHelper) {
            // The fr qualifier makes the app language French, so the long month reads juin.
            assertEquals("10 juin 2024", "{card_start_day_month_year_long}".replaceFormatDatePlaceholders(date))
        }
    }

    @Test
    fun loadTakesTheClockSettingAndLoadingAgainRebuilds() {
        val utc = EditionDate(time_zone = "UTC")
        load("12")
        assertEquals("1:05 PM", DateFormatHelper.formatTime(date, utc))
        load("24")
        // Same date and zone give other output, so load re-reads the setting instead of keeping
        // its first formatters.
        assertEquals("13:05", DateFormatHelper.formatTime(date, utc))
    }

    @Test
    fun formatTimeUsesTheDayZoneAndRestoresTheFormatterZone() {
        load("24")
        val before = DateFormatHelper.formatTime(date)
        assertEquals("22:05", DateFormatHelper.formatTime(date, EditionDate(time_zone = "Asia/Tokyo")))
        // Formatting without a day still gives the default-zone text, so the Tokyo zone was not
        // left on the formatter.
        assertEquals(before, DateFormatHelper.formatTime(date))
        assertEquals(before, DateFormatHelper.formatTime(date, EditionDate()))
    }

    @Test
    fun editionPlaceholdersFillEveryOccurrenceLiterallyAndNullsAsEmpty() {
        load()
        val day = EditionDate(title = "Pass \$1", subtitle = null)
        with(DateFormatHelper) {
            // $1 comes out literally rather than as a group reference, the title is filled at both
            // places, and the null subtitle gives empty text.
            assertEquals("Pass \$1 () Pass \$1", "{day_title} ({day_subtitle}) {day_title}".replaceEditionDatePlaceholders(day))
        }
    }

    @Test
    fun formatPlaceholdersFillAllKinds() {
        load()
        val text = listOf("card_start", "notification_sent", "performance_start").joinToString(" ") {
            "{${it}_day_month_short} {${it}_day_month_long} {${it}_day_month_year_short} {${it}_day_month_year_long}"
        } + " {page_start_day_month_short} {page_start_day_month_year_short} {card_start_day_month_short}"
        val expected = List(3) { "10 Jun 10 June 10 Jun 2024 10 June 2024" }.joinToString(" ") + " 10 Jun 10 Jun 2024 10 Jun"
        with(DateFormatHelper) {
            assertEquals(expected, text.replaceFormatDatePlaceholders(date))
        }
    }

    @Test
    fun dayStartPlaceholdersFormatAValidStartDateAndLeaveAnUnparsableOneEmpty() {
        load()
        val text = "{day_start_day_month_short}|{day_start_day_month_long}|{day_start_day_month_year_short}|{day_start_day_month_year_long}"
        with(DateFormatHelper) {
            assertEquals("10 Jun|10 June|10 Jun 2024|10 June 2024",
                text.replaceEditionDatePlaceholders(EditionDate(start_date = "2024-06-10T12:00:00+02:00")))
            // Text that does not parse as ISO 8601 leaves all four placeholders empty instead of
            // throwing.
            assertEquals("|||", text.replaceEditionDatePlaceholders(EditionDate(start_date = "10 June")))
        }
    }
}
