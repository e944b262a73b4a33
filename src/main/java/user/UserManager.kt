/*
 * Holds the signed-in user in one process-wide instance, starting as UserInfo() with id 0 and an
 * empty name. Every setUserInfo posts a login event, including ServerTest's reset to UserInfo().
 */
package user

import event.UserEventBus

data class UserInfo(val user_id: Int = 0, val user_name: String = "")

class UserManager private constructor() {

    private var userInfo = UserInfo()

    fun getUserInfo() = userInfo

    // 登录成功后保存用户信息，并发出登录事件
    fun setUserInfo(info: UserInfo) {
        userInfo = info
        UserEventBus.postLogin()
    }

    companion object {
        private val instance = UserManager()

        fun getInstance() = instance
    }
}
