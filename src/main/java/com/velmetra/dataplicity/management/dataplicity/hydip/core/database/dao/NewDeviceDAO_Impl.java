/*
 * Stores and reads rows of the new_device table through Room, mapping each row to and from a
 * LocalNewDevice. Writes (insert, insertAll and both delete overloads) are suspending calls that
 * run inside a database transaction and return through the Kotlin continuation. Reads (getByKey
 * and getAll) return Flows that rerun their query whenever Room reports a change to new_device.
 * Every write goes through the shared RoomDatabase, so any write to new_device makes open read
 * Flows emit fresh results. Nullable entity fields become SQL NULL on the way in, and NULL columns
 * become null fields on the way out.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalNewDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Holds no mutable state beyond its two final fields, so one instance can serve concurrent
 * callers, with Room handling connection access.
 */
public final class NewDeviceDAO_Impl implements NewDeviceDAO {
  /**
   * Database that every query and write runs against; it also supplies the table-change
   * notifications that drive the read Flows.
   */
  private final RoomDatabase __db;

  /**
   * Adapter shared by insert and insertAll, so single and batch inserts use the same column order
   * and conflict rule.
   */
  private final EntityInsertAdapter<LocalNewDevice> __insertAdapter;

  /**
   * Builds the insert adapter once, so each insert only binds values to the fixed SQL statement.
   */
  public NewDeviceDAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapter = new EntityInsertAdapter<LocalNewDevice>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final LocalNewDevice entity) {
        // Bind positions start at 1 and must follow the column order in createQuery: 1 name, 2
        // key, 3 latitude, 4 longitude, 5 altitude, 6 company, 7 network, 8 site, 9 marker flag.
        if (entity.getName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getName());
        }
        if (entity.getKey() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getKey());
        }
        // The three GPS values are boxed Doubles, so a device with no fix is stored as NULL rather
        // than 0.0.
        if (entity.getGpsLatitude() == null) {
          statement.bindNull(3);
        } else {
          statement.bindDouble(3, entity.getGpsLatitude());
        }
        if (entity.getGpsLongitude() == null) {
          statement.bindNull(4);
        } else {
          statement.bindDouble(4, entity.getGpsLongitude());
        }
        if (entity.getGpsAltitude() == null) {
          statement.bindNull(5);
        } else {
          statement.bindDouble(5, entity.getGpsAltitude());
        }
        // Company id is a boxed Long here, so it may be NULL in this table, unlike the primitive
        // company id in the site table.
        if (entity.getCompanyId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getCompanyId());
        }
        if (entity.getNetworkId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getNetworkId());
        }
        if (entity.getSiteId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getSiteId());
        }
        // SQLite has no boolean type, so the marker flag is stored as the integer 1 for true and 0
        // for false.
        final int _tmp = entity.isMarkerSelected() ? 1 : 0;
        statement.bindLong(9, _tmp);
      }

      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes SQLite delete any existing row that conflicts on a unique or primary
        // key before inserting, so re-inserting a device overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `new_device` (`device_name`,`device_key`,`gps_latitude`,`gps_longitude`,`last_gps_fix_alt`,`company_id`,`network_id`,`site_id`,`isMarkerSelected`) VALUES (?,?,?,?,?,?,?,?,?)";
      }
    };
  }

  @Override
  public Object insert(final LocalNewDevice obj, final Continuation<? super Unit> $completion) {
    // Rejects a null entity before any database work is scheduled, so the caller gets the
    // exception at once.
    if (obj == null) throw new NullPointerException();
    // The flags ask for a writable connection inside a transaction. The return value is either the
    // result or the coroutine suspension marker, as usual for a suspend function called from Java.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapter.insert(_connection, obj);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object insertAll(final List<LocalNewDevice> obj,
      final Continuation<? super Unit> $completion) {
    // A null list is rejected up front. An empty list reaches the adapter with nothing to bind, so
    // it writes no rows.
    if (obj == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // All entities go in under one transaction, so if any of them fails, the whole batch is
      // rolled back.
      __insertAdapter.insert(_connection, obj);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Flow<LocalNewDevice> getByKey(final long deviceKey) {
    // Takes the key as a long and binds it as an integer parameter, while insert stores device_key
    // as text.
    final String _sql = "select * from new_device where device_key=?";
    // Watching only new_device means the query reruns after any change to that table, even one
    // that leaves this key's row the same.
    return FlowUtil.createFlow(__db, false, new String[] {"new_device"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, deviceKey);
        // Columns are found by name, not position, so the select * still maps correctly if the
        // table's column order changes. A missing column throws.
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_name");
        final int _columnIndexOfKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_key");
        final int _columnIndexOfGpsLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gps_latitude");
        final int _columnIndexOfGpsLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gps_longitude");
        final int _columnIndexOfGpsAltitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_gps_fix_alt");
        final int _columnIndexOfCompanyId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "company_id");
        final int _columnIndexOfNetworkId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "network_id");
        final int _columnIndexOfSiteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "site_id");
        final int _columnIndexOfMarkerSelected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isMarkerSelected");
        final LocalNewDevice _result;
        // Reads at most one row: if several rows share the key, only the first one SQLite returns
        // is used.
        if (_stmt.step()) {
          _result = new LocalNewDevice();
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          _result.setName(_tmpName);
          final String _tmpKey;
          if (_stmt.isNull(_columnIndexOfKey)) {
            _tmpKey = null;
          } else {
            _tmpKey = _stmt.getText(_columnIndexOfKey);
          }
          _result.setKey(_tmpKey);
          final Double _tmpGpsLatitude;
          if (_stmt.isNull(_columnIndexOfGpsLatitude)) {
            _tmpGpsLatitude = null;
          } else {
            _tmpGpsLatitude = _stmt.getDouble(_columnIndexOfGpsLatitude);
          }
          _result.setGpsLatitude(_tmpGpsLatitude);
          final Double _tmpGpsLongitude;
          if (_stmt.isNull(_columnIndexOfGpsLongitude)) {
            _tmpGpsLongitude = null;
          } else {
            _tmpGpsLongitude = _stmt.getDouble(_columnIndexOfGpsLongitude);
          }
          _result.setGpsLongitude(_tmpGpsLongitude);
          final Double _tmpGpsAltitude;
          if (_stmt.isNull(_columnIndexOfGpsAltitude)) {
            _tmpGpsAltitude = null;
          } else {
            _tmpGpsAltitude = _stmt.getDouble(_columnIndexOfGpsAltitude);
          }
          _result.setGpsAltitude(_tmpGpsAltitude);
          final Long _tmpCompanyId;
          if (_stmt.isNull(_columnIndexOfCompanyId)) {
            _tmpCompanyId = null;
          } else {
            _tmpCompanyId = _stmt.getLong(_columnIndexOfCompanyId);
          }
          _result.setCompanyId(_tmpCompanyId);
          final String _tmpNetworkId;
          if (_stmt.isNull(_columnIndexOfNetworkId)) {
            _tmpNetworkId = null;
          } else {
            _tmpNetworkId = _stmt.getText(_columnIndexOfNetworkId);
          }
          _result.setNetworkId(_tmpNetworkId);
          final String _tmpSiteId;
          if (_stmt.isNull(_columnIndexOfSiteId)) {
            _tmpSiteId = null;
          } else {
            _tmpSiteId = _stmt.getText(_columnIndexOfSiteId);
          }
          _result.setSiteId(_tmpSiteId);
          final boolean _tmpIsMarkerSelected;
          final int _tmp;
          // Any nonzero stored value reads back as true. For example, 1 gives true and 0 gives
          // false, matching the 1/0 the insert adapter writes.
          _tmp = (int) (_stmt.getLong(_columnIndexOfMarkerSelected));
          _tmpIsMarkerSelected = _tmp != 0;
          _result.setMarkerSelected(_tmpIsMarkerSelected);
        } else {
          // No matching row makes the Flow emit null, so collectors must handle a missing device.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Flow<List<LocalNewDevice>> getAll(final long companyKey, final String networkId,
      final String siteId) {
    // Filters on all three scope values at once. A device whose company, network and site ids do
    // not all match is excluded.
    final String _sql = "select * from new_device where company_id=? and network_id=? and site_id=?";
    return FlowUtil.createFlow(__db, false, new String[] {"new_device"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, companyKey);
        _argIndex = 2;
        // A null networkId or siteId binds NULL, and because `column = NULL` is never true in SQL,
        // the query then returns an empty list.
        if (networkId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, networkId);
        }
        _argIndex = 3;
        if (siteId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, siteId);
        }
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_name");
        final int _columnIndexOfKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_key");
        final int _columnIndexOfGpsLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gps_latitude");
        final int _columnIndexOfGpsLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gps_longitude");
        final int _columnIndexOfGpsAltitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_gps_fix_alt");
        final int _columnIndexOfCompanyId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "company_id");
        final int _columnIndexOfNetworkId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "network_id");
        final int _columnIndexOfSiteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "site_id");
        final int _columnIndexOfMarkerSelected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isMarkerSelected");
        // A new list is built on each run of the query, so each emission holds its own list, and
        // it is empty when nothing matches.
        final List<LocalNewDevice> _result = new ArrayList<LocalNewDevice>();
        // Each step advances to the next matching row and builds one LocalNewDevice from it,
        // keeping the row order that SQLite returns.
        while (_stmt.step()) {
          final LocalNewDevice _item;
          _item = new LocalNewDevice();
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          _item.setName(_tmpName);
          final String _tmpKey;
          if (_stmt.isNull(_columnIndexOfKey)) {
            _tmpKey = null;
          } else {
            _tmpKey = _stmt.getText(_columnIndexOfKey);
          }
          _item.setKey(_tmpKey);
          final Double _tmpGpsLatitude;
          if (_stmt.isNull(_columnIndexOfGpsLatitude)) {
            _tmpGpsLatitude = null;
          } else {
            _tmpGpsLatitude = _stmt.getDouble(_columnIndexOfGpsLatitude);
          }
          _item.setGpsLatitude(_tmpGpsLatitude);
          final Double _tmpGpsLongitude;
          if (_stmt.isNull(_columnIndexOfGpsLongitude)) {
            _tmpGpsLongitude = null;
          } else {
            _tmpGpsLongitude = _stmt.getDouble(_columnIndexOfGpsLongitude);
          }
          _item.setGpsLongitude(_tmpGpsLongitude);
          final Double _tmpGpsAltitude;
          if (_stmt.isNull(_columnIndexOfGpsAltitude)) {
            _tmpGpsAltitude = null;
          } else {
            _tmpGpsAltitude = _stmt.getDouble(_columnIndexOfGpsAltitude);
          }
          _item.setGpsAltitude(_tmpGpsAltitude);
          final Long _tmpCompanyId;
          if (_stmt.isNull(_columnIndexOfCompanyId)) {
            _tmpCompanyId = null;
          } else {
            _tmpCompanyId = _stmt.getLong(_columnIndexOfCompanyId);
          }
          _item.setCompanyId(_tmpCompanyId);
          final String _tmpNetworkId;
          if (_stmt.isNull(_columnIndexOfNetworkId)) {
            _tmpNetworkId = null;
          } else {
            _tmpNetworkId = _stmt.getText(_columnIndexOfNetworkId);
          }
          _item.setNetworkId(_tmpNetworkId);
          final String _tmpSiteId;
          if (_stmt.isNull(_columnIndexOfSiteId)) {
            _tmpSiteId = null;
          } else {
            _tmpSiteId = _stmt.getText(_columnIndexOfSiteId);
          }
          _item.setSiteId(_tmpSiteId);
          final boolean _tmpIsMarkerSelected;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfMarkerSelected));
          _tmpIsMarkerSelected = _tmp != 0;
          _item.setMarkerSelected(_tmpIsMarkerSelected);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object delete(final long deviceKey, final Continuation<? super Unit> $completion) {
    // Removes every row whose device_key equals the given value. If no row matches, the delete
    // succeeds and changes nothing.
    final String _sql = "delete from new_device where device_key=?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, deviceKey);
        // A single step runs the DELETE to completion; it returns no rows, so its result is not
        // needed.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object delete(final long companyKey, final String networkId, final String siteId,
      final Continuation<? super Unit> $completion) {
    // Clears one company/network/site scope in a single statement. As in getAll, a null networkId
    // or siteId matches no rows, so nothing is deleted.
    final String _sql = "delete from new_device where company_id=? and network_id=? and site_id=?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, companyKey);
        _argIndex = 2;
        if (networkId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, networkId);
        }
        _argIndex = 3;
        if (siteId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, siteId);
        }
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * An empty list means no type converters are needed, since every field maps directly to a SQLite
   * text, real or integer value.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
