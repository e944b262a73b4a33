/*
 * Base for Robolectric tests that talk to a MockWebServer. Each test gets a new server,
 * ApiProvider pointed at it and an empty history table; afterwards the signed-in user is reset and
 * the server shut down.
 */
package vhdtv2.vie.io

import G2.DatabaseHolder
import android.os.Looper
import api.ApiProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import user.UserInfo
import user.UserManager
import java.util.concurrent.CopyOnWriteArrayList

// MockWebServer replies with the data that replies maps to the path, or fails (code 0)
@RunWith(RobolectricTestRunner::class)
abstract class ServerTest {

    val server = MockWebServer()
    val replies = mutableMapOf<String, String>()
    /**
     * Written from MockWebServer's threads and read on the test thread, so a copy-on-write list is
     * used.
     */
    val requests = CopyOnWriteArrayList<RecordedRequest>()

    @Before
    fun startServer() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests += request
                val data = replies[request.path!!.substringBefore('?')]
                return MockResponse().setBody(if (data == null) """{"code":0}""" else """{"code":1,"data":$data}""")
            }
        }
        server.start()
        // A new URL for each test makes ApiProvider rebuild its HistoryApi.
        ApiProvider.baseUrl = server.url("/").toString()
        // Cleared on an IO thread, because Room rejects this call on the main thread, which is the
        // thread Robolectric runs tests on.
        runBlocking(Dispatchers.IO) { DatabaseHolder.db.clearAllTables() }
    }

    @After
    fun stopServer() {
        // UserManager is a process singleton, so without this reset a signed-in user would carry
        // into the next test; the reset also posts a login event.
        UserManager.getInstance().setUserInfo(UserInfo())
        server.shutdown()
    }

    /**
     * Paths without query strings, for checking which endpoints were called.
     */
    fun paths() = requests.map { it.path!!.substringBefore('?') }

    fun waitUntil(condition: () -> Boolean) {
        // Polls for up to 5 seconds, running queued main-looper work every 10 ms so LiveData
        // updates and main-dispatcher coroutines can proceed.
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Fails the test if the condition still does not hold at the deadline.
        assertTrue(condition())
    }
}
