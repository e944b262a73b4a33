// SuspendLambda、DebugMetadata 和 Result.Failure 是标准库的内部声明
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "INVISIBLE_ABSTRACT_MEMBER_FROM_SUPER_ERROR", "CANNOT_OVERRIDE_INVISIBLE_MEMBER", "NOTHING_TO_OVERRIDE")

package app.modules.videodetail.vm

import api.ApiProvider
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.DebugMetadata
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

// 请求服务器增加视频热度
@DebugMetadata(
    sourceFile = "VideoDetailVm.kt",
    className = "vhdtv2.vie.io.modules.videodetail.vm.VideoDetailVm\$videoHeatAdd\$2",
    lineNumbers = [73],
    methodName = "invokeSuspend"
)
/**
 * Sends one heat increase request for a video with the given params and completes with the server
 * response. It passes itself to videoHeatAdd as the continuation.
 */
internal class VideoHeatAddSuspend(
    private val params: Map<String, String>,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Any?>?, Any?> {
    /**
     * 0 means before the request is sent, and 1 means after this object was handed to
     * videoHeatAdd. Resuming in any other state throws IllegalStateException.
     */
    var label = 0

    /**
     * Starts a new copy with p2 as its completion; p1 is ignored and this instance is not reused.
     */
    override fun invoke(p1: CoroutineScope, p2: Continuation<Any?>?): Any? {
        return VideoHeatAddSuspend(
            params,
            p2
        ).invokeSuspend(Unit)
    }

    /**
     * Only params is carried over; value is unused.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return VideoHeatAddSuspend(params, completion as Continuation<Any?>) as Continuation<Unit>
    }

    override fun invokeSuspend(result: Any?): Any? {
        var result = result
        val coroutineSuspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                // An incoming failure is thrown before the request goes out.
                if (result is Result.Failure) throw result.exception
                // Moved to 1 before the call so that a later resume skips sending the request a
                // second time.
                this.label = 1
                val response = ApiProvider.historyApi().videoHeatAdd(params, this)

                // If the API suspends, the marker is passed up, and the response arrives later
                // through branch 1.
                if (response === coroutineSuspended) {
                    return coroutineSuspended
                }
                // The request finished without suspending, so its response is returned directly.
                result = response
            }

            1 -> {
                // 挂起恢复后先检查结果，再从when下面继续往下走，返回恢复时拿到的结果
                if (result is Result.Failure) throw result.exception
            }

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Returns the response from either path; the value from branch 1 is the resumed result
        // after its failure check.
        return result;
    }

}
