/*
 * Declares the Room database over the GlobalMessageBean and PointsBean entities at schema version
 * 5, reached through one DAO.
 */
package com.nortarex.app.live.dao;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.nortarex.app.live.bean.points.PointsBean;

@Database(entities = {GlobalMessageBean.class, PointsBean.class}, version = 5, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract GlobalMessageDao globalMessageDao();
}
