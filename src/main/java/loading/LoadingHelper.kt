/*
 * Holds one shared progress dialog reference and shows toasts through the application context.
 * hideLoading dismisses the dialog that showLoading opened last and clears the reference, so a
 * second call does nothing.
 */
package loading

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast
import com.blankj.utilcode.util.Utils

object LoadingHelper {

    private var dialog: ProgressDialog? = null

    fun showLoading(activity: Activity) {
        dialog = ProgressDialog.show(activity, null, "加载中…")
    }

    fun showMessage(text: String) = Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show()

    fun hideLoading() {
        dialog?.dismiss()
        dialog = null
    }
}
