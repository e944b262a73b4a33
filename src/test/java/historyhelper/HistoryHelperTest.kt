/*
 * Exercises HistoryHelper in both modes. Signed in with a network, it talks to the mock server;
 * with the network removed, it reads and writes the Room table and sends nothing.
 */
package historyhelper

import android.net.ConnectivityManager
import kotlinx.coroutines.runBlocking
import login.SignIn
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import vhdtv2.vie.io.ServerTest
import vhdtv2.vie.io.model.history.HistoryEntity
import vhdtv2.vie.io.model.videodetail.LastHistoryInfoModel
import vhdtv2.vie.io.model.videodetailnormal.VodInfo
import vhdtv2.vie.io.model.videodetailnormal.VodUrl
import vhdtv2.vie.io.model.videodetailnormal.VodUrlWithPlayer

class HistoryHelperTest : ServerTest() {

    /**
     * One source, code hd with index 1, whose episodes e1 and e2 have indexes 0 and 1.
     */
    private val hd = listOf(VodUrlWithPlayer("hd", 1, listOf(VodUrl("e1", 0), VodUrl("e2", 1))))

    /**
     * Saves a play of episode e(section+1) with watch time section*10+10, so save(1, "a", 1)
     * stores e2 at 20.
     */
    private suspend fun save(id: Int, name: String, section: Int, duration: Long = 100) = HistoryHelper
        .saveHistoryOffline(VodInfo(id, name, ""), section, section * 10L + 10, duration, hd[0], "e${section + 1}")

    /**
     * Always asks for vod 1 against the hd source list.
     */
    private fun info(history: HistoryEntity?) = runBlocking { HistoryHelper.initLastHistoryInfo(hd, history, 1) }

    @Test
    fun onlineSignedInUsesServerAndGivenHistory() = runBlocking {
        SignIn.signIn(7, "bob")
        // The table is empty here, and the request list checked below shows this sync sent
        // nothing.
        HistoryHelper.syncOfflineHistory()
        replies["/history/list"] = """[{"vod_id":4}]"""
        assertEquals(4, HistoryHelper.list(2).data!![0].vod_id)
        HistoryHelper.listWithLimit(3)
        HistoryHelper.removeById(4)
        // list(n) asks for page n, listWithLimit(n) for page 1 of size n, and removeById posts the
        // id.
        assertEquals(listOf("/history/list?pg=2", "/history/list?pg=1&limit=3", "/history/delete?id=4"), requests.map { it.path })

        // Builds vod 1's history with watch_time 30, duration 9 and the given episode name, index
        // and source code.
        fun history(section: String, index: Int, code: String = "hd") = HistoryEntity(1, "a", 0, 30, 9, "", section, index, code)
        assertEquals(LastHistoryInfoModel(), info(null))
        // The source code sd is not in the list, so the result is the defaults even though e2
        // exists.
        assertEquals(LastHistoryInfoModel(), info(history("e2", 0, "sd")))
        // hd matches with index 1 and e2 is found at index 1, so the stored section index 0 is not
        // used.
        assertEquals(LastHistoryInfoModel(1, 1, 30), info(history("e2", 0)))
        // e9 is not in the list, so the stored section index 5 is used, together with hd's index
        // 1.
        assertEquals(LastHistoryInfoModel(1, 5, 30), info(history("e9", 5)))
    }

    @Test
    fun offlineUsesTheDatabase() = runBlocking {
        SignIn.signIn(7, "bob")
        // With no active network, AppMode.isOnline is false, which switches HistoryHelper to the
        // local table.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        save(1, "a", 0)
        save(1, "a", 1)
        save(2, "b", 0, 0)
        save(3, "", 0)
        // The second save of vod 1 replaces the first, and neither the zero-duration vod 2 nor the
        // nameless vod 3 is listed, leaving only vod 1 at watch time 20.
        assertEquals(listOf(1 to 20L), HistoryHelper.list(1).data!!.map { it.vod_id to it.watch_time })
        // Offline, a null history falls back to vod 1's stored record: hd index 1, e2 index 1,
        // time 20.
        assertEquals(LastHistoryInfoModel(1, 1, 20), info(null))
        save(4, "d", 0)
        // Newest play first, so a limit of 1 returns the vod 4 just saved.
        assertEquals(listOf(4), HistoryHelper.listWithLimit(1).data!!.map { it.vod_id })
        HistoryHelper.removeById(4)
        assertEquals(listOf(1), HistoryHelper.list(1).data!!.map { it.vod_id })
        // Offline calls must not reach the server at all.
        assertEquals(listOf<String>(), paths())
    }
}
