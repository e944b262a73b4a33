/*
 * Fetches the latest versionCode and compares it with the installed one. A server value of 2
 * against an installed 1 gives true; a failed request, or null data read as 0, gives false.
 */
package update

import android.app.Activity
import api.ApiProvider
import net.RequestHelper

object UpdateChecker {

    /**
     * 服务器上的最新 versionCode 比安装的大，即有新版本
     */
    suspend fun checkUpdate(activity: Activity): Boolean {
        val response = RequestHelper.request { ApiProvider.historyApi().latestVersion() }
        val versionCode = activity.packageManager.getPackageInfo(activity.packageName, 0).versionCode
        return response.isSuccess && (response.data ?: 0) > versionCode
    }
}
