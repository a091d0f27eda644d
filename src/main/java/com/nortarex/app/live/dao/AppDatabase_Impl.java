/*
 * Implements AppDatabase for Room by building the SQLite open helper and handing out one shared
 * DAO. RoomOpenHelper drives the delegate below: it calls createAllTables on a new file,
 * validateMigration after migrations to compare the live schema with the expected one, and onOpen
 * on every open. The invalidation tracker set up in onOpen watches both tables, so the DAO's
 * observable queries can react to writes.
 */
package com.nortarex.app.live.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile so that the unlocked read in globalMessageDao sees a fully built object published by
  // another thread.
  private volatile GlobalMessageDao _globalMessageDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 5 here must match version = 5 on AppDatabase, and the first trailing string must match
    // the hash that createAllTables writes into room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `global_notice` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `msg_time` INTEGER NOT NULL, `msg` TEXT, `user_id` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `system_message` (`credit_count` INTEGER NOT NULL, `point_balance` REAL NOT NULL, `msg` TEXT, `status` TEXT, `transaction_id` TEXT, `money` INTEGER NOT NULL, `credit_balance` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `medal_text` TEXT, `days_expired` INTEGER NOT NULL, `expired_at` TEXT, `need_pop` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `type` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single hash row, so running this again after a destructive
        // rebuild overwrites the old hash instead of failing.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"1220c2b744954b2c2914437dc6d35ecc\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; room_master_table survives, and its hash row is
        // rewritten when createAllTables runs again.
        _db.execSQL("DROP TABLE IF EXISTS `global_notice`");
        _db.execSQL("DROP TABLE IF EXISTS `system_message`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Assigned before the tracker setup and the callbacks, so both run against the connection
        // that was just opened.
        mDatabase = _db;
        // Without this, writes to the tracked tables would not make observable queries emit again.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // In each Column, the last argument is the primary-key position and the boolean is NOT
        // NULL, so id is key column 1 and msg is nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsGlobalNotice = new HashMap<String, TableInfo.Column>(4);
        _columnsGlobalNotice.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsGlobalNotice.put("msg_time", new TableInfo.Column("msg_time", "INTEGER", true, 0));
        _columnsGlobalNotice.put("msg", new TableInfo.Column("msg", "TEXT", false, 0));
        _columnsGlobalNotice.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGlobalNotice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGlobalNotice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGlobalNotice = new TableInfo("global_notice", _columnsGlobalNotice, _foreignKeysGlobalNotice, _indicesGlobalNotice);
        final TableInfo _existingGlobalNotice = TableInfo.read(_db, "global_notice");
        // TableInfo.equals compares columns, foreign keys and indices. Any difference, such as a
        // missing msg_time column, stops the open and reports both schemas.
        if (! _infoGlobalNotice.equals(_existingGlobalNotice)) {
          throw new IllegalStateException("Migration didn't properly handle global_notice(com.nortarex.app.live.dao.GlobalMessageBean).\n"
                  + " Expected:\n" + _infoGlobalNotice + "\n"
                  + " Found:\n" + _existingGlobalNotice);
        }
        // The same check for system_message's 15 columns. Here too id is the only primary-key
        // column, and point_balance is the only REAL column.
        final HashMap<String, TableInfo.Column> _columnsSystemMessage = new HashMap<String, TableInfo.Column>(15);
        _columnsSystemMessage.put("credit_count", new TableInfo.Column("credit_count", "INTEGER", true, 0));
        _columnsSystemMessage.put("point_balance", new TableInfo.Column("point_balance", "REAL", true, 0));
        _columnsSystemMessage.put("msg", new TableInfo.Column("msg", "TEXT", false, 0));
        _columnsSystemMessage.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsSystemMessage.put("transaction_id", new TableInfo.Column("transaction_id", "TEXT", false, 0));
        _columnsSystemMessage.put("money", new TableInfo.Column("money", "INTEGER", true, 0));
        _columnsSystemMessage.put("credit_balance", new TableInfo.Column("credit_balance", "INTEGER", true, 0));
        _columnsSystemMessage.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0));
        _columnsSystemMessage.put("medal_text", new TableInfo.Column("medal_text", "TEXT", false, 0));
        _columnsSystemMessage.put("days_expired", new TableInfo.Column("days_expired", "INTEGER", true, 0));
        _columnsSystemMessage.put("expired_at", new TableInfo.Column("expired_at", "TEXT", false, 0));
        _columnsSystemMessage.put("need_pop", new TableInfo.Column("need_pop", "INTEGER", true, 0));
        _columnsSystemMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSystemMessage.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
        _columnsSystemMessage.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSystemMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSystemMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSystemMessage = new TableInfo("system_message", _columnsSystemMessage, _foreignKeysSystemMessage, _indicesSystemMessage);
        final TableInfo _existingSystemMessage = TableInfo.read(_db, "system_message");
        if (! _infoSystemMessage.equals(_existingSystemMessage)) {
          throw new IllegalStateException("Migration didn't properly handle system_message(com.nortarex.app.live.bean.points.PointsBean).\n"
                  + " Expected:\n" + _infoSystemMessage + "\n"
                  + " Found:\n" + _existingSystemMessage);
        }
      }
    }, "1220c2b744954b2c2914437dc6d35ecc", "4d3d98bd9be1851f20b24b45b20ff3cb");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only the tables named here have their writes tracked, so a new entity table must be added
    // here for its queries to refresh.
    return new InvalidationTracker(this, "global_notice","system_message");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both DELETEs run in one transaction, so either both tables are emptied or neither is.
      // DELETE FROM keeps the AUTOINCREMENT counters, so new rows carry on numbering after the old
      // highest id.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `global_notice`");
      _db.execSQL("DELETE FROM `system_message`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs in finally even when a DELETE threw. The FULL checkpoint folds the write-ahead
      // log into the main file so that VACUUM can shrink it. VACUUM is skipped while an outer
      // transaction is still open, because SQLite refuses VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public GlobalMessageDao globalMessageDao() {
    // The fast path reads without a lock. The second null check inside synchronized stops two
    // racing threads from each building a GlobalMessageDao_Impl.
    if (_globalMessageDao != null) {
      return _globalMessageDao;
    } else {
      synchronized(this) {
        if(_globalMessageDao == null) {
          _globalMessageDao = new GlobalMessageDao_Impl(this);
        }
        return _globalMessageDao;
      }
    }
  }
}
