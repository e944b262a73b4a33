// SuspendLambda、DebugMetadata 和 Result.Failure 是标准库的内部声明
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "INVISIBLE_ABSTRACT_MEMBER_FROM_SUPER_ERROR", "CANNOT_OVERRIDE_INVISIBLE_MEMBER", "NOTHING_TO_OVERRIDE")

package app.modules.videodetail.vm

import api.ApiProvider
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.DebugMetadata
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

// 请求服务器获取视频详细信息
@DebugMetadata(
    sourceFile = "VideoDetailVm.kt",
    className = "vhdtv2.vie.io.modules.videodetail.vm.VideoDetailVm\$initVideoData\$videoDetailRes\$1",
    lineNumbers = [83],
    methodName = "invokeSuspend"
)
/**
 * Fetches video details through a small state machine; params is kept so that every instance built
 * by invoke or create sends the same map to fetchVideoDetail.
 */
internal class FetchVideoDetailSuspend(
    private val params: Map<String, String>,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Any?>?, Any?> {
    /**
     * This is the resume point. 0 means the request has not been sent yet, and 1 means the request
     * is waiting for a response. Any other value makes invokeSuspend throw.
     */
    var label = 0

    /**
     * Builds a fresh instance bound to p2 and runs it at once with Unit, so p1 is unused and this
     * object's label is left untouched.
     */
    override fun invoke(p1: CoroutineScope, p2: Continuation<Any?>?): Any? {
        return FetchVideoDetailSuspend(
            params,
            p2
        ).invokeSuspend(Unit)
    }

    /**
     * value is ignored; only the same params and the given completion carry over to the new
     * instance.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return FetchVideoDetailSuspend(params, completion as Continuation<Any?>) as Continuation<Unit>
    }

    override fun invokeSuspend(result: Any?): Any? {
        var result = result
        val coroutineSuspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                // A failure handed in before the first step is rethrown, so no request is sent.
                if (result is Result.Failure) throw result.exception
                // The label must change before the call, because the call may later resume this
                // object and that resume has to land in branch 1.
                this.label = 1
                val fetchVideoDetail =
                    ApiProvider.historyApi().fetchVideoDetail(params,this)

                // The suspend marker means the response will come back through a second
                // invokeSuspend call with the result.
                if (fetchVideoDetail === coroutineSuspended) {
                    return coroutineSuspended
                }
                result = fetchVideoDetail
            }
            // When the call resumes, result holds the response: a failure is rethrown, anything
            // else is returned unchanged below.
            1 -> {
                // 挂起恢复后先检查结果，再从when下面继续往下走，返回恢复时拿到的结果
                if (result is Result.Failure) throw result.exception
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return result;
    }
}
