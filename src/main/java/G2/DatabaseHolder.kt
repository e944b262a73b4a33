/*
 * Keeps watch history in a Room database with one table, history, one HistoryEntity row per
 * vod_id. DatabaseHolder builds the database once, on first use of db, from Utils.getApp(), so
 * App.onCreate must call Utils.init before any access. The DAO calls block, and Room rejects them
 * on the main thread.
 */
package G2

import androidx.room.Dao
import androidx.room.Database
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.Update
import com.blankj.utilcode.util.Utils
import vhdtv2.vie.io.model.history.HistoryEntity

@Dao
interface HistoryDao {

    @Query("SELECT * FROM history WHERE vod_id = :id")
    fun findById(id: Int): HistoryEntity?

    @Query("SELECT * FROM history ORDER BY play_time DESC")
    fun findAll(): List<HistoryEntity>

    @Query("SELECT * FROM history ORDER BY play_time DESC LIMIT :limit")
    fun findLimit(limit: Int): List<HistoryEntity>

    @Query("SELECT * FROM history WHERE play_time > :time")
    fun findSince(time: Long): List<HistoryEntity>

    @Query("DELETE FROM history WHERE vod_id = :id")
    fun deleteById(id: Int)

    /**
     * Uses Room's default ABORT conflict strategy, so inserting a vod_id that already has a row
     * throws rather than replacing it.
     */
    @Insert
    fun insert(entity: HistoryEntity)

    @Update
    fun update(entity: HistoryEntity)
}

@Database(entities = [HistoryEntity::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun historyDao(): HistoryDao
}

object DatabaseHolder {

    val db by lazy { Room.databaseBuilder(Utils.getApp(), AppDatabase::class.java, "vhdtv2.db").build() }
}
