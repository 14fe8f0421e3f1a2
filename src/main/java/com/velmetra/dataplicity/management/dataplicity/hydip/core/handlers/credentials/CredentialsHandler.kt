package com.velmetra.dataplicity.management.dataplicity.hydip.core.handlers.credentials

import android.app.Activity
import android.util.Log
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialRequest
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.CredentialsClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes

/**
 * Told when the credentials service cannot be reached, as when Google Play services are missing.
 */
fun interface CredentialsConnectionCallback {
    fun onFail()
}

interface CredentialsRequestCallback {
    fun onCredentials(login: String?, password: String?)
    fun onFailed(reason: String?)
}

interface CredentialsSaveCallback {
    fun onSuccess()
    fun onFail(reason: String)
}

/**
 * Saved sign-in credentials kept by the Google Play services credentials API. Where Play services
 * are missing or unusable, each call reports through the connection callback and then its own
 * failure callback, and the app goes on without saved credentials. Results arrive on the main
 * thread.
 */
@Suppress("DEPRECATION")
class CredentialsHandler(
    private val activity: Activity,
    private val connectionCallback: CredentialsConnectionCallback
) {

    /**
     * Asks for the saved login and password. Several saved accounts would need the user to pick
     * one in a dialog, which the login screen does not offer, so that case is reported as failed.
     */
    fun getCredentialsAsync(callback: CredentialsRequestCallback) {
        // client() has already called the connection callback; this is the request's own failure.
        val client = client() ?: return callback.onFailed(UNAVAILABLE)
        try {
            val request = CredentialRequest.Builder().setPasswordLoginSupported(true).build()
            client.request(request).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // A successful task without a credential passes null for both values.
                    val credential = task.result?.credential
                    callback.onCredentials(credential?.id, credential?.password)
                } else {
                    // A pick between several accounts fails as a ResolvableApiException, an
                    // ApiException, so its status code name is the reason.
                    callback.onFailed(reason(task.exception))
                }
            }
        } catch (e: Exception) {
            // Catches what request() throws at once; the task's own failures come through the
            // listener.
            callback.onFailed(reason(e))
        }
    }

    /**
     * Stores the login and password, replacing what is kept for the same login. A save that would
     * need the user's confirmation is reported as failed rather than shown.
     */
    fun saveCredentialsAsync(login: String?, password: String?, callback: CredentialsSaveCallback) {
        // Checked before client(), so missing input is never reported as a connection failure.
        if (login.isNullOrEmpty() || password.isNullOrEmpty()) {
            return callback.onFail("no login or password to save")
        }
        val client = client() ?: return callback.onFail(UNAVAILABLE)
        try {
            client.save(Credential.Builder(login).setPassword(password).build()).addOnCompleteListener { task ->
                if (task.isSuccessful) callback.onSuccess() else callback.onFail(reason(task.exception))
            }
        } catch (e: Exception) {
            callback.onFail(reason(e))
        }
    }

    /**
     * Removes saved credentials that were rejected; the outcome is only logged.
     */
    fun deleteCredentials(login: String?, password: String?) {
        if (login.isNullOrEmpty()) return
        val client = client() ?: return
        try {
            // The login and password identify the credential to remove; a success is not reported.
            client.delete(Credential.Builder(login).setPassword(password).build()).addOnFailureListener { e ->
                Log.e(javaClass.name, "deleteCredentials: " + reason(e))
            }
        } catch (e: Exception) {
            Log.e(javaClass.name, "deleteCredentials", e)
        }
    }

    /**
     * Stops saved credentials from signing the user in again by themselves.
     */
    fun signOutAsync() {
        val client = client() ?: return
        try {
            client.disableAutoSignIn().addOnFailureListener { e ->
                Log.e(javaClass.name, "signOutAsync: " + reason(e))
            }
        } catch (e: Exception) {
            Log.e(javaClass.name, "signOutAsync", e)
        }
    }

    private fun client(): CredentialsClient? {
        val client = try {
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS) {
                Credentials.getClient(activity)
            } else null
        } catch (e: Exception) {
            // Thrown, for one, when the manifest lacks the Play services version meta-data.
            Log.e(javaClass.name, "credentials client", e)
            null
        }
        // Each public call goes through here, so the connection callback fires once per call that
        // finds no client.
        if (client == null) connectionCallback.onFail()
        return client
    }

    /**
     * ApiException gives its status code's name; other exceptions give their message or, without
     * one, the class name.
     */
    private fun reason(e: Exception?): String = when (e) {
        is ApiException -> CommonStatusCodes.getStatusCodeString(e.statusCode)
        null -> "unknown error"
        else -> e.message ?: e.javaClass.simpleName
    }

    companion object {
        private const val UNAVAILABLE = "Google Play services are not available"
    }
}
