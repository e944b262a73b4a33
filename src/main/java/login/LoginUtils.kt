/*
 * Treats a user as signed in when the id is not 0, which is UserInfo's default.
 */
package login

import I2.AppMode

object LoginUtils {

    fun isLogin() = AppMode.userId() != 0
}
