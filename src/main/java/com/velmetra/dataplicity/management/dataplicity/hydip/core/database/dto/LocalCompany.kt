/*
 * Room entity for the companies table whose fields Gson can read and write through their exposed,
 * serialized names, and which implements DisplayMessage through name. Instances come from Room,
 * from Gson, or from a network Company message via the secondary constructor or translate. Option
 * flags are copied only when the server's option set is valid. Two instances are equal when their
 * keys match.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.DisplayMessage
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages.Company

@Entity(
    tableName = "companies"
)
class LocalCompany(
    @Expose
    @PrimaryKey
    @SerializedName("key")
    var key: Long = 0,

    @Expose
    @SerializedName("name")
    override var name: String? = null,

    @Expose
    @SerializedName("contact_naame")
    var contactName: String? = null,

    @Expose
    @SerializedName("contact_email")
    var contactEmail: String? = null,

    @Expose
    @SerializedName("contact_phone")
    var contactPhone: String? = null,

    @Expose
    @SerializedName("image_url")
    var imageUrl: String? = null,

    @Expose
    @SerializedName("master")
    var master: Boolean? = null,

    @Expose
    @SerializedName("consider_options")
    var considerOptions: Boolean? = null,

    @Expose
    @SerializedName("option_has_timeline")
    var optionHasTimeline: Boolean? = null,

    @Expose
    @SerializedName("option_is_hydip")
    var optionIsHydip: Boolean? = null,

    @Expose
    @SerializedName("option_has_dashboard")
    var optionHasDashboard: Boolean? = null
) : DisplayMessage {

    /**
     * Starts from the primary constructor's defaults, then copies the message. A missing key
     * becomes 0.
     */
    constructor(message: Company) : this() {
        name = message.name
        key = message.key ?: 0
        contactEmail = message.contactEmail
        contactPhone = message.contactPhone
        contactName = message.contactName
        master = message.masterCompany
        // Options are only taken into account when the server sent a valid set
        if (message.options?.isValid() == true) {
            // considerOptions marks that the three flags came from the server. Otherwise all four
            // stay null.
            considerOptions = true
            optionHasDashboard = message.options!!.dashboard
            optionHasTimeline = message.options!!.timeline
            optionIsHydip = message.options!!.isHydip
        }
        // The message's image path is appended to a fixed base address. When the path is null,
        // imageUrl stays null.
        if (message.imageUrl != null) {
            imageUrl = "https://portal.example" + message.imageUrl
        }
    }

    /**
     * Example: key 7 gives company7.
     */
    val imageFilename: String
        get() = FILENAME_PREFIX + key

    /**
     * Any two companies with the same key are equal, whatever their other fields. Other types fall
     * back to identity comparison.
     */
    override fun equals(other: Any?): Boolean {
        if (other is LocalCompany) {
            return key == other.key
        }
        return super.equals(other)
    }

    companion object {
        const val FILENAME_PREFIX = "company"

        /**
         * A null list yields an empty list. Each Company is mapped in order through the secondary
         * constructor.
         */
        fun translate(externals: List<Company>?): List<LocalCompany> {
            val locals: MutableList<LocalCompany> = ArrayList()
            if (externals != null) {
                for (company: Company in externals) {
                    locals.add(LocalCompany(company))
                }
            }
            return locals
        }
    }
}
