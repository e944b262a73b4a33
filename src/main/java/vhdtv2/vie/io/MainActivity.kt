/*
 * Builds the personal-center screen by hand. Each presenter creates a view holder in
 * main_container, binds it with a null item and adds its view, and its unbind is queued for
 * onDestroy. onCreate also requests the top notice, and every resume posts a user-stats event,
 * after which MainActivityTest expects pin and favorite-count requests.
 */
package vhdtv2.vie.io

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.mine.more.MineMoreListRowPresenter
import app.mine.user.MineUserInfoPresenter
import app.notice.helper.NoticeHelper
import app.notice.helper.openTopNoticeDialog
import event.UserEventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * @describe 启动页：个人中心
 */
class MainActivity : FragmentActivity() {

    /**
     * One unbind action per presenter, collected in onCreate and run in onDestroy.
     */
    private val unbinds = mutableListOf<() -> Unit>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val container: ViewGroup = findViewById(R.id.main_container)
        // This order fixes the child positions: the user row is child 0 and the update row is
        // child 1, which MainActivityTest clicks.
        for (presenter in listOf(MineUserInfoPresenter(), MineMoreListRowPresenter(this))) {
            val holder = presenter.onCreateViewHolder(container)
            presenter.onBindViewHolder(holder, null)
            container.addView(holder.view)
            unbinds += { presenter.onUnbindViewHolder(holder) }
        }
        // Runs in lifecycleScope, so a notice request still pending is cancelled when the activity
        // is destroyed.
        lifecycleScope.launch { NoticeHelper.openTopNoticeDialog(this@MainActivity) }
    }

    override fun onResume() {
        super.onResume()
        // 每次显示都刷新；排进主线程队列，让收集者先订阅
        lifecycleScope.launch(Dispatchers.Main) { UserEventBus.postUserStats() }
    }

    override fun onDestroy() {
        // Presenters are unbound before the activity's own teardown.
        unbinds.forEach { it() }
        super.onDestroy()
    }
}
