package login

import user.UserManager

object LoginUtils {

    fun isLogin() = UserManager.getInstance().getUserInfo().user_id != 0
}
