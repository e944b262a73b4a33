/*
 * Renders the user-info row of a Leanback list, switching between logged-in and logged-out view
 * groups and keeping them current from user events. Each bind hides both groups, applies the
 * current login state, then starts two main-thread collectors whose login or stats events refresh
 * the view and launch checkUserStatus or fetchUserStats.
 */
package app.mine.user

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.leanback.widget.Presenter
import event.UserEventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import login.LoginUtils
import user.UserManager
import vhdtv2.vie.io.R
import kotlin.coroutines.CoroutineContext

/**
 * @describe 个人中心-用户信息
 */
class MineUserInfoPresenter : Presenter(), CoroutineScope {

    private var mContext: Context? = null

    /**
     * A SupervisorJob keeps one failing child coroutine from cancelling the collectors and checks
     * started for other view holders.
     */
    private var job: Job = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        if (mContext == null) {
            mContext = parent.context
        }
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.mine_user_info_item, parent, false))
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {
        val holder = viewHolder as ViewHolder
        holder.userLoginGroup.visibility = View.GONE
        holder.userUnloginGroup.visibility = View.GONE
        updateLoginState(holder)

        holder.jobs = listOf(launch {
            UserEventBus.loginFlow().collect {
                updateLoginState(holder)
                // Launched on the presenter scope rather than inside the collector, so this check
                // is not cancelled when unbind cancels the holder's jobs.
                this@MineUserInfoPresenter.launch { checkUserStatus() }
            }
        }, launch {
            UserEventBus.userStatsFlow().collect {
                updateLoginState(holder)
                this@MineUserInfoPresenter.launch { fetchUserStats() }
            }
        })
    }


    /**
     * Stops only the two collectors stored on the holder; checks already launched on the presenter
     * scope keep running.
     */
    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
        (viewHolder as ViewHolder).jobs.forEach { it.cancel() }
    }

    /**
     * 更新登录状态显示
     */
    fun updateLoginState(vh: ViewHolder) {
        // Logged in shows the login group with the stored user name; otherwise only the logged-out
        // group stays visible.
        if (LoginUtils.isLogin()) {
            vh.run {
                userLoginGroup.visibility = View.VISIBLE
                userUnloginGroup.visibility = View.GONE
                userNameText.text = UserManager.getInstance().getUserInfo().user_name
            }
        } else {
            vh.run {
                userUnloginGroup.visibility = View.VISIBLE
                userLoginGroup.visibility = View.GONE
            }
        }
    }

    class ViewHolder(view: View) : Presenter.ViewHolder(view) {
        val userLoginGroup: Group = view.findViewById(R.id.user_info_login_group)
        val userUnloginGroup: Group = view.findViewById(R.id.user_info_unlogin_group)
        /**
         * Replaced on each bind; empty until then, so an unbind before any bind cancels nothing.
         */
        var jobs = listOf<Job>()

        init {
            // the layout is expected to contain the login button
            val loginButton: View = view.findViewById(R.id.login_bt)
        }

        val userNameText: TextView = view.findViewById(R.id.user_info_name)
    }
}
