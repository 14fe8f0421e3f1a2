/*
 * Rewrites every outgoing API request and turns failures into a synthetic response. It reads the
 * auth token, dev mode flag and dev branch from DataStoreRepo, points the request at the dev
 * branch host or at BASE_URL, and appends the token as the auth query parameter. Any exception
 * thrown while doing this or while calling proceed becomes a response with
 * RESPONSE_CODE_DISCONNECTED. A 401 received while a token is stored clears the data store and
 * broadcasts a session-expired event to this app's own package.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.network

import android.content.Intent
import android.util.Log
import com.velmetra.dataplicity.management.dataplicity.hydip.DMApp
import com.velmetra.dataplicity.management.dataplicity.hydip.core.receivers.ActivityReceiver
import com.velmetra.dataplicity.management.dataplicity.hydip.core.receivers.ActivityReceiverCoreDef
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import java.net.HttpURLConnection
import unnamed.DataStoreRepo

class ApiInterceptor: Interceptor {

    companion object {
        const val BASE_URL = "api.service.example"
        const val BASE_URL_DEV = "api-dev.service.example"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var newRequest: Request = chain.request()

        val response = try {
            var authToken: String? = null
            var devMode = false
            var devBranch = ""
            // runBlocking holds the OkHttp calling thread until the three stored values are read,
            // because intercept must return synchronously.
            runBlocking {
                authToken = DataStoreRepo.getAuthToken()
                devMode = DataStoreRepo.getDevMode()
                devBranch = DataStoreRepo.getDevBranch()
            }

            newRequest = newRequest.newBuilder()
                .addHeader("Content-Type", "application/json;")
                .addHeader("Accept", "application/json")
                .url(
                    newRequest.url.newBuilder()
                        .host(if (devMode) devBranch else BASE_URL)
                        .apply {
                            // Without a token no auth parameter is added, but the request is still
                            // sent.
                            authToken?.let { token ->
                                addEncodedQueryParameter("auth", token)
                            }
                        }
                        .build()
                )
                .build()


            chain.proceed(newRequest).apply {
                Log.e(this@ApiInterceptor::class.java.name, "call returned")
            }
        } catch (ioe: Exception) {
            // This catches any Exception, not only I/O ones. If it fires before newRequest is
            // reassigned, the synthetic response carries the original request.
            Response.Builder()
                .code(RESPONSE_CODE_DISCONNECTED)
                .message("Disconnected")
                .request(newRequest)
                .body("Disconnected".toResponseBody("text".toMediaTypeOrNull()))
                .protocol(Protocol.HTTP_1_1)
                .build()
        }

        // The token is read again after the call. With no stored token, a 401 is returned as is,
        // without clearing the store or broadcasting.
        var authToken: String? = null
        runBlocking {
            authToken = DataStoreRepo.getAuthToken()
        }

        if (authToken != null && !response.isSuccessful && response.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
            runBlocking {
                DataStoreRepo.clearDataStore()
                val intent = Intent(ActivityReceiver.ACTION_ACTIVITY)
                intent.setPackage(DMApp.getInstance().packageName)
                intent.putExtra("eventType", ActivityReceiverCoreDef.EVENT_SESSION_EXPIRED)
                DMApp.getInstance().sendBroadcast(intent)
            }
        }

        return response
    }
}
