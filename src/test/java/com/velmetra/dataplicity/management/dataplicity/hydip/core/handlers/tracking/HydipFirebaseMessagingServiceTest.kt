package com.velmetra.dataplicity.management.dataplicity.hydip.core.handlers.tracking

import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.firebase.messaging.RemoteMessage
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.DMServiceDispatcher
import com.velmetra.dataplicity.management.dataplicity.hydip.testing.ApiStub
import com.velmetra.dataplicity.management.dataplicity.hydip.testing.waitFor
import java.io.File
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.DataStoreRepo

/** Push messages as Firebase hands them to the service; the server is the API stand-in (stubs/api). */
@RunWith(RobolectricTestRunner::class)
class HydipFirebaseMessagingServiceTest {
    private val service = Robolectric.setupService(HydipFirebaseMessagingService::class.java)

    @Test
    fun newTokenIsRegisteredWithTheServerForTheStoredSession() {
        ApiStub.start()
        // Cleared first so nothing from an earlier test is taken as the session.
        runBlocking { DataStoreRepo.clearDataStore() }
        ApiStub.useStub()
        runBlocking {
            val account = DMServiceDispatcher.getInstance().loginForAuthToken("m.keller", "Tide-42-harbor").expectedResponse!!
            // The token from a real login is stored so that the registration runs for this
            // account.
            DataStoreRepo.setAuthToken(account.authToken!!)
        }
        // A random token makes the awaited log line unique to this run, although the log may hold
        // registrations from earlier runs.
        val token = "fcm-" + UUID.randomUUID()

        service.onNewToken(token)

        // the stand-in prints each registration id it takes
        waitFor { File("target/api-stub.log").readText().contains("add_reg_ids: m.keller registered $token") }
    }

    @Test
    fun dataMessageEnqueuesTheNotificationWorker() {
        val app = RuntimeEnvironment.getApplication()
        // as the app's start-up initialiser does, with the default configuration
        WorkManager.initialize(app, Configuration.Builder().build())

        // A data message with an alert id is what the service turns into a worker run.
        service.onMessageReceived(RemoteMessage.Builder("hydip@fcm.googleapis.com").addData("alert", "9007").build())

        // WorkManager tags each request with its worker's class name, so this tag finds exactly
        // this worker's runs; a single run in any of the three states passes.
        val work = WorkManager.getInstance(app)
        // the message enqueues one run of the worker (when it runs is WorkManager's scheduler's call)
        waitFor { work.getWorkInfosByTag(NotificationReceivedWorker::class.java.name).get().map { it.state } in
            listOf(listOf(WorkInfo.State.ENQUEUED), listOf(WorkInfo.State.RUNNING), listOf(WorkInfo.State.SUCCEEDED)) }
    }
}
