/*
 * Company record parsed by Gson, with identity, contact details, an image URL and nested feature
 * options (CompanyOptions); any missing key stays null.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages

import com.google.gson.annotations.SerializedName

class Company {
    @SerializedName("key")
    var key: Long? = null
        private set
    @SerializedName("name")
    var name: String? = null
        private set
    @SerializedName("contact_name")
    var contactName: String? = null
        private set
    @SerializedName("contact_email")
    var contactEmail: String? = null
        private set
    @SerializedName("contact_phone")
    var contactPhone: String? = null
        private set
    @SerializedName("image_url")
    var imageUrl: String? = null
        private set

    /**
     * Unlike the other fields, this one has a public setter, so callers can change it after
     * parsing.
     */
    @SerializedName("master_company")
    var masterCompany: Boolean? = null

    @SerializedName("company_options")
    var options: CompanyOptions? = null
        private set
}
