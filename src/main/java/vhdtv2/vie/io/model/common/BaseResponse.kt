/*
 * Envelope for every server reply; RequestHelper sets code -1 when a request throws.
 */
package vhdtv2.vie.io.model.common

class BaseResponse<T>(val code: Int, val msg: String?, val data: T?) {

    // code 为 1 表示成功
    val isSuccess get() = code == 1
}
