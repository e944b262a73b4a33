// 替身：应用的登录服务不在这份代码里。signIn 把调用方给的用户交给 UserManager，如同登录成功。
package login

import user.UserInfo
import user.UserManager

object SignIn {

    fun signIn(userId: Int, userName: String) = UserManager.getInstance().setUserInfo(UserInfo(userId, userName))
}
