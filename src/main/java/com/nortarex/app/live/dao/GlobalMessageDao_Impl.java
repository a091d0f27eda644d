/*
 * Stores and reads two kinds of records in a Room SQLite database: rows of `global_notice`, mapped
 * to GlobalMessageBean, and rows of `system_message`, mapped to PointsBean. The constructor builds
 * four statement adapters, each pairing a SQL string with code that binds bean fields to its
 * positional parameters. Write methods run those adapters inside a database transaction. Read
 * methods acquire a pooled query and bind its arguments, then either run it at once or wrap it in
 * a Callable that RxRoom re-runs whenever the watched table changes, copying each cursor row into
 * a new bean by column name.
 */
package com.nortarex.app.live.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.nortarex.app.live.bean.points.PointsBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements GlobalMessageDao over a single RoomDatabase; every method goes through the `__db`
 * field, so all adapters and queries share its connection and transaction state.
 */
public final class GlobalMessageDao_Impl implements GlobalMessageDao {
  /**
   * Database that owns the connection, the transactions and the invalidation tracking that RxRoom
   * observers listen to.
   */
  private final RoomDatabase __db;

  /**
   * Inserts GlobalMessageBean rows into `global_notice`, replacing any row that has the same
   * primary key.
   */
  private final EntityInsertionAdapter __insertionAdapterOfGlobalMessageBean;

  /**
   * Inserts PointsBean rows into `system_message`; this is the only writer for that table in this
   * class.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPointsBean;

  /**
   * Deletes `global_notice` rows by id alone; the other bean fields are not bound and play no part
   * in the match.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfGlobalMessageBean;

  /**
   * Rewrites every column of the `global_notice` row whose id matches the bean's id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfGlobalMessageBean;

  /**
   * Each adapter compiles its SQL from createQuery and fills parameters through bind, which is
   * called once per bean passed to it.
   */
  public GlobalMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGlobalMessageBean = new EntityInsertionAdapter<GlobalMessageBean>(__db) {
      @Override
      public String createQuery() {
        // `nullif(?, 0)` turns an id of 0 into NULL, so SQLite assigns a fresh row id; any other
        // id is kept, and because of OR REPLACE it overwrites the existing row with that id. For
        // example, a bean with id 0 becomes a new row, while a bean with id 7 replaces row 7.
        return "INSERT OR REPLACE INTO `global_notice`(`id`,`msg_time`,`msg`,`user_id`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GlobalMessageBean value) {
        // Parameter indexes are 1-based and must follow the column order in the INSERT list: id,
        // msg_time, msg, user_id.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getMsg_time());
        // A null message is bound as SQL NULL; reads map it back to a null String through
        // Cursor.getString.
        if (value.getMsg() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMsg());
        }
        stmt.bindLong(4, value.getUser_id());
      }
    };
    this.__insertionAdapterOfPointsBean = new EntityInsertionAdapter<PointsBean>(__db) {
      @Override
      public String createQuery() {
        // Fifteen columns with `id` in thirteenth place; bind below must keep exactly this order,
        // and `nullif(?, 0)` on the id gives the same new-row-for-zero rule as the global_notice
        // insert.
        return "INSERT OR REPLACE INTO `system_message`(`credit_count`,`point_balance`,`msg`,`status`,`transaction_id`,`money`,`credit_balance`,`user_id`,`medal_text`,`days_expired`,`expired_at`,`need_pop`,`id`,`timestamp`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PointsBean value) {
        stmt.bindLong(1, value.getCredit_count());
        // point_balance is the one floating-point column, so it is bound as a double while the
        // other numeric fields are bound as longs.
        stmt.bindDouble(2, value.getPoint_balance());
        if (value.getMsg() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMsg());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStatus());
        }
        if (value.getTransaction_id() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTransaction_id());
        }
        stmt.bindLong(6, value.getMoney());
        stmt.bindLong(7, value.getCredit_balance());
        stmt.bindLong(8, value.getUser_id());
        if (value.getMedal_text() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMedal_text());
        }
        stmt.bindLong(10, value.getDays_expired());
        if (value.getExpired_at() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getExpired_at());
        }
        // SQLite has no boolean type, so need_pop is stored as 1 or 0; the read methods restore it
        // with `!= 0`.
        final int _tmp;
        _tmp = value.isNeed_pop() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        // The id is bound into the `nullif(?, 0)` slot, so an id of 0 lets SQLite choose the key.
        stmt.bindLong(13, value.getId());
        stmt.bindLong(14, value.getTimestamp());
        if (value.getType() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getType());
        }
      }
    };
    this.__deletionAdapterOfGlobalMessageBean = new EntityDeletionOrUpdateAdapter<GlobalMessageBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `global_notice` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GlobalMessageBean value) {
        // Only the primary key is bound; a bean whose id matches no row deletes nothing and raises
        // no error.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfGlobalMessageBean = new EntityDeletionOrUpdateAdapter<GlobalMessageBean>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that if the new values would break a uniqueness constraint, the
        // conflicting row is removed instead of the update failing.
        return "UPDATE OR REPLACE `global_notice` SET `id` = ?,`msg_time` = ?,`msg` = ?,`user_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GlobalMessageBean value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getMsg_time());
        if (value.getMsg() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMsg());
        }
        stmt.bindLong(4, value.getUser_id());
        // The fifth parameter is the WHERE id, taken from the same getter as the SET id, so an
        // update never moves a row to a different key.
        stmt.bindLong(5, value.getId());
      }
    };
  }

  @Override
  public void insertUsers(GlobalMessageBean... users) {
    // Begin, mark successful, then end in finally: if an insert throws, setTransactionSuccessful
    // is skipped and endTransaction rolls back. Passing three beans therefore inserts all three or
    // none.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGlobalMessageBean.insert(users);
      // Must be the last step inside try; any statement placed after it that throws would still
      // let the partial work commit.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure alike; it commits only if the transaction was marked
      // successful, otherwise it rolls back.
      __db.endTransaction();
    }
  }

  @Override
  public void insertUser(GlobalMessageBean vararg) {
    __db.beginTransaction();
    try {
      // Single-bean version of insertUsers, using the same adapter, SQL and rollback rule.
      __insertionAdapterOfGlobalMessageBean.insert(vararg);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertSystemMsg(PointsBean vararg) {
    __db.beginTransaction();
    try {
      // Writes one PointsBean to `system_message`; committing it notifies observers of that table,
      // such as loadAllSystemMsg and loadLastSystemMsg.
      __insertionAdapterOfPointsBean.insert(vararg);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUsers(GlobalMessageBean... users) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per bean inside this transaction; its row count is
      // discarded here, unlike in updateUsers.
      __deletionAdapterOfGlobalMessageBean.handleMultiple(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateUsers(GlobalMessageBean... users) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple adds up the rows changed by each bean's UPDATE. For example, three beans of
      // which two ids exist in the table give a total of 2.
      _total += __updateAdapterOfGlobalMessageBean.handleMultiple(users);
      __db.setTransactionSuccessful();
      // The count is returned before finally runs, but endTransaction still executes, and since
      // the transaction was marked successful it commits.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Observable<List<GlobalMessageBean>> loadAllUsers() {
    final String _sql = "SELECT * FROM global_notice";
    // Acquires a pooled query with zero bound arguments; it is released only from the Callable's
    // finalize, because the observable may run it many times.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // RxRoom runs call once on subscription and again whenever `global_notice` is changed through
    // this database, emitting a fresh list each time.
    return RxRoom.createObservable(__db, new String[]{"global_notice"}, new Callable<List<GlobalMessageBean>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<GlobalMessageBean> call() throws Exception {
        // The cursor is opened anew on every run and closed in finally, so a thrown mapping error
        // does not leak it.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column indexes are looked up by name once per run; getColumnIndexOrThrow throws if the
          // table lacks a column, which fails the emission.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfMsgTime = _cursor.getColumnIndexOrThrow("msg_time");
          final int _cursorIndexOfMsg = _cursor.getColumnIndexOrThrow("msg");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
          // Presized to the row count; an empty table yields an empty list, not null.
          final List<GlobalMessageBean> _result = new ArrayList<GlobalMessageBean>(_cursor.getCount());
          // Each row becomes a new GlobalMessageBean with id, msg_time, msg and user_id copied
          // over, keeping the cursor's order, which is unspecified for this query because it has
          // no ORDER BY.
          while(_cursor.moveToNext()) {
            final GlobalMessageBean _item;
            _item = new GlobalMessageBean();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final long _tmpMsg_time;
            _tmpMsg_time = _cursor.getLong(_cursorIndexOfMsgTime);
            _item.setMsg_time(_tmpMsg_time);
            final String _tmpMsg;
            _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
            _item.setMsg(_tmpMsg);
            final int _tmpUser_id;
            _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
            _item.setUser_id(_tmpUser_id);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Observable<List<GlobalMessageBean>> loadAllUsers(int index, int count) {
    // In SQLite `limit ?,?` means offset then count, and rows are newest msg_time first. For
    // example, index 20 and count 10 return the 21st through 30th newest notices.
    final String _sql = "SELECT * FROM global_notice  order by msg_time desc limit ?,?   ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Arguments are bound now, once; every re-run of the observable uses these same offset and
    // count values.
    _statement.bindLong(_argIndex, index);
    _argIndex = 2;
    _statement.bindLong(_argIndex, count);
    return RxRoom.createObservable(__db, new String[]{"global_notice"}, new Callable<List<GlobalMessageBean>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<GlobalMessageBean> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfMsgTime = _cursor.getColumnIndexOrThrow("msg_time");
          final int _cursorIndexOfMsg = _cursor.getColumnIndexOrThrow("msg");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
          final List<GlobalMessageBean> _result = new ArrayList<GlobalMessageBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GlobalMessageBean _item;
            _item = new GlobalMessageBean();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final long _tmpMsg_time;
            _tmpMsg_time = _cursor.getLong(_cursorIndexOfMsgTime);
            _item.setMsg_time(_tmpMsg_time);
            final String _tmpMsg;
            _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
            _item.setMsg(_tmpMsg);
            final int _tmpUser_id;
            _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
            _item.setUser_id(_tmpUser_id);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Observable<List<GlobalMessageBean>> loadAllUsers(int user_id, int lastId,
      int syncCount) {
    // Filters by user_id, then pages by newest msg_time; lastId is bound as the offset, not
    // compared with the id column.
    final String _sql = "SELECT * FROM global_notice where user_id=? order by msg_time desc limit ?,?   ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, user_id);
    _argIndex = 2;
    // With lastId 0 and syncCount 15, this returns the user's 15 newest notices.
    _statement.bindLong(_argIndex, lastId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, syncCount);
    return RxRoom.createObservable(__db, new String[]{"global_notice"}, new Callable<List<GlobalMessageBean>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<GlobalMessageBean> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfMsgTime = _cursor.getColumnIndexOrThrow("msg_time");
          final int _cursorIndexOfMsg = _cursor.getColumnIndexOrThrow("msg");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
          final List<GlobalMessageBean> _result = new ArrayList<GlobalMessageBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GlobalMessageBean _item;
            _item = new GlobalMessageBean();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final long _tmpMsg_time;
            _tmpMsg_time = _cursor.getLong(_cursorIndexOfMsgTime);
            _item.setMsg_time(_tmpMsg_time);
            final String _tmpMsg;
            _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
            _item.setMsg(_tmpMsg);
            final int _tmpUser_id;
            _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
            _item.setUser_id(_tmpUser_id);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Observable<GlobalMessageBean> loadLastMsg(int user_id) {
    // Picks the single notice with the largest msg_time for the user; if several share that time,
    // which one is returned is not fixed by the query.
    final String _sql = "SELECT * FROM global_notice where user_id=? order by msg_time desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, user_id);
    return RxRoom.createObservable(__db, new String[]{"global_notice"}, new Callable<GlobalMessageBean>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public GlobalMessageBean call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfMsgTime = _cursor.getColumnIndexOrThrow("msg_time");
          final int _cursorIndexOfMsg = _cursor.getColumnIndexOrThrow("msg");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
          final GlobalMessageBean _result;
          // moveToFirst is false when the user has no notices, so the row mapping below is
          // skipped.
          if(_cursor.moveToFirst()) {
            _result = new GlobalMessageBean();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final long _tmpMsg_time;
            _tmpMsg_time = _cursor.getLong(_cursorIndexOfMsgTime);
            _result.setMsg_time(_tmpMsg_time);
            final String _tmpMsg;
            _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
            _result.setMsg(_tmpMsg);
            final int _tmpUser_id;
            _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
            _result.setUser_id(_tmpUser_id);
          } else {
            // When nothing matches, call returns null instead of a bean.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public List<GlobalMessageBean> getAllUsers() {
    // Synchronous version of the unpaged read: it runs on the caller's thread and returns a single
    // snapshot, with no change tracking.
    final String _sql = "SELECT * FROM global_notice";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Queries immediately; the cursor and the statement are both released in finally, because this
    // statement is used only once.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMsgTime = _cursor.getColumnIndexOrThrow("msg_time");
      final int _cursorIndexOfMsg = _cursor.getColumnIndexOrThrow("msg");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final List<GlobalMessageBean> _result = new ArrayList<GlobalMessageBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GlobalMessageBean _item;
        _item = new GlobalMessageBean();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpMsg_time;
        _tmpMsg_time = _cursor.getLong(_cursorIndexOfMsgTime);
        _item.setMsg_time(_tmpMsg_time);
        final String _tmpMsg;
        _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
        _item.setMsg(_tmpMsg);
        final int _tmpUser_id;
        _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
        _item.setUser_id(_tmpUser_id);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the observable reads, the statement is released here as soon as the cursor is
      // closed.
      _statement.release();
    }
  }

  @Override
  public Observable<List<PointsBean>> loadAllSystemMsg(int currentUserId, int offset,
      int limit) {
    // Rows for one user, newest timestamp first, paged by offset then limit. For example, offset 0
    // and limit 20 give the latest 20 messages.
    final String _sql = "SELECT * FROM system_message where user_id=?  order by timestamp desc limit ?,?   ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, currentUserId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    // Watches only `system_message`, so writes made through insertSystemMsg cause a new emission,
    // while changes to `global_notice` do not.
    return RxRoom.createObservable(__db, new String[]{"system_message"}, new Callable<List<PointsBean>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<PointsBean> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfCreditCount = _cursor.getColumnIndexOrThrow("credit_count");
          final int _cursorIndexOfPointBalance = _cursor.getColumnIndexOrThrow("point_balance");
          final int _cursorIndexOfMsg = _cursor.getColumnIndexOrThrow("msg");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfTransactionId = _cursor.getColumnIndexOrThrow("transaction_id");
          final int _cursorIndexOfMoney = _cursor.getColumnIndexOrThrow("money");
          final int _cursorIndexOfCreditBalance = _cursor.getColumnIndexOrThrow("credit_balance");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
          final int _cursorIndexOfMedalText = _cursor.getColumnIndexOrThrow("medal_text");
          final int _cursorIndexOfDaysExpired = _cursor.getColumnIndexOrThrow("days_expired");
          final int _cursorIndexOfExpiredAt = _cursor.getColumnIndexOrThrow("expired_at");
          // need_pop is read by name along with the other fourteen columns; the mapping below
          // relies on these indexes, not on column position in SELECT *.
          final int _cursorIndexOfNeedPop = _cursor.getColumnIndexOrThrow("need_pop");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          // Presized to the cursor count; a user with no messages yields an empty list.
          final List<PointsBean> _result = new ArrayList<PointsBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PointsBean _item;
            _item = new PointsBean();
            final int _tmpCredit_count;
            _tmpCredit_count = _cursor.getInt(_cursorIndexOfCreditCount);
            _item.setCredit_count(_tmpCredit_count);
            final double _tmpPoint_balance;
            _tmpPoint_balance = _cursor.getDouble(_cursorIndexOfPointBalance);
            _item.setPoint_balance(_tmpPoint_balance);
            final String _tmpMsg;
            _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
            _item.setMsg(_tmpMsg);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final String _tmpTransaction_id;
            _tmpTransaction_id = _cursor.getString(_cursorIndexOfTransactionId);
            _item.setTransaction_id(_tmpTransaction_id);
            final int _tmpMoney;
            _tmpMoney = _cursor.getInt(_cursorIndexOfMoney);
            _item.setMoney(_tmpMoney);
            final int _tmpCredit_balance;
            _tmpCredit_balance = _cursor.getInt(_cursorIndexOfCreditBalance);
            _item.setCredit_balance(_tmpCredit_balance);
            final int _tmpUser_id;
            _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
            _item.setUser_id(_tmpUser_id);
            final String _tmpMedal_text;
            _tmpMedal_text = _cursor.getString(_cursorIndexOfMedalText);
            _item.setMedal_text(_tmpMedal_text);
            final int _tmpDays_expired;
            _tmpDays_expired = _cursor.getInt(_cursorIndexOfDaysExpired);
            _item.setDays_expired(_tmpDays_expired);
            final String _tmpExpired_at;
            _tmpExpired_at = _cursor.getString(_cursorIndexOfExpiredAt);
            _item.setExpired_at(_tmpExpired_at);
            final boolean _tmpNeed_pop;
            final int _tmp;
            // Stored as an integer, so any nonzero value maps to true and 0 maps to false,
            // mirroring the 1/0 written by the insert adapter.
            _tmp = _cursor.getInt(_cursorIndexOfNeedPop);
            _tmpNeed_pop = _tmp != 0;
            _item.setNeed_pop(_tmpNeed_pop);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.setTimestamp(_tmpTimestamp);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Observable<PointsBean> loadLastSystemMsg(int currentUserId) {
    final String _sql = "SELECT * FROM system_message where user_id=? order by timestamp desc limit 1";
    // One bound argument, the user id; the pooled statement stays held until the Callable is
    // finalized.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, currentUserId);
    return RxRoom.createObservable(__db, new String[]{"system_message"}, new Callable<PointsBean>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public PointsBean call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfCreditCount = _cursor.getColumnIndexOrThrow("credit_count");
          final int _cursorIndexOfPointBalance = _cursor.getColumnIndexOrThrow("point_balance");
          final int _cursorIndexOfMsg = _cursor.getColumnIndexOrThrow("msg");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfTransactionId = _cursor.getColumnIndexOrThrow("transaction_id");
          final int _cursorIndexOfMoney = _cursor.getColumnIndexOrThrow("money");
          final int _cursorIndexOfCreditBalance = _cursor.getColumnIndexOrThrow("credit_balance");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
          final int _cursorIndexOfMedalText = _cursor.getColumnIndexOrThrow("medal_text");
          final int _cursorIndexOfDaysExpired = _cursor.getColumnIndexOrThrow("days_expired");
          final int _cursorIndexOfExpiredAt = _cursor.getColumnIndexOrThrow("expired_at");
          final int _cursorIndexOfNeedPop = _cursor.getColumnIndexOrThrow("need_pop");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final PointsBean _result;
          // Only the first row is mapped, which under `order by timestamp desc limit 1` is the
          // user's newest message.
          if(_cursor.moveToFirst()) {
            _result = new PointsBean();
            final int _tmpCredit_count;
            _tmpCredit_count = _cursor.getInt(_cursorIndexOfCreditCount);
            _result.setCredit_count(_tmpCredit_count);
            final double _tmpPoint_balance;
            _tmpPoint_balance = _cursor.getDouble(_cursorIndexOfPointBalance);
            _result.setPoint_balance(_tmpPoint_balance);
            final String _tmpMsg;
            _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
            _result.setMsg(_tmpMsg);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _result.setStatus(_tmpStatus);
            final String _tmpTransaction_id;
            _tmpTransaction_id = _cursor.getString(_cursorIndexOfTransactionId);
            _result.setTransaction_id(_tmpTransaction_id);
            final int _tmpMoney;
            _tmpMoney = _cursor.getInt(_cursorIndexOfMoney);
            _result.setMoney(_tmpMoney);
            final int _tmpCredit_balance;
            _tmpCredit_balance = _cursor.getInt(_cursorIndexOfCreditBalance);
            _result.setCredit_balance(_tmpCredit_balance);
            final int _tmpUser_id;
            _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
            _result.setUser_id(_tmpUser_id);
            final String _tmpMedal_text;
            _tmpMedal_text = _cursor.getString(_cursorIndexOfMedalText);
            _result.setMedal_text(_tmpMedal_text);
            final int _tmpDays_expired;
            _tmpDays_expired = _cursor.getInt(_cursorIndexOfDaysExpired);
            _result.setDays_expired(_tmpDays_expired);
            final String _tmpExpired_at;
            _tmpExpired_at = _cursor.getString(_cursorIndexOfExpiredAt);
            _result.setExpired_at(_tmpExpired_at);
            final boolean _tmpNeed_pop;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfNeedPop);
            _tmpNeed_pop = _tmp != 0;
            _result.setNeed_pop(_tmpNeed_pop);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _result.setTimestamp(_tmpTimestamp);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _result.setType(_tmpType);
          } else {
            // A user with no system messages makes call return null rather than a PointsBean.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }
}
