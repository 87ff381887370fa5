// Stand-in for the ORM library's ISO8601Date type, which no registry serves: only what the app calls.
package co.novemberfive.android.orm.type

import java.time.OffsetDateTime
import java.util.Calendar
import java.util.GregorianCalendar

class ISO8601Date {

    object ISO8601 {
        /**
         * Parses an ISO 8601 date-time with its offset; throws on text it cannot parse.
         */
        fun toCalendar(text: String): Calendar = GregorianCalendar.from(OffsetDateTime.parse(text).toZonedDateTime())
    }
}
