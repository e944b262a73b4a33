// 替身：MMKV 的真库是安卓原生代码，JVM 上加载不了。这里只有应用调用的成员，存在 SharedPreferences 里。
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

class MMKV private constructor(private val prefs: SharedPreferences) {

    fun getLong(key: String, defaultValue: Long) = prefs.getLong(key, defaultValue)

    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    companion object {
        private lateinit var context: Context

        fun initialize(context: Context) {
            // Returns nothing here, while MMKV's initialize returns its root directory path.
            this.context = context.applicationContext
        }

        fun defaultMMKV() = MMKV(context.getSharedPreferences("mmkv_default", Context.MODE_PRIVATE))
    }
}
