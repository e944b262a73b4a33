// SuspendLambda、DebugMetadata 和 Result.Failure 是标准库的内部声明
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "INVISIBLE_ABSTRACT_MEMBER_FROM_SUPER_ERROR", "CANNOT_OVERRIDE_INVISIBLE_MEMBER", "NOTHING_TO_OVERRIDE")

package app.modules.videodetail.vm

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.DebugMetadata
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

// initVideoData 中启动的协程体，调用 VideoDetailVm 的加载方法
@DebugMetadata(
    sourceFile = "VideoDetailVm.kt",
    className = "vhdtv2.vie.io.modules.videodetail.vm.VideoDetailVm\$initVideoData\$2\$1",
    lineNumbers = [94],
    methodName = "invokeSuspend"
)
/**
 * Wraps one call to viewModel.loadVideoData. It passes itself as the continuation, so that call
 * can resume it later; the value it completes with is always Unit.
 */
internal class InitVideoDataSuspend(
    private val viewModel: VideoDetailVm,
    completion: Continuation<Any?>?
)  : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Any?>?, Any?> {
    /**
     * 0 means loadVideoData has not been called yet, and 1 means it has been called and may resume
     * this object. Any other value is rejected.
     */
    var label = 0

    /**
     * A new instance is made with p2 as its completion and started right away; the scope p1 is not
     * used.
     */
    override fun invoke(p1: CoroutineScope, p2: Continuation<Any?>?): Any? {
        return InitVideoDataSuspend(
            viewModel,
            p2
        ).invokeSuspend(Unit)
    }
    /**
     * Copies only viewModel into the new instance; value is ignored.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return InitVideoDataSuspend(viewModel, completion as Continuation<Any?>) as Continuation<Unit>
    }

    override fun invokeSuspend(result: Any?): Any? {
        val coroutineSuspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                // On the first run, a failure passed in stops the call before loading starts.
                if (result is Result.Failure) throw result.exception
                // Set first so that a resume from loadVideoData enters branch 1 instead of
                // starting the load again.
                this.label = 1
                //这里调用真正的加载方法
                if (viewModel.loadVideoData(this) === coroutineSuspended) {//label设置完成就直接返回了
                    return coroutineSuspended
                }

            }
            // A resumed load that failed is rethrown here; a successful value is dropped.
            1 -> {
                // 挂起恢复后先检查结果，再从when下面继续往下走
                if (result is Result.Failure) throw result.exception
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Whatever loadVideoData returned, whether at once or after resuming, is discarded, so
        // callers always see Unit.
        return Unit
    }
}
