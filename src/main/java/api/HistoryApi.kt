/*
 * Declares the backend endpoints as Retrofit calls whose replies Gson parses into BaseResponse;
 * callers wrap them in RequestHelper.request, so a thrown error becomes a failed response.
 * QueryMap entries become the query string, so mapOf("vod_id" to "5") requests
 * vod/detail?vod_id=5, as VideoDetailVmTest checks.
 */
package api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import vhdtv2.vie.io.model.common.BaseResponse
import vhdtv2.vie.io.model.history.HistoryEntity
import vhdtv2.vie.io.model.notice.NoticeModel
import vhdtv2.vie.io.model.videodetail.SyncOfflineHistoryRequest
import vhdtv2.vie.io.model.videodetail.VideoDetailModel
import kotlin.coroutines.Continuation

/**
 * fetchVideoDetail and videoHeatAdd take a Continuation as their last parameter and return Any?;
 * Retrofit treats such a method as a suspend call, returning the parsed response or suspending.
 */
interface HistoryApi {

    // 这两个由 *Suspend 协程体带着自己的 continuation 调用
    @GET("vod/detail")
    fun fetchVideoDetail(@QueryMap params: Map<String, String>, continuation: Continuation<BaseResponse<VideoDetailModel>>): Any?

    @POST("vod/heat")
    fun videoHeatAdd(@QueryMap params: Map<String, String>, continuation: Continuation<BaseResponse<Int>>): Any?

    @GET("notice/top")
    suspend fun fetchTopNotice(): BaseResponse<NoticeModel>

    /**
     * Gson sends the body as JSON with the fields list and userId.
     */
    @POST("history/sync")
    suspend fun syncOfflineHistory(@Body request: SyncOfflineHistoryRequest): BaseResponse<Any>

    /**
     * The tests show paging sent as pg for the page and limit for its size, e.g.
     * history/list?pg=1&limit=3.
     */
    @GET("history/list")
    suspend fun getHistoryList(@QueryMap params: Map<String, String>): BaseResponse<List<HistoryEntity>>

    @POST("history/delete")
    suspend fun deleteHistory(@QueryMap params: Map<String, String>): BaseResponse<Any>

    @GET("app/version")
    suspend fun latestVersion(): BaseResponse<Int>

    @GET("user/pin")
    suspend fun checkPinCode(): BaseResponse<Boolean>

    @GET("user/favorite/count")
    suspend fun favoriteCount(): BaseResponse<Int>
}
