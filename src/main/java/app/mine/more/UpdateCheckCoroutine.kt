/*
 * Shows loading for the activity, asks UpdateChecker whether an update exists, shows the matching
 * message, then hides loading.
 */
package app.mine.more

import loading.LoadingHelper
import update.UpdateChecker

/**
 * Holds a suspend function for [MineMoreListRowPresenter.updateCheck].
 */
suspend fun MineMoreListRowPresenter.updateCheck() {
    LoadingHelper.showLoading(activity)
    val hasUpdate = UpdateChecker.checkUpdate(activity)
    LoadingHelper.showMessage(if (hasUpdate) "发现新版本" else "您的软件已经是最新版本")
    LoadingHelper.hideLoading()
}
