/*
 * Reports network connectivity and the current user's id, which is 0 while no one is signed in.
 */
package I2

import com.blankj.utilcode.util.NetworkUtils
import user.UserManager

object AppMode {

    // 设备有已连接的网络即为在线
    fun isOnline() = NetworkUtils.isConnected()

    fun userId() = UserManager.getInstance().getUserInfo().user_id
}
