package app.notice.helper

/**
 * 公告，见 [openTopNoticeDialog]
 */
object NoticeHelper
