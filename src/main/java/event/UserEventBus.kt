/*
 * Broadcasts two payload-free signals, login and user-stats refresh, through shared flows with no
 * replay, so only collectors already subscribed when an event is posted receive it.
 */
package event

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * 用户相关事件：登录、刷新用户数据
 */
object UserEventBus {

    // 收集慢的不挡住新事件
    private val login = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val userStats = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    fun loginFlow(): SharedFlow<Unit> = login

    fun userStatsFlow(): SharedFlow<Unit> = userStats

    /**
     * With one extra buffer slot and DROP_OLDEST, tryEmit always returns true; when no one is
     * collecting, the event is lost.
     */
    fun postLogin() = login.tryEmit(Unit)

    fun postUserStats() = userStats.tryEmit(Unit)
}
