/*
 * Shows a server notice as a DialogFragment wrapping an AlertDialog with the notice's title and
 * content and no buttons. The dialog is built on the activity passed in rather than on the
 * fragment's own context.
 */
package dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import vhdtv2.vie.io.model.notice.NoticeModel

/**
 * 顶部公告弹窗
 */
class TopNoticeDialog(private val noticeModel: NoticeModel, private val activity: FragmentActivity) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(activity)
        .setTitle(noticeModel.title)
        .setMessage(noticeModel.content)
        .create()
}
