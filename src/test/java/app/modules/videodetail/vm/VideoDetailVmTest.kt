/*
 * Checks one initVideoData run end to end against the mock server: the detail is published, a heat
 * request follows the detail request, and the resume position comes from the returned history.
 */
package app.modules.videodetail.vm

import login.SignIn
import org.junit.Assert.*
import org.junit.Test
import vhdtv2.vie.io.ServerTest
import vhdtv2.vie.io.model.videodetail.LastHistoryInfoModel

class VideoDetailVmTest : ServerTest() {

    @Test
    fun initVideoDataFetchesDetailAddsHeatAndPublishesResumePosition() {
        SignIn.signIn(7, "bob")
        // hd is the source with index 1 and e2 is its episode with index 1, so a history with
        // player_code hd, section e2 and watch_time 99 resumes at LastHistoryInfoModel(1, 1, 99).
        replies["/vod/detail"] = """{"vod_info":{"vod_id":5,"vod_name":"a"},"vod_play_list":[
            {"code":"sd","index":0,"source":[]},{"code":"hd","index":1,"source":[{"name":"e1","index":0},{"name":"e2","index":1}]}],
            "history":{"vod_id":5,"watch_time":99,"video_section_name":"e2","player_code":"hd"}}"""
        replies["/vod/heat"] = "1"
        val vm = VideoDetailVm()
        vm.initVideoData(5)
        waitUntil { vm.lastHistoryInfo.value != null }
        assertEquals("a", vm.videoDetail.value!!.vod_info.vod_name)
        assertEquals(LastHistoryInfoModel(1, 1, 99), vm.lastHistoryInfo.value)
        // The exact list shows the order, heat only after a successful detail, and that no other
        // request was sent.
        assertEquals(listOf("/vod/detail?vod_id=5", "/vod/heat?vod_id=5"), requests.map { it.path })
    }
}
