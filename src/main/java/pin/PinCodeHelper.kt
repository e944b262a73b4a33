/*
 * Refreshes hasPinCode from the server. A failed request keeps the old value, and only data equal
 * to true sets it true.
 */
package pin

import api.ApiProvider
import net.RequestHelper

object PinCodeHelper {

    // 用户是否已经设置 PIN 码
    var hasPinCode = false

    suspend fun checkPinCode() {
        val response = RequestHelper.request { ApiProvider.historyApi().checkPinCode() }
        if (response.isSuccess) {
            hasPinCode = response.data == true
        }
    }
}
