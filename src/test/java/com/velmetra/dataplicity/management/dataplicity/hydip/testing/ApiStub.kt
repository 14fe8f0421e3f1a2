package com.velmetra.dataplicity.management.dataplicity.hydip.testing

import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.runBlocking
import unnamed.DataStoreRepo

/**
 * Runs the API stand-in (stubs/api, stubs.api.ApiStubServer) in its own process on 127.0.0.1:443
 * and points the app at it. Its pid is kept in a system property, so every Robolectric sandbox of
 * the test JVM sees the same process; the process ends with the JVM. The paths come from
 * surefire's systemPropertyVariables (apiStub.*).
 */
object ApiStub {
    private const val PID = "apiStub.pid"
    private const val TIMEOUT_MS = 20_000L

    /** Starts the stand-in unless something already answers on port 443. */
    fun start() {
        // Anything answering on port 443 counts as running; if this JVM did not start it, no pid
        // is kept and stop() leaves it alone.
        if (answers()) return
        // The stub runs on the same Java runtime as the tests.
        val java = File(System.getProperty("java.home"), "bin/java").path
        val process = ProcessBuilder(
            java, "-cp", property("apiStub.classpath"), "stubs.api.ApiStubServer",
            property("apiStub.data"), property("apiStub.keystore"), property("apiStub.storepass")
        ).redirectErrorStream(true)
            .redirectOutput(ProcessBuilder.Redirect.appendTo(File("target/api-stub.log")))
            .start()
        // The pid is recorded before waiting, so stop() can end a process that is still starting.
        System.setProperty(PID, process.pid().toString())
        // Each start adds its own hook; destroying a process that has already ended does nothing.
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        // The wait also ends if the process dies, so the check below reports the exit rather than
        // a timeout.
        waitUntil { answers() || !process.isAlive }
        check(process.isAlive) { "API stand-in exited; see target/api-stub.log" }
    }

    /** Stops the stand-in this JVM started, and waits until the port is closed. */
    fun stop() {
        // With nothing started by this JVM there is nothing to stop and no port to wait for.
        val pid = System.getProperty(PID) ?: return
        ProcessHandle.of(pid.toLong()).ifPresent { it.destroy(); it.onExit().get() }
        System.clearProperty(PID)
        // Waiting for the port to close keeps the next start() from mistaking the dying process
        // for a running one.
        waitUntil { !answers() }
    }

    /** A fresh stand-in: logins, logouts and alert changes are forgotten. */
    fun restart() {
        stop()
        start()
    }

    /** The app's own dev setting: every call goes to the dev branch host, here localhost. */
    fun useStub() = runBlocking {
        DataStoreRepo.setDevMode(true)
        DataStoreRepo.saveDevBranch("localhost")
    }

    private fun answers(): Boolean = try {
        // A 500 ms connect timeout; any I/O failure means nothing is listening.
        Socket().use { it.connect(InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 500) }
        true
    } catch (e: IOException) {
        false
    }

    private fun waitUntil(condition: () -> Boolean) {
        // Up to 20 s, polled every 100 ms.
        val end = System.currentTimeMillis() + TIMEOUT_MS
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "API stand-in did not start or stop in time" }
            Thread.sleep(100)
        }
    }

    private fun property(name: String): String =
        System.getProperty(name) ?: error("$name is not set (run the tests through Maven)")
}
