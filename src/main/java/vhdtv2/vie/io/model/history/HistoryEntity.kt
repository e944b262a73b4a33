/*
 * One stored play per video, keyed by vod_id, so each video keeps a single row. Lists sort by
 * play_time, and watch_time becomes the resume time in LastHistoryInfoModel.
 */
package vhdtv2.vie.io.model.history

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "history")
data class HistoryEntity(
    @PrimaryKey val vod_id: Int,
    val vod_name: String?,
    val play_time: Long,
    val watch_time: Long,
    val duration: Long,
    val vod_pic: String?,
    val video_section_name: String?,
    val video_section_index: Int,
    val player_code: String?
)
