/*
 * Initializes Utils and MMKV at process start; DatabaseHolder and the toasts depend on
 * Utils.getApp().
 */
package vhdtv2.vie.io

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.tencent.mmkv.MMKV

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        MMKV.initialize(this)
    }
}
