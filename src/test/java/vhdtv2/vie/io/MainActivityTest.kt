/*
 * Drives MainActivity under Robolectric against the mock server, covering the user row across
 * sign-in, the update row's version comparison and the top notice dialog. Requests run on IO
 * threads and their results arrive through the main looper, so each check polls with waitUntil.
 */
package vhdtv2.vie.io

import android.app.ProgressDialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.notice.helper.NoticeHelper
import app.notice.helper.openTopNoticeDialog
import dialog.TopNoticeDialog
import historyhelper.HistoryHelper
import kotlinx.coroutines.runBlocking
import login.SignIn
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import vhdtv2.vie.io.model.videodetailnormal.VodInfo
import vhdtv2.vie.io.model.videodetailnormal.VodUrlWithPlayer

class MainActivityTest : ServerTest() {

    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun userRowFollowsSignInAndRunsTheChecks() {
        // A first activity is created and destroyed so the test can later check that its unbound
        // user row does not follow sign-in.
        val old = Robolectric.buildActivity(MainActivity::class.java).setup()
        val oldName = old.get().findViewById<TextView>(R.id.user_info_name)
        old.destroy()
        val activity = launch()
        // Signed out: the login button is shown and the user name is hidden.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.login_bt).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.user_info_name).visibility)
        // onResume 的刷新事件
        waitUntil { paths().containsAll(listOf("/user/pin", "/user/favorite/count")) }

        // Saved while signed out, so the sync after sign-in must upload it.
        runBlocking { HistoryHelper.saveHistoryOffline(VodInfo(3, "长河", ""), 0, 10, 50, VodUrlWithPlayer("hd", 0, listOf()), "正片") }
        SignIn.signIn(7, "bob")
        // Only requests sent after sign-in carry user-id 7, which ApiProvider's interceptor adds.
        val signedIn = { requests.filter { it.getHeader("user-id") == "7" } }
        waitUntil { signedIn().map { it.path }.containsAll(listOf("/history/sync", "/user/pin", "/user/favorite/count")) }
        assertEquals("bob", activity.findViewById<TextView>(R.id.user_info_name).text)
        // The destroyed activity's name view keeps its empty text.
        assertEquals("", oldName.text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.login_bt).visibility)
        // The sync body must include vod 3, the play saved before sign-in.
        assertTrue(signedIn().first { it.path == "/history/sync" }.body.readUtf8().contains("\"vod_id\":3"))
    }

    @Test
    fun updateCheckComparesVersions() {
        // Child 1 is the update row, added second in onCreate.
        val updateItem = launch().findViewById<ViewGroup>(R.id.main_container).getChildAt(1)
        replies["/app/version"] = "2"
        updateItem.performClick()
        // Server version 2 gives the new-version toast and version 1 gives the up-to-date toast,
        // so the installed versionCode here is 1. By then the loading dialog must already be
        // dismissed.
        waitUntil { ShadowToast.getTextOfLatestToast() == "发现新版本" }
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading is ProgressDialog && !loading.isShowing)
        replies["/app/version"] = "1"
        // Version 1 is not greater than the installed 1, so the up-to-date toast follows.
        updateItem.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "您的软件已经是最新版本" }
    }

    @Test
    fun topNoticeShowsOnlyWhenFetched() {
        // No reply is set, so the mock server answers code 0, and neither onCreate nor the direct
        // call should add the dialog fragment.
        val failed = launch()
        runBlocking { NoticeHelper.openTopNoticeDialog(failed) }
        assertNull(failed.supportFragmentManager.findFragmentByTag(TopNoticeDialog::class.java.name))

        replies["/notice/top"] = """{"title":"公告","content":"周五更新"}"""
        val activity = launch()
        // The dialog fragment is found by using its class name as the tag.
        waitUntil { activity.supportFragmentManager.findFragmentByTag(TopNoticeDialog::class.java.name) != null }
        assertEquals("周五更新", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }
}
