/*
 * Notice text shown by TopNoticeDialog; either field may be null.
 */
package vhdtv2.vie.io.model.notice

data class NoticeModel(val title: String?, val content: String?)
