/*
 * Fetches the top notice and, when the response succeeds with data, shows it in a TopNoticeDialog
 * only if the given activity is still on top.
 */
package app.notice.helper

import androidx.fragment.app.FragmentActivity
import api.ApiProvider
import com.blankj.utilcode.util.ActivityUtils
import dialog.TopNoticeDialog
import net.RequestHelper

/**
 * Holds a suspend function for [NoticeHelper.openTopNoticeDialog].
 */
suspend fun NoticeHelper.openTopNoticeDialog(activity: FragmentActivity) {
    val baseResponse = RequestHelper.request { ApiProvider.historyApi().fetchTopNotice() }
    if (baseResponse.isSuccess && baseResponse.data != null) {
        val topActivity = ActivityUtils.getTopActivity()
        // Compares class names only, so a different instance of the same activity class on top
        // also passes.
        if (topActivity.componentName.className == activity.componentName.className) {
            TopNoticeDialog(baseResponse.data, activity)
                .show(
                    activity.supportFragmentManager,
                    TopNoticeDialog::class.java.name
                )
        }
    }

}
