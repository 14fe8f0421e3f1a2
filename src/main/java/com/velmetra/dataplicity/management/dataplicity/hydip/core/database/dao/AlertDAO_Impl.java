/*
 * Stores and reads alert records in the SQLite table `alert` through a Room database, turning each
 * row into a LocalAlert with eleven fields. Writes (single insert, bulk insert, delete by company,
 * delete by key) run as suspending calls through DBUtil.performSuspending on a writable connection
 * inside a transaction, and finish with Unit for the Kotlin caller. Reads return Flows built by
 * FlowUtil.createFlow that watch the `alert` table, so each query runs again after that table
 * changes. Inserts bind columns by position in a fixed order, while the read paths look columns up
 * by name.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalAlert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Every method goes through the same database handle; besides that handle the instance holds only
 * the insert adapter, which is built once in the constructor.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AlertDAO_Impl implements AlertDAO {
  // Database all statements run against; the read Flows also register on it for change
  // notifications on the `alert` table.
  private final RoomDatabase __db;

  // Shared by insert and insertAll, so both write with the same SQL and the same
  // column-to-position binding.
  private final EntityInsertAdapter<LocalAlert> __insertAdapterOfLocalAlert;

  // Builds the insert adapter up front so later inserts only bind values; the database must be
  // open and its `alert` table must have all eleven named columns.
  public AlertDAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfLocalAlert = new EntityInsertAdapter<LocalAlert>() {
      @Override
      @NonNull
      protected String createQuery() {
        // INSERT OR REPLACE means a new row that clashes with an existing row on a unique or
        // primary key removes that row first, so re-inserting an alert with the same key
        // overwrites it instead of failing. The placeholders are numbered 1 to 11 in the order
        // listed, and bind below must follow exactly that order.
        return "INSERT OR REPLACE INTO `alert` (`alert_key`,`alert_device_key`,`alert_severity`,`alert_title`,`alert_time`,`device_name`,`alert_message`,`alert_cleared`,`last_sync`,`class_name`,`company_key`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final LocalAlert entity) {
        // The key is a primitive long and is bound without a null check; each later field is a
        // boxed value that is written as SQL NULL when absent, so nothing here fails on a missing
        // field.
        statement.bindLong(1, entity.getKey());
        if (entity.getDeviceKey() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getDeviceKey());
        }
        if (entity.getSeverity() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getSeverity());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getTitle());
        }
        if (entity.getDateTime() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getDateTime());
        }
        if (entity.getDeviceName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getDeviceName());
        }
        if (entity.getMessage() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getMessage());
        }
        // Boolean cleared is stored as an integer: true becomes 1, false becomes 0, and null stays
        // NULL. On read, any nonzero value turns back into true.
        final Integer _tmp = entity.getCleared() == null ? null : (entity.getCleared() ? 1 : 0);
        if (_tmp == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp);
        }
        if (entity.getLastSyncTime() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getLastSyncTime());
        }
        if (entity.getClassName() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getClassName());
        }
        if (entity.getCompanyKey() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getCompanyKey());
        }
      }
    };
  }

  @Override
  public Object insert(final LocalAlert entity, final Continuation<? super Unit> $completion) {
    // The arguments ask for a writable connection (not read-only) inside a transaction; the block
    // returns Unit.INSTANCE because the Kotlin interface method returns Unit.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfLocalAlert.insert(_connection, entity);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object insertAll(final List<LocalAlert> entities,
      final Continuation<? super Unit> $completion) {
    // The whole list is written inside the one transaction this call opens, each element through
    // the same INSERT OR REPLACE, so duplicate keys within the list leave the last one written. An
    // empty list writes nothing.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfLocalAlert.insert(_connection, entities);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Flow<LocalAlert> getOneBySerial(final long key) {
    // Looks up one alert by its key; the result is a Flow that emits again whenever the `alert`
    // table changes, not a one-time value.
    final String _sql = "select * from alert where alert_key=?";
    // The false flag runs the query outside a transaction; the one-element table array is what
    // ties re-emission to changes in `alert`.
    return FlowUtil.createFlow(__db, false, new String[] {"alert"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // SQLite placeholders are 1-based, so the single key binds at position 1.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, key);
        // Columns are found by name because `select *` is used; if any named column is missing,
        // this throws before any row is read.
        final int _columnIndexOfKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alert_key");
        final int _columnIndexOfDeviceKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alert_device_key");
        final int _columnIndexOfSeverity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alert_severity");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alert_title");
        final int _columnIndexOfDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alert_time");
        final int _columnIndexOfDeviceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_name");
        final int _columnIndexOfMessage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alert_message");
        final int _columnIndexOfCleared = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alert_cleared");
        final int _columnIndexOfLastSyncTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_sync");
        final int _columnIndexOfClassName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "class_name");
        final int _columnIndexOfCompanyKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "company_key");
        final LocalAlert _result;
        // Only the first matching row is read. If no alert has that key, the Flow emits null, so
        // collectors must handle a null LocalAlert.
        if (_stmt.step()) {
          _result = new LocalAlert();
          final long _tmpKey;
          _tmpKey = _stmt.getLong(_columnIndexOfKey);
          _result.setKey(_tmpKey);
          final Long _tmpDeviceKey;
          if (_stmt.isNull(_columnIndexOfDeviceKey)) {
            _tmpDeviceKey = null;
          } else {
            _tmpDeviceKey = _stmt.getLong(_columnIndexOfDeviceKey);
          }
          _result.setDeviceKey(_tmpDeviceKey);
          final Integer _tmpSeverity;
          if (_stmt.isNull(_columnIndexOfSeverity)) {
            _tmpSeverity = null;
          } else {
            // Severity is stored as an integer column and narrowed from long to int by a cast; a
            // stored value outside the int range would wrap rather than fail.
            _tmpSeverity = (int) (_stmt.getLong(_columnIndexOfSeverity));
          }
          _result.setSeverity(_tmpSeverity);
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          _result.setTitle(_tmpTitle);
          final Long _tmpDateTime;
          if (_stmt.isNull(_columnIndexOfDateTime)) {
            _tmpDateTime = null;
          } else {
            _tmpDateTime = _stmt.getLong(_columnIndexOfDateTime);
          }
          _result.setDateTime(_tmpDateTime);
          final String _tmpDeviceName;
          if (_stmt.isNull(_columnIndexOfDeviceName)) {
            _tmpDeviceName = null;
          } else {
            _tmpDeviceName = _stmt.getText(_columnIndexOfDeviceName);
          }
          _result.setDeviceName(_tmpDeviceName);
          final String _tmpMessage;
          if (_stmt.isNull(_columnIndexOfMessage)) {
            _tmpMessage = null;
          } else {
            _tmpMessage = _stmt.getText(_columnIndexOfMessage);
          }
          _result.setMessage(_tmpMessage);
          final Boolean _tmpCleared;
          final Integer _tmp;
          // NULL in alert_cleared is kept as null instead of being read as 0, so an unknown
          // cleared state stays distinct from false.
          if (_stmt.isNull(_columnIndexOfCleared)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfCleared));
          }
          if (_tmp == null) {
            _tmpCleared = null;
          } else {
            // Any nonzero stored value counts as cleared: 1 gives true, and so would 2; only 0
            // gives false.
            _tmpCleared = _tmp != 0;
          }
          _result.setCleared(_tmpCleared);
          final Long _tmpLastSyncTime;
          if (_stmt.isNull(_columnIndexOfLastSyncTime)) {
            _tmpLastSyncTime = null;
          } else {
            _tmpLastSyncTime = _stmt.getLong(_columnIndexOfLastSyncTime);
          }
          _result.setLastSyncTime(_tmpLastSyncTime);
          final String _tmpClassName;
          if (_stmt.isNull(_columnIndexOfClassName)) {
            _tmpClassName = null;
          } else {
            _tmpClassName = _stmt.getText(_columnIndexOfClassName);
          }
          _result.setClassName(_tmpClassName);
          final Long _tmpCompanyKey;
          if (_stmt.isNull(_columnIndexOfCompanyKey)) {
            _tmpCompanyKey = null;
          } else {
            _tmpCompanyKey = _stmt.getLong(_columnIndexOfCompanyKey);
          }
          _result.setCompanyKey(_tmpCompanyKey);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        // The statement is closed in finally, so it is released even when a column lookup throws
        // or a read fails partway.
        _stmt.close();
      }
    });
  }

  @Override
  public Flow<List<LocalAlert>> getAllSortedByTime() {
    // Newest first by alert_time; in SQLite, NULLs sort lowest, so under DESC alerts without a
    // time come last.
    final String _sql = "select * from alert order by alert_time desc";
    // Same watch setup as the single-row read: each change to `alert` re-runs the full query and
    // emits a new list.
    return FlowUtil.createFlow(__db, false, new String[] {"alert"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alert_key");
        final int _columnIndexOfDeviceKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alert_device_key");
        final int _columnIndexOfSeverity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alert_severity");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alert_title");
        final int _columnIndexOfDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alert_time");
        final int _columnIndexOfDeviceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_name");
        final int _columnIndexOfMessage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alert_message");
        final int _columnIndexOfCleared = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alert_cleared");
        final int _columnIndexOfLastSyncTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_sync");
        final int _columnIndexOfClassName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "class_name");
        final int _columnIndexOfCompanyKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "company_key");
        // Starts empty, so an empty table emits an empty list rather than null.
        final List<LocalAlert> _result = new ArrayList<LocalAlert>();
        // Each step advances to the next row; the loop ends when step returns false, and every row
        // goes through the same null-aware mapping as the single-row read.
        while (_stmt.step()) {
          final LocalAlert _item;
          _item = new LocalAlert();
          final long _tmpKey;
          _tmpKey = _stmt.getLong(_columnIndexOfKey);
          _item.setKey(_tmpKey);
          final Long _tmpDeviceKey;
          if (_stmt.isNull(_columnIndexOfDeviceKey)) {
            _tmpDeviceKey = null;
          } else {
            _tmpDeviceKey = _stmt.getLong(_columnIndexOfDeviceKey);
          }
          _item.setDeviceKey(_tmpDeviceKey);
          final Integer _tmpSeverity;
          if (_stmt.isNull(_columnIndexOfSeverity)) {
            _tmpSeverity = null;
          } else {
            _tmpSeverity = (int) (_stmt.getLong(_columnIndexOfSeverity));
          }
          _item.setSeverity(_tmpSeverity);
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          _item.setTitle(_tmpTitle);
          final Long _tmpDateTime;
          if (_stmt.isNull(_columnIndexOfDateTime)) {
            _tmpDateTime = null;
          } else {
            _tmpDateTime = _stmt.getLong(_columnIndexOfDateTime);
          }
          _item.setDateTime(_tmpDateTime);
          final String _tmpDeviceName;
          if (_stmt.isNull(_columnIndexOfDeviceName)) {
            _tmpDeviceName = null;
          } else {
            _tmpDeviceName = _stmt.getText(_columnIndexOfDeviceName);
          }
          _item.setDeviceName(_tmpDeviceName);
          final String _tmpMessage;
          if (_stmt.isNull(_columnIndexOfMessage)) {
            _tmpMessage = null;
          } else {
            _tmpMessage = _stmt.getText(_columnIndexOfMessage);
          }
          _item.setMessage(_tmpMessage);
          final Boolean _tmpCleared;
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfCleared)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfCleared));
          }
          if (_tmp == null) {
            _tmpCleared = null;
          } else {
            // Same integer-to-Boolean rule as in the single-row read: 0 becomes false, any other
            // value true, NULL stays null.
            _tmpCleared = _tmp != 0;
          }
          _item.setCleared(_tmpCleared);
          final Long _tmpLastSyncTime;
          if (_stmt.isNull(_columnIndexOfLastSyncTime)) {
            _tmpLastSyncTime = null;
          } else {
            _tmpLastSyncTime = _stmt.getLong(_columnIndexOfLastSyncTime);
          }
          _item.setLastSyncTime(_tmpLastSyncTime);
          final String _tmpClassName;
          if (_stmt.isNull(_columnIndexOfClassName)) {
            _tmpClassName = null;
          } else {
            _tmpClassName = _stmt.getText(_columnIndexOfClassName);
          }
          _item.setClassName(_tmpClassName);
          final Long _tmpCompanyKey;
          if (_stmt.isNull(_columnIndexOfCompanyKey)) {
            _tmpCompanyKey = null;
          } else {
            _tmpCompanyKey = _stmt.getLong(_columnIndexOfCompanyKey);
          }
          _item.setCompanyKey(_tmpCompanyKey);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Flow<List<LocalAlert>> getAllByCompany(final long companyKey) {
    // Only rows whose company_key equals the argument are returned, newest first; rows with NULL
    // company_key never match because NULL compares as unknown.
    final String _sql = "select * from alert where company_key=? order by alert_time desc";
    return FlowUtil.createFlow(__db, false, new String[] {"alert"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The company key binds to the only placeholder, at position 1.
        _stmt.bindLong(_argIndex, companyKey);
        final int _columnIndexOfKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alert_key");
        final int _columnIndexOfDeviceKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alert_device_key");
        final int _columnIndexOfSeverity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alert_severity");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alert_title");
        final int _columnIndexOfDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alert_time");
        final int _columnIndexOfDeviceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_name");
        final int _columnIndexOfMessage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alert_message");
        final int _columnIndexOfCleared = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alert_cleared");
        final int _columnIndexOfLastSyncTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_sync");
        final int _columnIndexOfClassName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "class_name");
        final int _columnIndexOfCompanyKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "company_key");
        // A company with no alerts yields an empty list, never null.
        final List<LocalAlert> _result = new ArrayList<LocalAlert>();
        while (_stmt.step()) {
          final LocalAlert _item;
          _item = new LocalAlert();
          final long _tmpKey;
          _tmpKey = _stmt.getLong(_columnIndexOfKey);
          _item.setKey(_tmpKey);
          final Long _tmpDeviceKey;
          if (_stmt.isNull(_columnIndexOfDeviceKey)) {
            _tmpDeviceKey = null;
          } else {
            _tmpDeviceKey = _stmt.getLong(_columnIndexOfDeviceKey);
          }
          _item.setDeviceKey(_tmpDeviceKey);
          final Integer _tmpSeverity;
          if (_stmt.isNull(_columnIndexOfSeverity)) {
            _tmpSeverity = null;
          } else {
            _tmpSeverity = (int) (_stmt.getLong(_columnIndexOfSeverity));
          }
          _item.setSeverity(_tmpSeverity);
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          _item.setTitle(_tmpTitle);
          final Long _tmpDateTime;
          if (_stmt.isNull(_columnIndexOfDateTime)) {
            _tmpDateTime = null;
          } else {
            _tmpDateTime = _stmt.getLong(_columnIndexOfDateTime);
          }
          _item.setDateTime(_tmpDateTime);
          final String _tmpDeviceName;
          if (_stmt.isNull(_columnIndexOfDeviceName)) {
            _tmpDeviceName = null;
          } else {
            _tmpDeviceName = _stmt.getText(_columnIndexOfDeviceName);
          }
          _item.setDeviceName(_tmpDeviceName);
          final String _tmpMessage;
          if (_stmt.isNull(_columnIndexOfMessage)) {
            _tmpMessage = null;
          } else {
            _tmpMessage = _stmt.getText(_columnIndexOfMessage);
          }
          _item.setMessage(_tmpMessage);
          final Boolean _tmpCleared;
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfCleared)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfCleared));
          }
          if (_tmp == null) {
            _tmpCleared = null;
          } else {
            _tmpCleared = _tmp != 0;
          }
          _item.setCleared(_tmpCleared);
          final Long _tmpLastSyncTime;
          if (_stmt.isNull(_columnIndexOfLastSyncTime)) {
            _tmpLastSyncTime = null;
          } else {
            _tmpLastSyncTime = _stmt.getLong(_columnIndexOfLastSyncTime);
          }
          _item.setLastSyncTime(_tmpLastSyncTime);
          final String _tmpClassName;
          if (_stmt.isNull(_columnIndexOfClassName)) {
            _tmpClassName = null;
          } else {
            _tmpClassName = _stmt.getText(_columnIndexOfClassName);
          }
          _item.setClassName(_tmpClassName);
          final Long _tmpCompanyKey;
          if (_stmt.isNull(_columnIndexOfCompanyKey)) {
            _tmpCompanyKey = null;
          } else {
            _tmpCompanyKey = _stmt.getLong(_columnIndexOfCompanyKey);
          }
          _item.setCompanyKey(_tmpCompanyKey);
          _result.add(_item);
        }
        // The list holds every matching row in query order; items are new LocalAlert objects built
        // for this emission.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object deleteAllForCompany(final long companyKey,
      final Continuation<? super Unit> $completion) {
    // Removes every alert of one company; when nothing matches, zero rows are deleted and no error
    // is raised.
    final String _sql = "delete from alert where company_key=?";
    // Runs as a writable transaction like the inserts; the watching Flows above then see the
    // `alert` table change and re-query.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, companyKey);
        // A single step executes the DELETE; it returns no rows, so the result of step is not
        // needed.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        // Closing in finally releases the statement even when binding or execution fails.
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object deleteByKey(final long key, final Continuation<? super Unit> $completion) {
    // Deletes at most the rows whose alert_key equals the argument; a key that is not present
    // leaves the table unchanged without error.
    final String _sql = "delete from alert where alert_key=?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, key);
        // One step runs the delete; no row data comes back, so nothing is read from the statement.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Reports that this DAO needs no type converters; its only conversion, Boolean to integer for
  // alert_cleared, is done inline in bind and in each read.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
