/*
 * Declares the reads and writes Room runs on global_notice and system_message. getAllUsers blocks
 * and returns a list directly. The Observable methods emit again whenever the invalidation tracker
 * reports a write to their table, so the insert, update and delete methods here refresh subscribed
 * lists.
 */
package com.nortarex.app.live.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.nortarex.app.live.bean.points.PointsBean;

import io.reactivex.Observable;

import java.util.List;

@Dao
public interface GlobalMessageDao {

    @Query("SELECT * FROM global_notice")
    List<GlobalMessageBean> getAllUsers();

    @Query("SELECT * FROM global_notice")
    Observable<List<GlobalMessageBean>> loadAllUsers();

    /**
     * In SQLite, LIMIT a,b means offset a and count b, so page is a row offset and not a page
     * number: page 20 with count 10 returns that user's 21st to 30th newest messages.
     */
    @Query("SELECT * FROM global_notice where user_id=:user_id order by msg_time desc limit :page,:count   ")
    Observable<List<GlobalMessageBean>> loadAllUsers(int user_id, int page, int count);

    @Query("SELECT * FROM global_notice  order by msg_time desc limit :page,:count   ")
    Observable<List<GlobalMessageBean>> loadAllUsers(int page, int count);

    @Query("SELECT * FROM global_notice where user_id=:user_id order by msg_time desc limit 1")
    Observable<GlobalMessageBean> loadLastMsg(int user_id);

    /**
     * REPLACE deletes any row with the same primary key before inserting, so re-inserting a known
     * id overwrites that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertUsers(GlobalMessageBean... users);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertUser(GlobalMessageBean users);


    @Delete
    void deleteUsers(GlobalMessageBean... users);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int updateUsers(GlobalMessageBean... users);


    @Query("SELECT * FROM system_message where user_id=:user_id  order by timestamp desc limit :page,:count   ")
    Observable<List<PointsBean>> loadAllSystemMsg(int user_id, int page, int count);

    @Query("SELECT * FROM system_message where user_id=:user_id order by timestamp desc limit 1")
    Observable<PointsBean> loadLastSystemMsg(int user_id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSystemMsg(PointsBean users);

}
