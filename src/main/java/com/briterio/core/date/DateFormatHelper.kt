/*
 * Turns dates into localized text with a shared set of SimpleDateFormat objects, which load builds
 * from string-resource patterns and the app's current language. load must run before any other
 * call, because every formatter is lateinit and throws on first use until it is set. formatTime
 * uses the 12- or 24-hour formatter that matches the device setting read at load. The two String
 * extensions fill curly-brace placeholders in a template with edition titles or formatted dates.
 * All callers share the same formatter objects, and formatTime briefly changes one formatter's
 * time zone.
 */
package com.briterio.core.date

import android.content.Context
import android.icu.text.SimpleDateFormat
import android.icu.util.TimeZone
import android.text.format.DateFormat
import co.novemberfive.android.orm.type.ISO8601Date
import com.briterio.base.CoreApp
import com.briterio.base.R
import com.briterio.edition.model.database.entity.EditionDate
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Helper for localized date formats usable for text replacements
 */
object DateFormatHelper {

    /**
     * Both placeholder methods share these formatters, and a later load call replaces all of them,
     * for example after the app language changes.
     */
    private lateinit var formatDayMonthShort: SimpleDateFormat
    private lateinit var formatDayMonthLong: SimpleDateFormat
    private lateinit var formatDayMonthYearShort: SimpleDateFormat
    private lateinit var formatDayMonthYearLong: SimpleDateFormat
    private lateinit var _formatHourMinute12: SimpleDateFormat
    private lateinit var _formatHourMinute24: SimpleDateFormat

    /**
     * Starts as true, but load overwrites it with the device's clock setting.
     */
    private var is24HourFormat = true
    private var currentYear = -1
    private lateinit var locale: Locale

    /**
     * The getter runs on every access, so it always matches is24HourFormat as load last set it.
     */
    private val formatHourMinute: SimpleDateFormat
        get() {
            return if (is24HourFormat) {
                _formatHourMinute24
            } else {
                _formatHourMinute12
            }
        }

    fun load(context: Context) {
        val langCode = CoreApp.from(context).currentLocale
        // The code is passed to the one-argument Locale constructor, so the formatters get a
        // language but no country.
        locale = Locale(langCode)

        formatDayMonthShort = SimpleDateFormat(context.getString(R.string.date_format_day_month_short), locale)
        formatDayMonthLong = SimpleDateFormat(context.getString(R.string.date_format_day_month_long), locale)

        formatDayMonthYearShort = SimpleDateFormat(context.getString(R.string.date_format_day_month_year_short), locale)
        formatDayMonthYearLong = SimpleDateFormat(context.getString(R.string.date_format_day_month_year_long), locale)

        _formatHourMinute12 = SimpleDateFormat(context.getString(R.string.date_format_hour_minute_12), locale)
        _formatHourMinute24 = SimpleDateFormat(context.getString(R.string.date_format_hour_minute_24), locale)
        // This is read only here, so a later change to the device clock setting takes effect only
        // after load runs again.
        is24HourFormat = DateFormat.is24HourFormat(context)

        currentYear = Calendar.getInstance().get(Calendar.YEAR)
    }

    // FORMATTING
    fun formatTime(date: Date, day: EditionDate? = null): String {
        val timezone = formatHourMinute.timeZone

        // If the day or its time_zone is null, the time is formatted in whatever zone the
        // formatter already has.
        if (day != null && day.time_zone != null) {
            formatHourMinute.timeZone = TimeZone.getTimeZone(day.time_zone)
        }

        val formatted = formatHourMinute.format(date)
        formatHourMinute.timeZone = timezone

        return formatted
    }

    // TEXT REPLACEMENTS
    /**
     * Replaces formattable placeholders with the edition date's matching values:
     *  - {day_title}
     *  - {day_subtitle}
     *  - {day_start_day_month_short}, {day_start_day_month_long}
     *  - {day_start_day_month_year_short}, {day_start_day_month_year_long}
     */
    internal fun String.replaceEditionDatePlaceholders(date: EditionDate): String {
        // A missing or unparsable start_date becomes null instead of throwing, and its
        // placeholders become empty, as a null title does.
        val startDate: Date? = date.start_date?.let {
            try {
                ISO8601Date.ISO8601.toCalendar(it).time
            } catch (e: Exception) {
                null
            }
        }

        return this
            .replace(Regex("\\{day_title\\}")) {
                // The lambda form of replace inserts the returned text literally, so a title that
                // contains $ or \ is not read as a group reference.
                date.title.orEmpty()
            }
            .replace(Regex("\\{day_subtitle\\}")) {
                date.subtitle.orEmpty()
            }
            .replace(Regex("\\{day_start_day_month_short\\}")) {
                // All four start-date placeholders format the same parsed start date, and each one
                // differs only in the pattern that load read from resources.
                startDate?.let(formatDayMonthShort::format).orEmpty()
            }
            .replace(Regex("\\{day_start_day_month_long\\}")) {
                startDate?.let(formatDayMonthLong::format).orEmpty()
            }
            .replace(Regex("\\{day_start_day_month_year_short\\}")) {
                startDate?.let(formatDayMonthYearShort::format).orEmpty()
            }
            .replace(Regex("\\{day_start_day_month_year_long\\}")) {
                startDate?.let(formatDayMonthYearLong::format).orEmpty()
            }
    }

    /**
     * Replaces formattable placeholders with the respective values:
     *  - {card_start_day_month_short}
     *  - {card_start_day_month_long}
     *  - {card_start_day_month_year_short}
     *  - {card_start_day_month_year_long}
     *  - the same variants for notification_sent and performance_start
     *  - {page_start_day_month_short}, {page_start_day_month_year_short}
     */
    internal fun String.replaceFormatDatePlaceholders(date: Date): String {
        // Each replace scans the whole string, so a placeholder is filled every time it appears,
        // and placeholders not listed here stay unchanged. The card, notification_sent,
        // performance_start and page prefixes all format the same date with the same formatters,
        // so the prefix changes only the placeholder's name and never its value.
        return this
            .replace(Regex("\\{card_start_day_month_short\\}")) {
                formatDayMonthShort.format(date)
            }
            .replace(Regex("\\{card_start_day_month_long\\}")) {
                formatDayMonthLong.format(date)
            }
            .replace(Regex("\\{card_start_day_month_year_short\\}")) {
                formatDayMonthYearShort.format(date)
            }
            .replace(Regex("\\{card_start_day_month_year_long\\}")) {
                formatDayMonthYearLong.format(date)
            }
            .replace(Regex("\\{notification_sent_day_month_short\\}")) {
                formatDayMonthShort.format(date)
            }
            .replace(Regex("\\{notification_sent_day_month_long\\}")) {
                formatDayMonthLong.format(date)
            }
            .replace(Regex("\\{notification_sent_day_month_year_short\\}")) {
                formatDayMonthYearShort.format(date)
            }
            .replace(Regex("\\{notification_sent_day_month_year_long\\}")) {
                formatDayMonthYearLong.format(date)
            }
            .replace(Regex("\\{performance_start_day_month_short\\}")) {
                formatDayMonthShort.format(date)
            }
            .replace(Regex("\\{performance_start_day_month_long\\}")) {
                formatDayMonthLong.format(date)
            }
            .replace(Regex("\\{performance_start_day_month_year_short\\}")) {
                formatDayMonthYearShort.format(date)
            }
            .replace(Regex("\\{performance_start_day_month_year_long\\}")) {
                formatDayMonthYearLong.format(date)
            }
            .replace(Regex("\\{page_start_day_month_short\\}")) {
                // The page prefix has only short variants, so {page_start_day_month_long} stays in
                // the text as written.
                formatDayMonthShort.format(date)
            }
            .replace(Regex("\\{page_start_day_month_year_short\\}")) {
                formatDayMonthYearShort.format(date)
            }
    }
}
