/*
 * Holds a timeline entry copied from a network Timeline message. Columns names a "timeline" table
 * and its columns, with "_id" as the key. getImageFilename derives an image file name from the
 * entry's id.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto

import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages.Timeline

class LocalTimeline() {

    var id: Long? = null
    var time: String? = null
    var contentType: Int? = null
    var device: String? = null
    var text: String? = null
    var thumbnailUrl: String? = null
    var title: String? = null

    /**
     * The constructor copies every message field except id, which stays null.
     */
    constructor(external: Timeline): this() {
        this.time = external.time
        this.contentType = external.contentType
        this.device = external.device
        this.text = external.text
        this.thumbnailUrl = external.thumbnailUrl
        this.title = external.title
    }

    interface Columns {

        companion object {

            const val TABLE = "timeline"

            const val FIELD_ID = "_id"
            const val FIELD_TIME = "timeline_time"
            const val FIELD_CONTENT_TYPE = "timeline_content_type"
            const val FIELD_DEVICE = "timeline_device"
            const val FIELD_TEXT = "timeline_text"
            const val FIELD_THUMBNAIL_URL = "timeline_thumbnail_url"
            const val FIELD_TITLE = "timeline_title"

        }

    }

    /**
     * With id 42 this gives "timeline_image_42"; with a null id, Kotlin's string template gives
     * "timeline_image_null".
     */
    fun getImageFilename() = "$FILENAME_PREFIX$id"

    companion object {

        const val FILENAME_PREFIX = "timeline_image_"

        /**
         * Produces one entry per message, in input order; an empty list gives an empty result.
         */
        fun translate(externals: List<Timeline>): List<LocalTimeline> {
            return mutableListOf<LocalTimeline>().apply {
                externals.forEach { add(LocalTimeline(it)) }
            }
        }

    }
}
