/*
 * Models the detail reply and the values derived from it.
 */
package vhdtv2.vie.io.model.videodetail

import vhdtv2.vie.io.model.history.HistoryEntity
import vhdtv2.vie.io.model.videodetailnormal.VodInfo
import vhdtv2.vie.io.model.videodetailnormal.VodUrlWithPlayer

/**
 * 视频详情，history 是当前用户这个视频的播放历史，没有时为 null
 */
data class VideoDetailModel(
    val vod_info: VodInfo,
    val vod_play_list: List<VodUrlWithPlayer>,
    val history: HistoryEntity?
)

/**
 * Where to resume: the source's index, the episode's index and the watch time. HistoryHelperTest
 * expects these defaults when nothing matches.
 */
data class LastHistoryInfoModel(val sourcePos: Int = 0, val sectionPos: Int = 0, val sectionLastTime: Long = 0)

/**
 * Body of history/sync, which Gson sends with the fields list and userId.
 */
data class SyncOfflineHistoryRequest(val list: List<HistoryEntity>, val userId: Int)
