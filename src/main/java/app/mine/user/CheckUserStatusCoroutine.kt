package app.mine.user

import favorite.FavoriteHelper
import historyhelper.HistoryHelper
import pin.PinCodeHelper

/**
 * Holds a suspend function for [MineUserInfoPresenter.checkUserStatus].
 */
suspend fun MineUserInfoPresenter.checkUserStatus() {

    // 同步离线时播放记录
    HistoryHelper.syncOfflineHistory()

    //查询用户是否已经设置PIN码
    PinCodeHelper.checkPinCode()

    //查询用户的收藏列表是否数量更新
    FavoriteHelper.checkFavoriteUpdate()
}
