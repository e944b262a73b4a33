/*
 * Reads stored plays whose play_time is strictly after time. This is a blocking Room query that
 * must run off the main thread.
 */
package historyhelper

import G2.DatabaseHolder

object HistoryWriteHelper {

    // time 之后播放的记录，即上次同步后离线播放的
    fun loadPlaysSince(time: Long) = DatabaseHolder.db.historyDao().findSince(time)
}
