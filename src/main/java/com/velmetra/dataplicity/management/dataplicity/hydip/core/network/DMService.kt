/*
 * Declares a single endpoint, a POST to the root path that carries a GenericMessage and returns a
 * GenericResult, and builds one shared Retrofit implementation of it. getInstance lazily calls
 * create, which wires a logging interceptor and ApiInterceptor into an OkHttp client and a Gson
 * converter into Retrofit. getAppUseragent separately builds a User-Agent string from the app
 * version, the Android release and the SDK level.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.network

import android.os.Build
import android.util.Log
import com.velmetra.dataplicity.management.dataplicity.hydip.DMApp
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.ViewUtils
import java.lang.reflect.Field
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Primary API service.
 */
interface DMService {

    // define all endpoints here
    @POST("/")
    suspend fun postApi(
        @Body message: GenericMessage
    ): Response<GenericResult<Any>?>

    companion object {
        private const val BASE_URL = "https://api.service.example"
        const val HEADER_USER_AGENT = "User-Agent"
        const val HEADER_X_USER = "X-Dataplicity-User"

        private lateinit var client: OkHttpClient

        @Volatile private var instance: DMService? = null

        private fun create(): DMService {
            // the auth token travels as a query parameter, so keep it out of the log
            val logger = HttpLoggingInterceptor { Log.d("DMAPI", it.replace(Regex("auth=[^&\\s]*"), "auth=***")) }
            // BASIC logs only the request and response lines. The response line shows the URL as
            // rewritten by ApiInterceptor, which is why auth is masked.
            logger.level = HttpLoggingInterceptor.Level.BASIC

            // Order matters here: the logger runs first, so its request line shows the URL before
            // ApiInterceptor changes the host and adds auth.
            client = OkHttpClient.Builder()
                .addInterceptor(logger)
                .addInterceptor(ApiInterceptor())
                .build()

            // ApiInterceptor replaces this base host on every request.
            return Retrofit.Builder()
                .baseUrl(BASE_URL.toHttpUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(DMService::class.java)
        }

        fun getInstance(): DMService {
            // Every call takes the lock, so at most one instance is ever created.
            synchronized(this) {
                if (instance == null) {
                    instance = create()
                }
                return instance as DMService
            }
        }

        // Returns an empty string when DMApp.getInstance() yields null.
        fun getAppUseragent(): String {
            var userAgent = ""
            DMApp.getInstance()?.let { app ->
                val agent = StringBuilder()
                agent.append("Hydip DM/" + ViewUtils.getFormattedVersion(app)
                        + " Android/" + Build.VERSION.RELEASE)
                // append the SDK level of this device
                val fields: Array<Field> = Build.VERSION_CODES::class.java.getFields()
                for (field in fields) {
                    val fieldName = field.getName()
                    var fieldValue = -1
                    try {
                        // Static fields ignore the instance argument, so any object works here. A
                        // field that fails to read keeps -1, which never matches.
                        fieldValue = field.getInt(Any())
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                    } catch (e: IllegalAccessException) {
                        e.printStackTrace()
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    }
                    // Appends once per matching field, with no space before it; for example,
                    // SDK_INT 33 appends "(sdk=33)" directly after the release.
                    if (fieldValue == Build.VERSION.SDK_INT) {
                        agent.append("(sdk=").append(fieldValue).append(")")
                    }
                }
                userAgent = agent.toString()
            }

            return userAgent
        }
    }
}
