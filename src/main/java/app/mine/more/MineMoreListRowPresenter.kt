/*
 * Presents the personal-center row that checks for updates. It inflates mine_more_item, and
 * binding sets a click listener that runs updateCheck in the activity's lifecycleScope, so a
 * running check stops when the activity is destroyed. MainActivityTest expects a click to show and
 * then hide a ProgressDialog and to toast the result.
 */
package app.mine.more

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.leanback.widget.Presenter
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import vhdtv2.vie.io.R

/**
 * @describe 个人中心-更多
 */
class MineMoreListRowPresenter(val activity: FragmentActivity) : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.mine_more_item, parent, false))

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        // 检查更新
        viewHolder.view.setOnClickListener { activity.lifecycleScope.launch { updateCheck() } }
    }

    /**
     * Does nothing, so the click listener stays attached to the view.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
    }
}
