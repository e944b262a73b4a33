package app.mine.user

import favorite.FavoriteHelper
import pin.PinCodeHelper

/**
 * Holds a suspend function for [MineUserInfoPresenter.fetchUserStats].
 */
suspend fun MineUserInfoPresenter.fetchUserStats() {
    // These are the same checks as checkUserStatus, without the offline history sync.
    PinCodeHelper.checkPinCode()
    FavoriteHelper.checkFavoriteUpdate()
}
