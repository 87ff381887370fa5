package com.briterio.edition.model.database.entity

/**
 * A day of an edition; start_date is ISO 8601 text and time_zone a zone id.
 */
data class EditionDate(
    var title: String? = null,
    var subtitle: String? = null,
    var start_date: String? = null,
    var time_zone: String? = null,
)
