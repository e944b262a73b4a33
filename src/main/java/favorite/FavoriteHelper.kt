/*
 * Refreshes favoriteCount from the server. A failed request keeps the old count, and success with
 * null data sets 0.
 */
package favorite

import api.ApiProvider
import net.RequestHelper

object FavoriteHelper {

    // 服务器上用户收藏的数量
    var favoriteCount = 0

    suspend fun checkFavoriteUpdate() {
        val response = RequestHelper.request { ApiProvider.historyApi().favoriteCount() }
        if (response.isSuccess) {
            favoriteCount = response.data ?: 0
        }
    }
}
