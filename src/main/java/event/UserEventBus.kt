package event

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * 用户相关事件：登录、刷新用户数据
 */
object UserEventBus {

    private val login = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    private val userStats = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    fun loginFlow(): SharedFlow<Unit> = login

    fun userStatsFlow(): SharedFlow<Unit> = userStats

    fun postLogin() = login.tryEmit(Unit)

    fun postUserStats() = userStats.tryEmit(Unit)
}
