/*
 * Loads one video's detail-page state. initVideoData fetches the detail and, only if that
 * succeeds, publishes it, sends a heat increment for the same vod_id, and then launches
 * InitVideoDataSuspend, after which loadVideoData fills lastHistoryInfo. The resume position is
 * computed from the detail already stored in videoDetail, so it must come after the detail is set.
 */
package app.modules.videodetail.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import historyhelper.HistoryHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.RequestHelper
import vhdtv2.vie.io.model.common.BaseResponse
import vhdtv2.vie.io.model.videodetail.LastHistoryInfoModel
import vhdtv2.vie.io.model.videodetail.VideoDetailModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * @describe 视频详情：详情、热度、上次播放位置
 */
class VideoDetailVm : ViewModel() {

    /**
     * Set from viewModelScope's main-thread context; RequestHelper returns there after its IO
     * work.
     */
    val videoDetail = MutableLiveData<VideoDetailModel>()
    val lastHistoryInfo = MutableLiveData<LastHistoryInfoModel>()
    /**
     * Kept so loadVideoData can pass it on; each initVideoData call overwrites it.
     */
    private var vodId = 0

    fun initVideoData(vodId: Int) {
        this.vodId = vodId
        // For vodId 5 both the detail request and the heat request go out with ?vod_id=5.
        val params = mapOf("vod_id" to "$vodId")
        viewModelScope.launch {
            val videoDetailRes = RequestHelper.request(
                FetchVideoDetailSuspend(params, null) as suspend CoroutineScope.() -> BaseResponse<VideoDetailModel>
            )
            // A failed response, including code -1 from a thrown error, publishes nothing and
            // skips both the heat request and the history step.
            if (!videoDetailRes.isSuccess) {
                return@launch
            }
            videoDetail.value = videoDetailRes.data
            // The heat result is ignored, but it is awaited, so the history step starts only after
            // the heat request finishes.
            videoHeatAdd(params)
            // A child of the outer launch, so it is cancelled along with viewModelScope.
            launch(block = InitVideoDataSuspend(this@VideoDetailVm, null) as suspend CoroutineScope.() -> Unit)
        }
    }

    private suspend fun videoHeatAdd(params: Map<String, String>) =
        RequestHelper.request(VideoHeatAddSuspend(params, null) as suspend CoroutineScope.() -> BaseResponse<Int>)

    // 由 InitVideoDataSuspend 调用：读取上次播放的位置
    fun loadVideoData(continuation: Continuation<Unit>): Any? = suspend {
        val detail = videoDetail.value
        // A missing detail passes nulls. With VideoDetailVmTest's data, this gives
        // LastHistoryInfoModel(1, 1, 99).
        lastHistoryInfo.value = HistoryHelper.initLastHistoryInfo(detail?.vod_play_list, detail?.history, vodId)
    }.startCoroutineUninterceptedOrReturn(continuation)
}
