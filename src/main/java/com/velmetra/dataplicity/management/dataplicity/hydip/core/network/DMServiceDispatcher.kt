/*
 * Builds named RPC requests for the server's auth, company, site, tank, device, alert,
 * push-registration and logout methods, sends them through DMService, and records the outcome on
 * an RPCResponse rather than throwing. Each public suspend method creates a fresh RPCResponse and
 * GenericMessage, sets the method name and parameters, and passes a Gson Type to
 * performRPCNetworkOperation. That method posts the message, then hands a 2xx reply to
 * inflateResultFromEntity and an error reply to resolveRPCJsonError. Callers must inspect error or
 * isValid() on the returned object. One shared instance comes from the companion, and
 * retryingSession is the only state the calls share; downloadFileToLocation is a separate blocking
 * OkHttp GET into a file.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.network

import android.content.Context
import android.content.Intent
import android.util.Log
import com.google.gson.reflect.TypeToken
import com.velmetra.dataplicity.management.dataplicity.hydip.DMApp
import com.velmetra.dataplicity.management.dataplicity.hydip.R
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.ViewUtils
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.Credentials
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages.Alert
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages.Company
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages.Device
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages.DeviceLite
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages.Network
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages.RangedSite
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages.Site
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages.SiteGroup
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages.SiteObjects
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages.Tank
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages.TankGroup
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.messages.UserAccount
import com.velmetra.dataplicity.management.dataplicity.hydip.core.receivers.ActivityReceiver
import com.velmetra.dataplicity.management.dataplicity.hydip.core.receivers.ActivityReceiverCoreDef
import java.io.File
import java.lang.reflect.Type
import java.net.SocketTimeoutException
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.BufferedSink
import okio.buffer
import okio.sink
import org.json.JSONObject
import retrofit2.Response
import unnamed.DataStoreRepo

/**
 * Holds no per-request state, so one instance serves all callers; every public RPC method follows
 * the same build-message, perform, return-response pattern.
 */
class DMServiceDispatcher {
    /**
     * Read in performRPCNetworkOperation: while true, a server error code 1 or 2 no longer marks
     * the message as a retry, so the session-expired check below runs for it. Nothing in this
     * class assigns it.
     */
    protected var retryingSession: Boolean = false

    /**
     * Mutates result in place, and the returned value is the same object. A body can set both
     * error and expectedResponse, since the two checks are independent.
     */
    private fun <T> inflateResultFromEntity(
        response: Response<GenericResult<T>>,
        result: RPCResponse<T>,
        type: Type
    ): RPCResponse<T> {
        // A result that already fails ok() is handed back untouched, so an earlier error is not
        // replaced by anything in the body.
        if (!result.ok()) {
            return result
        }

        // in case there was a protocol error
        if (response.body()?.error != null) {
            val err = response.body()?.error
            // A protocol error with no code defaults to 400; for example
            // {"error":{"message":"bad"}} becomes RPCError(400, "bad").
            result.error = RPCError(err?.code ?: 400, err?.message)
        }

        // do we have a response?
        // round-trip it through JSON to get the expected type
        if (response.body()?.result != null) {
            // Converts whatever object the body holds into the caller's Type by serialising it to
            // JSON and parsing it again, so the response ends up holding, say, a List<Site> rather
            // than a generic structure.
            val json = AbstractMessage.serialize(response.body()?.result)
            result.expectedResponse = AbstractMessage.fromJsonString(json, type)
        }

        return result
    }

    /**
     * Never returns a value: all outcomes, including thrown exceptions, are written onto
     * response.error or response.expectedResponse, so the caller's RPCResponse is the only channel
     * back.
     */
    private suspend fun <T> performRPCNetworkOperation(
        message: GenericMessage,
        response: RPCResponse<T>,
        type: Type
    ) {
        try {
            val httpResponse = DMService.getInstance().postApi(message)
            // A null response from postApi, or the interceptor's disconnected stand-in response, is
            // reported as code 0 with the no-connection text, the same as a thrown exception.
            if (httpResponse == null || httpResponse.code() == RESPONSE_CODE_DISCONNECTED) {
                response.error = RPCError(0, DMApp.instance.getString(R.string.dc_no_connection))
            } else {
                if (httpResponse.isSuccessful) {
                    // A successful HTTP response is parsed for its result; for a non-2xx status the
                    // JSON error body is parsed, falling back to the HTTP status and message.
                    inflateResultFromEntity(httpResponse as Response<GenericResult<T>>, response, type)
                } else {
                    resolveRPCJsonError(httpResponse.errorBody()?.string() ?: "", response)
                    // Fallback when the error body had no "error" object or was not JSON; for
                    // example a 503 with an HTML body yields RPCError(503, the HTTP status
                    // message).
                    if (response.error == null) response.error = RPCError(httpResponse.code(), httpResponse.message())
                }
                var shouldSkipStatusCheck = false
                // Codes 1 and 2 get one pass. The first time a message hits them, it is flagged
                // isRetry and the checks below are skipped. The error itself stays on the response
                // either way.
                if (response.error != null && (response.error?.code == 1 || response.error?.code == 2)
                ) {
                    // first failure of this message: mark it as retried and skip the status check
                    if (!message.isRetry && !retryingSession) {
                        message.isRetry = true
                        shouldSkipStatusCheck = true
                    }
                }
                // check for response errors
                if (!shouldSkipStatusCheck) {
                    // Code 9 broadcasts a session-expired event, limited to this app's own package
                    // by setPackage. It is not sent for a message already flagged isRetry, so a
                    // retried message does not broadcast again.
                    if (response.error != null && response.error?.code == 9 && !message.isRetry
                    ) {
                        val i = Intent(ActivityReceiver.ACTION_ACTIVITY)
                        i.putExtra("eventType", ActivityReceiverCoreDef.EVENT_SESSION_EXPIRED)
                        i.setPackage(DMApp.instance.packageName)
                        DMApp.instance.sendBroadcast(i)
                    } else if (!response.isValid() && response.notModified() && LOG_API_CALLS) {
                        Log.e("", "cache for " + message.method + " " + "NOT MODIFIED")
                    }
                }
            }
            // Reached after both successful and failed HTTP replies, but not when an exception was
            // caught.
            if (LOG_API_CALLS) {
                Log.e("", "wakeful network request used " + response.bytesTransferred + " Bytes")
            }
        } catch (e: SocketTimeoutException) {
            // A timeout is reported as code 1, with the text assembled from two string resources
            // around " 30 ". Because it is set in the catch block, it never goes through the retry
            // or session checks above.
            response.error = RPCError(
                1,
                DMApp.instance.getString(R.string.dc_timeout1) + " 30 " +
                        DMApp.instance.getString(R.string.dc_timeout2)
            )
            Log.e(javaClass.name, "error", e)
        } catch (e: Exception) {
            // Any other exception is reported exactly like a missing connection: code 0 with the
            // no-connection text.
            response.error = RPCError(
                0,
                DMApp.instance.getString(R.string.dc_no_connection)
            )
            Log.e(javaClass.name, "error", e)
        }
    }


    /**
     * Always assigns result.error, and sets it to null when the body is not JSON or has no "error"
     * key; performRPCNetworkOperation relies on that null to apply its HTTP-status fallback. For
     * example {"error":{"code":9,"message":"expired"}} gives RPCError(9, "expired"), a missing
     * code gives 0, and an empty body throws inside the try and yields null.
     */
    private fun <T> resolveRPCJsonError(body: String, result: RPCResponse<T>) {
        var error: RPCError? = null
        try {
            val jraw = JSONObject(body)
            if (jraw.has("error")) {
                val jerr = jraw.getJSONObject("error")
                val msg = if (jerr.has("message")) jerr.getString("message") else null
                val code = if (jerr.has("code")) jerr.getInt("code") else 0
                error = RPCError(code, msg)
            }
        } catch (e: Exception) {
            Log.e(javaClass.name, "error", e)
            // failed to parse
        }
        result.error = error
    }

    /**
     * Sends the same auth.connect_device request as loginForAuthToken but stores nothing locally;
     * the caller receives the raw response.
     */
    suspend fun test(
        username: String?,
        password: String?
    ): RPCResponse<UserAccount> {
        val asyncResult = RPCResponse<UserAccount>()

        val message = GenericMessage()
        message.method = "auth.connect_device"

        // The device token and name are sent together with the user's credentials, so the server
        // links this device to the account.
        val uuid = ViewUtils.getDeviceUUID()
        message.addParam("device_token", uuid)
        message.addParam("device_name", ViewUtils.getDeviceName())
        message.addParam("username", username)
        message.addParam("password", password)
        message.doNotCache = true

        // The anonymous TypeToken subclass keeps the full generic type at runtime; the other
        // methods use the same pattern, which matters most for List<...> and Array<...> results.
        val t = object : TypeToken<UserAccount>() {}.type
        performRPCNetworkOperation(message, asyncResult, t)
        asyncResult.isValid()

        return asyncResult
    }

    /**
     * Blocking call; do not run it on the main thread. Returns false when file is null, the status
     * is not 2xx, or any exception occurs, and true once the body has been written. A null url
     * leaves the request without a URL, which makes build() throw outside the try.
     */
    fun downloadFileToLocation(ctx: Context, url: String?, file: File?): Boolean {
        val request = Request.Builder()
        request.addHeader("Content-Type", "application/json")
        if (url != null) {
            request.url(url)
        }
        request.get()
        val requestObject = request.build()
        try {
            // A new client is built for each download, separate from whatever client DMService
            // uses for RPC calls.
            val client: OkHttpClient = OkHttpClient.Builder().build()
            if (file != null) {
                val response = client.newCall(requestObject).execute()
                // Closing the rejected response releases its connection before returning false.
                if (!response.isSuccessful) {
                    response.close()
                    return false
                }
                // Streams the body straight into the file, replacing any existing contents,
                // without holding the whole download in memory.
                val sink: BufferedSink = file.sink().buffer()
                sink.writeAll(response.body!!.source())
                sink.close()
            } else {
                return false
            }
        } catch (e: Exception) {
            Log.e(javaClass.name, "error", e)
            return false
        }
        return true
    }

    /**
     * Order matters: the account and credentials are saved only after a valid response that also
     * carries a result, so failed logins leave stored data as it was.
     */
    suspend fun loginForAuthToken(
        username: String?,
        password: String?
    ): RPCResponse<UserAccount> {
        val asyncResult = RPCResponse<UserAccount>()

        val message = GenericMessage()
        message.method = "auth.connect_device"

        val uuid = ViewUtils.getDeviceUUID()
        message.addParam("device_token", uuid)
        message.addParam("device_name", ViewUtils.getDeviceName())
        message.addParam("username", username)
        message.addParam("password", password)
        message.doNotCache = true

        val t = object : TypeToken<UserAccount>() {}.type
        performRPCNetworkOperation(message, asyncResult, t)
        if (!asyncResult.isValid()) {
            return asyncResult
        }

        // A reply that passes isValid() but has no result is turned into an error with code 400
        // and a fixed login-failure message.
        if (asyncResult.expectedResponse == null) {
            asyncResult.error = RPCError(400, "Incorrect login or password. Please try again.")
            return asyncResult
        }

        DataStoreRepo.setUserAccount(asyncResult.expectedResponse)
        // The stored credentials keep the username and password as given; the third Credentials
        // field is left null here.
        DataStoreRepo.setCredentials(Credentials(username, password, null))

        return asyncResult
    }

    /**
     * The server's result is parsed as a plain String.
     */
    suspend fun resetPassword(email: String?): RPCResponse<String> {
        val asyncResult = RPCResponse<String>()

        val message = GenericMessage()
        message.method = "auth.reset_password"
        message.addParam("email", email)
        message.doNotCache = true

        val t = object : TypeToken<String>() {}.type
        performRPCNetworkOperation(message, asyncResult, t)

        return asyncResult
    }


    /**
     * Unlike most methods here, this one leaves doNotCache unset.
     */
    suspend fun getCompanies(): RPCResponse<ArrayList<Company>> {
        val asyncResult = RPCResponse<ArrayList<Company>>()

        val message = GenericMessage()
        message.method = "get_companies"
        message.addParam("sessionkey", "")

        val t = object : TypeToken<ArrayList<Company>>() {}.type
        performRPCNetworkOperation(message, asyncResult, t)

        return asyncResult
    }

    /**
     * The "company" parameter is sent as a Long and only when companyKey is non-null, while the
     * sites and tanks methods send company_key as its string text.
     */
    suspend fun getDevicesWithCoords(companyKey: Long?): RPCResponse<List<DeviceLite>> {
        val asyncResult = RPCResponse<List<DeviceLite>>()

        val message = GenericMessage()
        message.method = "get_devices_with_locations"
        message.addParam("sessionkey", "")
        message.doNotCache = true
        if (companyKey != null)
            message.addParam("company", companyKey)

        val t = object : TypeToken<List<DeviceLite>>() {}.type
        performRPCNetworkOperation(message, asyncResult, t)

        return asyncResult
    }

    suspend fun getNetworks(companyKey: Long): RPCResponse<List<Network>> {
        val asyncResult = RPCResponse<List<Network>>()

        val message = GenericMessage()
        message.method = "sites.get_networks"
        // String templates turn the key into text; for example 42L is sent as "42".
        message.addParam("company_key", "$companyKey")
        message.addParam("sessionkey", "")
        message.doNotCache = true

        val t = object : TypeToken<List<Network>>() {}.type
        performRPCNetworkOperation(message, asyncResult, t)

        return asyncResult
    }

    suspend fun getSites(
        companyKey: Long,
        networkKey: String?
    ): RPCResponse<List<Site>> {
        val asyncResult = RPCResponse<List<Site>>()

        val message = GenericMessage()
        message.method = "sites.get_sites"
        message.addParam("company_key", "$companyKey")
        message.addParam("network_key", networkKey)
        message.addParam("sessionkey", "")
        message.doNotCache = true

        val t = object : TypeToken<List<Site>>() {}.type
        performRPCNetworkOperation(message, asyncResult, t)

        return asyncResult
    }

    /**
     * The radius, latitude and longitude parameters are each omitted when null, and otherwise sent
     * as text; for example a latitude of 51.5 becomes "51.5".
     */
    suspend fun getSitesWithCoords(
        companyKey: Long,
        networkKey: String?,
        radius: Number?,
        latitude: Number?,
        longitude: Number?
    ): RPCResponse<List<RangedSite>> {
        val asyncResult = RPCResponse<List<RangedSite>>()

        val message = GenericMessage()
        message.method = "sites.get_sites_in_range"
        message.addParam("company_key", "$companyKey")
        message.addParam("network_key", networkKey)
        radius?.let { message.addParam("radius", "$it") }
        latitude?.let { message.addParam("latitude", "$it") }
        longitude?.let { message.addParam("longitude", "$it") }
        message.addParam("sessionkey", "")
        message.doNotCache = true

        val t = object : TypeToken<List<RangedSite>>() {}.type
        performRPCNetworkOperation(message, asyncResult, t)

        return asyncResult
    }

    suspend fun getSiteGroups(
        companyKey: Long,
        networkKey: String?
    ): RPCResponse<List<SiteGroup>> {
        val asyncResult = RPCResponse<List<SiteGroup>>()

        val message = GenericMessage()
        message.method = "sites.get_site_groups"
        message.addParam("company_key", "$companyKey")
        message.addParam("network_key", networkKey)
        message.addParam("sessionkey", "")
        message.doNotCache = true

        val t = object : TypeToken<List<SiteGroup>>() {}.type
        performRPCNetworkOperation(message, asyncResult, t)

        return asyncResult
    }

    suspend fun getTankGroups(
        companyKey: Long,
        networkKey: String?
    ): RPCResponse<List<TankGroup>> {
        val asyncResult = RPCResponse<List<TankGroup>>()

        val message = GenericMessage()
        message.method = "tanks.get_tank_groups"
        message.addParam("company_key", "$companyKey")
        message.addParam("network_key", networkKey)
        message.addParam("sessionkey", "")
        message.doNotCache = true

        val t = object : TypeToken<List<TankGroup>>() {}.type
        performRPCNetworkOperation(message, asyncResult, t)

        return asyncResult
    }

    suspend fun getTanks(
        companyKey: Long,
        networkKey: String?
    ): RPCResponse<List<Tank>> {
        val asyncResult = RPCResponse<List<Tank>>()

        val message = GenericMessage()
        message.method = "tanks.get_tanks"
        message.addParam("company_key", "$companyKey")
        message.addParam("network_key", networkKey)
        message.addParam("sessionkey", "")
        message.doNotCache = true

        val t = object : TypeToken<List<Tank>>() {}.type
        performRPCNetworkOperation(message, asyncResult, t)

        return asyncResult
    }

    /**
     * Both keys are optional; a null key simply leaves its parameter out of the request.
     */
    suspend fun getSiteObjects(
        companyKey: Long?,
        siteKey: String?
    ): RPCResponse<SiteObjects> {
        val asyncResult = RPCResponse<SiteObjects>()

        val message = GenericMessage()
        message.method = "sites.get_site_objects"
        companyKey?.let { message.addParam("company_key", "$it") }
        siteKey?.let { message.addParam("site_key", it) }
        message.addParam("sessionkey", "")
        message.doNotCache = true

        val t = object : TypeToken<SiteObjects>() {}.type
        performRPCNetworkOperation(message, asyncResult, t)

        return asyncResult
    }

    /**
     * A null tankKey throws at the !! before any request is built. The result is parsed as a
     * nested array of Doubles.
     */
    suspend fun getTankSamples(tankKey: String?): RPCResponse<Array<Array<Double>>> {
        val asyncResult = RPCResponse<Array<Array<Double>>>()

        val message = GenericMessage()
        message.method = "sites.get_tank_samples"
        message.addParam("tank_uid", tankKey!!)
        message.addParam("sessionkey", "")
        message.doNotCache = true

        val t = object : TypeToken<Array<Array<Double>>>() {}.type
        performRPCNetworkOperation(message, asyncResult, t)

        return asyncResult
    }

    /**
     * Either identifier or both may be given; with neither, the request carries only the
     * sessionkey parameter. Like getCompanies, it leaves doNotCache unset.
     */
    suspend fun getDevice(
        deviceKey: Long?,
        barcode: String?
    ): RPCResponse<Device> {
        val asyncResult = RPCResponse<Device>()

        val message = GenericMessage()
        message.method = "get_device"
        if (deviceKey != null)
            message.addParam("device_key", deviceKey)
        if (barcode != null)
            message.addParam("barcode", barcode)
        message.addParam("sessionkey", "")

        val t = object : TypeToken<Device>() {}.type
        performRPCNetworkOperation(message, asyncResult, t)

        return asyncResult
    }

    suspend fun getDeviceWithUid(
        uid: String?
    ): RPCResponse<Device> {
        val asyncResult = RPCResponse<Device>()

        val message = GenericMessage()
        message.method = "get_device_with_uid"
        // A null uid throws here before any network call.
        message.addParam("device_uid", uid!!)
        message.addParam("sessionkey", "")

        val t = object : TypeToken<Device>() {}.type
        performRPCNetworkOperation(message, asyncResult, t)

        return asyncResult
    }

    /**
     * Limit, page and company are each sent only when non-null, so paging is left to the server's
     * defaults when they are absent.
     */
    suspend fun getAlerts(
        limit: Int?,
        page: Int?,
        companyKey: Long?
    ): RPCResponse<List<Alert>> {
        val asyncResult = RPCResponse<List<Alert>>()

        val message = GenericMessage()
        message.method = "get_alerts"
        message.doNotCache = true
        if (limit != null)
            message.addParam("limit", limit)
        if (page != null)
            message.addParam("page", page)
        if (companyKey != null)
            message.addParam("company", companyKey)
        message.addParam("sessionkey", "")

        val t = object : TypeToken<List<Alert>>() {}.type
        performRPCNetworkOperation(message, asyncResult, t)

        return asyncResult
    }

    /**
     * The dismiss flag is sent together with the alert id; a null alertKey throws at the !! before
     * the request is sent.
     */
    suspend fun manageAlert(
        alertKey: Long?,
        dismiss: Boolean
    ): RPCResponse<Boolean> {
        val asyncResult = RPCResponse<Boolean>()

        val message = GenericMessage()
        message.method = "ack_alert"
        message.addParam("dismiss", dismiss)
        message.addParam("alert_id", alertKey!!)
        message.addParam("sessionkey", "")

        val t = object : TypeToken<Boolean>() {}.type
        performRPCNetworkOperation(message, asyncResult, t)

        return asyncResult
    }


    /**
     * A null or empty regId returns at once with error code 10 and makes no network call.
     * Otherwise the id is registered with id_type "firebase".
     */
    suspend fun unifiedRegisterForPushService(regId: String?): RPCResponse<Boolean> {
        val asyncResult = RPCResponse<Boolean>()

        if (regId.isNullOrEmpty()) {
            asyncResult.error = RPCError(10, "Error unregistering device: No registration id.")
            return asyncResult
        }

        val message = GenericMessage()
        message.method = "add_reg_ids"
        message.addParam("reg_id", regId)
        message.addParam("id_type", "firebase")
        message.addParam("sessionkey", "")

        val t = object : TypeToken<Boolean>() {}.type
        performRPCNetworkOperation(message, asyncResult, t)
        // Logs only; a failed registration is left for the caller to notice on the returned
        // response.
        if (asyncResult.isValid()) Log.e("", "GCM registered on the server")

        return asyncResult
    }

    /**
     * Only tells the server; it does not clear the account or credentials that loginForAuthToken
     * stored through DataStoreRepo.
     */
    suspend fun logout(): RPCResponse<Boolean> {
        val asyncResult = RPCResponse<Boolean>()

        val message = GenericMessage()
        message.method = "logout"
        message.addParam("sessionkey", "")

        val t = object : TypeToken<Boolean>() {}.type
        performRPCNetworkOperation(message, asyncResult, t)

        return asyncResult
    }

     companion object {
        @Volatile
        private var _instance: DMServiceDispatcher? = null

        @Synchronized
        fun getInstance(): DMServiceDispatcher {
            if (_instance == null) {
                _instance =
                    DMServiceDispatcher()
            }
            return _instance!!
        }

        val instance: DMServiceDispatcher
            @JvmName("instance") get() = getInstance()
    }
}
