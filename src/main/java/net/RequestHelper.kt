/*
 * Runs a request block on Dispatchers.IO and returns its result to the caller's dispatcher. Any
 * Exception thrown becomes BaseResponse(-1, its message, null), so callers check isSuccess instead
 * of catching.
 */
package net

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vhdtv2.vie.io.model.common.BaseResponse

object RequestHelper {

    // 在 IO 线程发请求，出错时返回失败的 BaseResponse
    suspend fun <T> request(block: suspend CoroutineScope.() -> BaseResponse<T>): BaseResponse<T> = try {
        withContext(Dispatchers.IO, block)
    } catch (e: Exception) {
        BaseResponse(-1, e.message, null)
    }
}
