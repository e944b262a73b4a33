/*
 * Routes watch history either to the server API or to the local database, choosing the server only
 * when the app is online and a user is logged in. Plays saved offline stay in the local table, and
 * syncOfflineHistory later uploads those recorded since a cutoff kept in MMKV under a fixed key.
 * initLastHistoryInfo turns one history row into a source index, an episode index and a resume
 * time by matching the player code and the episode name against the current source list.
 */
package historyhelper

import api.ApiProvider
import G2.DatabaseHolder
import I2.AppMode
import login.LoginUtils
import net.RequestHelper
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vhdtv2.vie.io.model.common.BaseResponse
import vhdtv2.vie.io.model.history.HistoryEntity
import vhdtv2.vie.io.model.videodetail.LastHistoryInfoModel
import vhdtv2.vie.io.model.videodetail.SyncOfflineHistoryRequest
import vhdtv2.vie.io.model.videodetailnormal.VodInfo
import vhdtv2.vie.io.model.videodetailnormal.VodUrlWithPlayer

object HistoryHelper {

    suspend fun syncOfflineHistory() {
        if (AppMode.isOnline() && LoginUtils.isLogin()) {
            // The cutoff defaults to 0, so the first sync passes 0 to loadPlaysSince and every
            // play it returns is uploaded.
            val time = MMKV.defaultMMKV().getLong(
                "last_sync_offline_video_play_time",
                0
            )
            val list = withContext(Dispatchers.IO) { HistoryWriteHelper.loadPlaysSince(time) }
            // With nothing to send, no request is made and the stored cutoff stays as it was.
            if (list.isEmpty()) {
                return
            }
            // The cutoff moves only after a successful response, so a failed upload leaves it
            // unchanged and the same plays are sent again next time. For example, plays at 100 and
            // 250 store 250.
            val response = RequestHelper.request {
                ApiProvider.historyApi().syncOfflineHistory(
                    SyncOfflineHistoryRequest(
                        list,
                        userId = AppMode.userId()
                    )
                )
            }
            // 记下已同步的最后播放时间
            if (response.isSuccess) MMKV.defaultMMKV().putLong("last_sync_offline_video_play_time", list.maxOf { it.play_time })
        }
    }


    suspend fun initLastHistoryInfo(
        playerListData: List<VodUrlWithPlayer>?,
        initHis: HistoryEntity?,
        vodId: Int
    ): LastHistoryInfoModel {
        var history = initHis
        // Online, logged-in callers get initHis as given. Otherwise initHis is ignored, even when
        // it is non-null, and the local row for vodId is used.
        if (!AppMode.isOnline() || !LoginUtils.isLogin()) {
            history =
                withContext(Dispatchers.IO) { DatabaseHolder.db.historyDao().findById(vodId) }
        }
        // 播放源集下标、播放源下标、播放进度
        if (history == null) {
            return LastHistoryInfoModel()
        }
        var sourcePos = 0
        var sectionPos = 0
        var sectionLastTime: Long = 0

        // Once a history exists, playerListData must be non-null, or the !! throws. Only the first
        // matching player is used, and no match returns indices 0, 0 and time 0.
        val playerListFilter = playerListData!!.filter { it.code == history.player_code }
        if (playerListFilter.isNotEmpty()) {
            val playerData = playerListFilter[0]
            sourcePos = playerData.index
            // A matched player with no episodes returns the default model, which also drops the
            // sourcePos just found.
            if (playerData.source.isEmpty()) {
                return LastHistoryInfoModel()
            }
            val sectionList = playerData.source.filter { it.name == history.video_section_name }
            // A name match wins over the stored index. For example, a stored index of 3 with the
            // name E05, now found at index 4, gives 4. An unknown name falls back to 3.
            sectionPos = if (sectionList.isEmpty()) {
                history.video_section_index
            } else {
                sectionList[0].index
            }
            sectionLastTime = history.watch_time
        }
        return LastHistoryInfoModel(sourcePos, sectionPos, sectionLastTime)
    }

    suspend fun list(page: Int): BaseResponse<List<HistoryEntity>> {
        val response: BaseResponse<List<HistoryEntity>> =
            if (AppMode.isOnline() && LoginUtils.isLogin()) {
                // Online, the page goes to the server as the "pg" string. Offline, page is ignored
                // and every local row is returned, wrapped with code 1 and an empty message.
                RequestHelper.request { ApiProvider.historyApi().getHistoryList(mapOf("pg" to "$page")) }
            } else {
                withContext(Dispatchers.IO) {
                    val historyData = DatabaseHolder.db.historyDao().findAll()
                    BaseResponse(
                        code = 1,
                        msg = "",
                        data = historyData
                    )
                }
            }
        return response
    }

    suspend fun listWithLimit(limit: Int): BaseResponse<List<HistoryEntity>> {
        val response: BaseResponse<List<HistoryEntity>> =
            if (AppMode.isOnline() && LoginUtils.isLogin()) {
                // The online request always asks for page 1, so limit alone sets how many rows
                // come back.
                RequestHelper.request { ApiProvider.historyApi().getHistoryList(mapOf("pg" to "1", "limit" to limit.toString())) }
            } else {
                withContext(Dispatchers.IO) {
                    val historyData = DatabaseHolder.db.historyDao().findLimit(limit)
                    BaseResponse(
                        code = 1,
                        msg = "",
                        data = historyData
                    )
                }
            }
        return response
    }

    suspend fun removeById(id: Int) {
        // Offline or guest users lose the local row, others the server's.
        if (!AppMode.isOnline() || !LoginUtils.isLogin()) {
            withContext(Dispatchers.IO) {
                DatabaseHolder.db.historyDao().deleteById(id)
            }
        } else {
            // The response is discarded, so a failed server delete is not reported to the caller.
            RequestHelper.request { ApiProvider.historyApi().deleteHistory(mapOf("id" to "$id")) }
        }
    }

    /**
     * 离线保存播放历史，已有记录时更新
     * @param vodInfo 播放详情
     * @param progress 播放进度
     * @param duration 播放时长
     * @param currentSource 播放源
     * @param videoSectionIndex 播放源集下标
     * @param videoSectionName 播放源集名
     */
    suspend fun saveHistoryOffline(
        vodInfo: VodInfo,
        videoSectionIndex: Int,
        progress: Long,
        duration: Long,
        currentSource: VodUrlWithPlayer,
        videoSectionName: String?
    ) {
        // A zero duration or a missing video name skips saving entirely.
        if (duration == 0L) {
            return
        }
        if (vodInfo.vod_name.isNullOrEmpty()) {
            return
        }
        val historyEntity = HistoryEntity(
            vodInfo.vod_id,
            vodInfo.vod_name,
            System.currentTimeMillis(),
            progress,
            duration,
            vodInfo.vod_pic,
            videoSectionName,
            videoSectionIndex,
            currentSource.code
        )
        withContext(Dispatchers.IO) {
            // Rows are looked up by vod_id, so a video already stored is updated with the new
            // values instead of being inserted a second time.
            val data = DatabaseHolder.db.historyDao().findById(historyEntity.vod_id)
            if (data == null) {
                DatabaseHolder.db.historyDao().insert(historyEntity)
            } else {
                DatabaseHolder.db.historyDao().update(historyEntity)
            }
        }
    }
}
