/*
 * Stores LocalDevice records in the SQLite table nt_device and reads them back through Room's
 * connection-based API. Every write goes through one insert adapter built in the constructor. Its
 * INSERT OR REPLACE statement binds the nineteen entity fields by position, and insert and
 * insertAll run it as suspending calls on a writable connection inside a transaction. Each read
 * method prepares a select, finds every column by name, and copies each row into a new LocalDevice
 * with the same per-column null handling. Each read closes its statement in a finally block and is
 * exposed as a Flow that watches nt_device, so any committed write to that table, including one
 * made here, makes the query run again and emit a fresh result.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * The class keeps no per-call state. Its two fields are set once in the constructor, and every
 * method only reads them, so the insert paths and the query paths share one adapter and one
 * database handle.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DeviceDAO_Impl implements DeviceDAO {
  // The database every method borrows connections from. performSuspending uses it to run writes,
  // and createFlow uses it both to run queries and to register the observer that re-runs them when
  // nt_device changes.
  private final RoomDatabase __db;

  // Created once and shared by insert and insertAll, so the statement text and the binding order
  // are defined in a single place for both paths.
  private final EntityInsertAdapter<LocalDevice> __insertAdapterOfLocalDevice;

  public DeviceDAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The adapter supplies the statement text from createQuery and a bind routine that fills its
    // placeholders from one entity. Its insert methods prepare that statement on the given
    // connection, bind it and step it.
    this.__insertAdapterOfLocalDevice = new EntityInsertAdapter<LocalDevice>() {
      @Override
      protected String createQuery() {
        // INSERT OR REPLACE deletes any existing row that conflicts on a unique or primary key
        // constraint and inserts the new one whole. A re-sent device therefore overwrites the
        // stored row, and a field that is null on the entity becomes NULL instead of keeping the
        // old value. The placeholders are positional: the n-th column listed pairs with the n-th ?
        // and with bind index n, so adding or reordering a column here must be mirrored in bind.
        return "INSERT OR REPLACE INTO `nt_device` (`device_name`,`device_uid`,`device_key`,`company_key`,`path_id`,`barcode`,`device_class_key`,`last_gps_fix_lat`,`last_gps_fix_lng`,`last_gps_fix_alt`,`last_sync_time`,`last_sample_time`,`serial`,`icon_url`,`severity`,`class_name`,`network_id`,`site_id`,`migrated_to_sites`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills indexes 1 to 19 in the column order of createQuery. Each nullable field is tested
      // first and bound as SQL NULL when absent, because passing a null String to bindText or
      // unboxing a null Long or Double would fail. Strings go through bindText, whole numbers
      // through bindLong, and coordinates through bindDouble.
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final LocalDevice entity) {
        // Index 1 is device_name. The same test-then-bind shape repeats for every nullable column
        // below.
        if (entity.getName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getName());
        }
        if (entity.getUid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getUid());
        }
        // Key and company key are the only two fields bound with no null check. Each goes straight
        // to bindLong at indexes 3 and 4.
        statement.bindLong(3, entity.getKey());
        statement.bindLong(4, entity.getCompanyKey());
        // The path id is unboxed only after the null check, so a missing value is stored as NULL
        // instead of throwing during the bind.
        if (entity.getPathId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getPathId());
        }
        if (entity.getBarcode() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getBarcode());
        }
        if (entity.getDeviceClassKey() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getDeviceClassKey());
        }
        // Latitude, longitude and altitude are stored as REAL values. A coordinate of exactly 0.0
        // is written as is, and the GPS queries below treat a zero latitude or longitude the same
        // as a missing one.
        if (entity.getLastGpsFixLat() == null) {
          statement.bindNull(8);
        } else {
          statement.bindDouble(8, entity.getLastGpsFixLat());
        }
        if (entity.getLastGpsFixLng() == null) {
          statement.bindNull(9);
        } else {
          statement.bindDouble(9, entity.getLastGpsFixLng());
        }
        if (entity.getLastGpsFixAltitude() == null) {
          statement.bindNull(10);
        } else {
          statement.bindDouble(10, entity.getLastGpsFixAltitude());
        }
        // Sync and sample times are bound as plain integers with no unit conversion, so the stored
        // number is exactly what the entity holds.
        if (entity.getLastSyncTime() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getLastSyncTime());
        }
        if (entity.getLastSampleTime() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getLastSampleTime());
        }
        if (entity.getSerial() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getSerial());
        }
        if (entity.getIconUrl() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getIconUrl());
        }
        // Severity is widened to long for the bind. When read back it is narrowed again with an
        // int cast.
        if (entity.getSeverity() == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, entity.getSeverity());
        }
        if (entity.getClassName() == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, entity.getClassName());
        }
        if (entity.getNetworkId() == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.getNetworkId());
        }
        if (entity.getSiteId() == null) {
          statement.bindNull(18);
        } else {
          statement.bindText(18, entity.getSiteId());
        }
        // Booleans are stored as 0/1 integers
        final Integer _tmp;
        // The nested conditional keeps all three states of the nullable flag: null stays NULL,
        // true becomes 1 and false becomes 0. For example, Boolean.FALSE binds 0 and reads back as
        // false, not as null, so a flag that was never set stays distinguishable from one set to
        // false.
        _tmp = entity.getMigratedToSites() == null ? null : (entity.getMigratedToSites() ? 1 : 0);
        if (_tmp == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, _tmp);
        }
      }
    };
  }

  // Returns the suspending call's result object. The caller's continuation resumes once the row
  // has been written.
  @Override
  public Object insert(final LocalDevice entity, final Continuation<? super Unit> $completion) {
    // The flags request a writable connection and a transaction, so the single row is committed as
    // a unit. The Flows below are notified once the write is committed. The lambda returns Unit
    // because the interface method produces no value.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfLocalDevice.insert(_connection, entity);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Writes every element of the list in one transaction rather than one transaction per row.
  @Override
  public Object insertAll(final List<LocalDevice> entities,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // The adapter binds and steps the statement once for each element, all inside the
      // transaction opened above, so an exception partway through rolls back the rows already
      // written in this call. An empty list opens and commits a transaction with no statement
      // executed. Two elements that collide on a unique constraint leave only the later one
      // stored, because of OR REPLACE.
      __insertAdapterOfLocalDevice.insert(_connection, entities);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Emits every device that has a usable position, sorted by name, and emits again whenever
  // nt_device changes.
  @Override
  public Flow<List<LocalDevice>> getWithGPSLocation() {
    // Rows are dropped when latitude or longitude is NULL or exactly zero. Both must pass, so a
    // device at latitude 0.0 and longitude 12.5 is excluded, while altitude is not tested. In
    // ascending order SQLite puts NULL device names first.
    final String _sql = "select * from nt_device where last_gps_fix_lat is not null and last_gps_fix_lng is not null and last_gps_fix_lat!=0 and last_gps_fix_lng!=0 order by device_name asc";
    // The table array is the set this Flow watches. Any committed write to nt_device re-runs the
    // lambda and emits a new list. A query that also read other tables would need them listed here
    // to refresh when they change.
    return FlowUtil.createFlow(__db, false, new String[] {"nt_device"}, (_connection) -> {
      // A fresh statement is prepared on every run of the lambda. Each run closes its own
      // statement in the finally block, so no statement survives from one emission to the next.
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // With select *, columns are located by name, so the physical column order of the table
        // does not matter. A column missing from the result makes getColumnIndexOrThrow throw
        // before any row is read, which fails this emission.
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_name");
        final int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_uid");
        final int _columnIndexOfKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_key");
        final int _columnIndexOfCompanyKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "company_key");
        final int _columnIndexOfPathId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "path_id");
        final int _columnIndexOfBarcode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "barcode");
        final int _columnIndexOfDeviceClassKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_class_key");
        final int _columnIndexOfLastGpsFixLat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_gps_fix_lat");
        final int _columnIndexOfLastGpsFixLng = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_gps_fix_lng");
        final int _columnIndexOfLastGpsFixAltitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_gps_fix_alt");
        final int _columnIndexOfLastSyncTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_sync_time");
        final int _columnIndexOfLastSampleTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_sample_time");
        final int _columnIndexOfSerial = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "serial");
        final int _columnIndexOfIconUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "icon_url");
        final int _columnIndexOfSeverity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "severity");
        final int _columnIndexOfClassName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "class_name");
        final int _columnIndexOfNetworkId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "network_id");
        final int _columnIndexOfSiteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "site_id");
        final int _columnIndexOfMigratedToSites = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "migrated_to_sites");
        // The list starts empty and stays empty when nothing matches, so subscribers get an empty
        // list, never null.
        final List<LocalDevice> _result = new ArrayList<LocalDevice>();
        // step advances one row per call and returns false after the last one. Rows arrive in
        // device_name order and are appended in that order.
        while (_stmt.step()) {
          final LocalDevice _item = new LocalDevice();
          final String _tmpName;
          // isNull is checked before each read because getText, getLong and getDouble cannot
          // themselves report a missing value. This pattern repeats for every column except key
          // and company key.
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          _item.setName(_tmpName);
          final String _tmpUid;
          if (_stmt.isNull(_columnIndexOfUid)) {
            _tmpUid = null;
          } else {
            _tmpUid = _stmt.getText(_columnIndexOfUid);
          }
          _item.setUid(_tmpUid);
          final long _tmpKey;
          // The key is read straight into a primitive long with no null test. SQLite returns 0
          // when a NULL is read as an integer, so a NULL key would surface as 0.
          _tmpKey = _stmt.getLong(_columnIndexOfKey);
          _item.setKey(_tmpKey);
          final long _tmpCompanyKey;
          _tmpCompanyKey = _stmt.getLong(_columnIndexOfCompanyKey);
          _item.setCompanyKey(_tmpCompanyKey);
          final Long _tmpPathId;
          if (_stmt.isNull(_columnIndexOfPathId)) {
            _tmpPathId = null;
          } else {
            _tmpPathId = _stmt.getLong(_columnIndexOfPathId);
          }
          _item.setPathId(_tmpPathId);
          final String _tmpBarcode;
          if (_stmt.isNull(_columnIndexOfBarcode)) {
            _tmpBarcode = null;
          } else {
            _tmpBarcode = _stmt.getText(_columnIndexOfBarcode);
          }
          _item.setBarcode(_tmpBarcode);
          final Long _tmpDeviceClassKey;
          if (_stmt.isNull(_columnIndexOfDeviceClassKey)) {
            _tmpDeviceClassKey = null;
          } else {
            _tmpDeviceClassKey = _stmt.getLong(_columnIndexOfDeviceClassKey);
          }
          _item.setDeviceClassKey(_tmpDeviceClassKey);
          final Double _tmpLastGpsFixLat;
          if (_stmt.isNull(_columnIndexOfLastGpsFixLat)) {
            _tmpLastGpsFixLat = null;
          } else {
            // The WHERE clause has already removed NULL and zero latitudes, so in this method the
            // null branch is not taken for this column or for longitude. Altitude can still arrive
            // as null.
            _tmpLastGpsFixLat = _stmt.getDouble(_columnIndexOfLastGpsFixLat);
          }
          _item.setLastGpsFixLat(_tmpLastGpsFixLat);
          final Double _tmpLastGpsFixLng;
          if (_stmt.isNull(_columnIndexOfLastGpsFixLng)) {
            _tmpLastGpsFixLng = null;
          } else {
            _tmpLastGpsFixLng = _stmt.getDouble(_columnIndexOfLastGpsFixLng);
          }
          _item.setLastGpsFixLng(_tmpLastGpsFixLng);
          final Double _tmpLastGpsFixAltitude;
          if (_stmt.isNull(_columnIndexOfLastGpsFixAltitude)) {
            _tmpLastGpsFixAltitude = null;
          } else {
            _tmpLastGpsFixAltitude = _stmt.getDouble(_columnIndexOfLastGpsFixAltitude);
          }
          _item.setLastGpsFixAltitude(_tmpLastGpsFixAltitude);
          final Long _tmpLastSyncTime;
          if (_stmt.isNull(_columnIndexOfLastSyncTime)) {
            _tmpLastSyncTime = null;
          } else {
            _tmpLastSyncTime = _stmt.getLong(_columnIndexOfLastSyncTime);
          }
          _item.setLastSyncTime(_tmpLastSyncTime);
          final Long _tmpLastSampleTime;
          if (_stmt.isNull(_columnIndexOfLastSampleTime)) {
            _tmpLastSampleTime = null;
          } else {
            _tmpLastSampleTime = _stmt.getLong(_columnIndexOfLastSampleTime);
          }
          _item.setLastSampleTime(_tmpLastSampleTime);
          final String _tmpSerial;
          if (_stmt.isNull(_columnIndexOfSerial)) {
            _tmpSerial = null;
          } else {
            _tmpSerial = _stmt.getText(_columnIndexOfSerial);
          }
          _item.setSerial(_tmpSerial);
          final String _tmpIconUrl;
          if (_stmt.isNull(_columnIndexOfIconUrl)) {
            _tmpIconUrl = null;
          } else {
            _tmpIconUrl = _stmt.getText(_columnIndexOfIconUrl);
          }
          _item.setIconUrl(_tmpIconUrl);
          final Integer _tmpSeverity;
          if (_stmt.isNull(_columnIndexOfSeverity)) {
            _tmpSeverity = null;
          } else {
            // The stored integer is narrowed to int, keeping only its low 32 bits. For example,
            // 4294967298 reads back as 2, while ordinary small severities pass through unchanged.
            _tmpSeverity = (int) (_stmt.getLong(_columnIndexOfSeverity));
          }
          _item.setSeverity(_tmpSeverity);
          final String _tmpClassName;
          if (_stmt.isNull(_columnIndexOfClassName)) {
            _tmpClassName = null;
          } else {
            _tmpClassName = _stmt.getText(_columnIndexOfClassName);
          }
          _item.setClassName(_tmpClassName);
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
          final Integer _tmpMigratedToSites;
          if (_stmt.isNull(_columnIndexOfMigratedToSites)) {
            _tmpMigratedToSites = null;
          } else {
            // The flag is narrowed to int the same way before the Boolean conversion just below.
            _tmpMigratedToSites = (int) (_stmt.getLong(_columnIndexOfMigratedToSites));
          }
          final Boolean _tmp;
          // Any non-zero value reads as true, so a stored 1 and a stored 5 both give true. Zero
          // gives false and NULL gives null, which reverses the 0/1 encoding used in bind.
          _tmp = _tmpMigratedToSites == null ? null : _tmpMigratedToSites != 0;
          _item.setMigratedToSites(_tmp);
          _result.add(_item);
        }
        // This list becomes the Flow's emission for this run. A later change to the table builds a
        // new list rather than changing this one.
        return _result;
      } finally {
        // Closing in finally releases the statement even when a column lookup or a conversion
        // throws.
        _stmt.close();
      }
    });
  }

  // Emits the positioned devices of one company, sorted by name, and refreshes whenever nt_device
  // changes.
  @Override
  public Flow<List<LocalDevice>> getWithGPSLocation(final long companyKey) {
    // Uses the same coordinate filters as the overload without arguments, plus one company_key
    // placeholder. A company with no positioned devices yields an empty list rather than null.
    final String _sql = "select * from nt_device where last_gps_fix_lat is not null and last_gps_fix_lng is not null and last_gps_fix_lat!=0 and last_gps_fix_lng!=0 and company_key=? order by device_name asc";
    // The watched table is all of nt_device, so a write to any company's devices re-runs this
    // query, not only a write to rows matching companyKey.
    return FlowUtil.createFlow(__db, false, new String[] {"nt_device"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Placeholders are numbered from 1, and this SQL has exactly one, which takes companyKey.
        int _argIndex = 1;
        // The value is bound again on each re-run because a new statement is prepared every time.
        // The captured parameter is final, so every emission filters on the same company.
        _stmt.bindLong(_argIndex, companyKey);
        // The column lookups come after binding but before the first step. The same nineteen named
        // columns must exist as in the other queries.
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_name");
        final int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_uid");
        final int _columnIndexOfKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_key");
        final int _columnIndexOfCompanyKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "company_key");
        final int _columnIndexOfPathId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "path_id");
        final int _columnIndexOfBarcode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "barcode");
        final int _columnIndexOfDeviceClassKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_class_key");
        final int _columnIndexOfLastGpsFixLat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_gps_fix_lat");
        final int _columnIndexOfLastGpsFixLng = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_gps_fix_lng");
        final int _columnIndexOfLastGpsFixAltitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_gps_fix_alt");
        final int _columnIndexOfLastSyncTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_sync_time");
        final int _columnIndexOfLastSampleTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_sample_time");
        final int _columnIndexOfSerial = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "serial");
        final int _columnIndexOfIconUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "icon_url");
        final int _columnIndexOfSeverity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "severity");
        final int _columnIndexOfClassName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "class_name");
        final int _columnIndexOfNetworkId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "network_id");
        final int _columnIndexOfSiteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "site_id");
        final int _columnIndexOfMigratedToSites = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "migrated_to_sites");
        final List<LocalDevice> _result = new ArrayList<LocalDevice>();
        while (_stmt.step()) {
          final LocalDevice _item = new LocalDevice();
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          _item.setName(_tmpName);
          final String _tmpUid;
          if (_stmt.isNull(_columnIndexOfUid)) {
            _tmpUid = null;
          } else {
            _tmpUid = _stmt.getText(_columnIndexOfUid);
          }
          _item.setUid(_tmpUid);
          final long _tmpKey;
          _tmpKey = _stmt.getLong(_columnIndexOfKey);
          _item.setKey(_tmpKey);
          final long _tmpCompanyKey;
          // Because of the WHERE clause, every row read here carries the company key that was
          // bound above.
          _tmpCompanyKey = _stmt.getLong(_columnIndexOfCompanyKey);
          _item.setCompanyKey(_tmpCompanyKey);
          final Long _tmpPathId;
          if (_stmt.isNull(_columnIndexOfPathId)) {
            _tmpPathId = null;
          } else {
            _tmpPathId = _stmt.getLong(_columnIndexOfPathId);
          }
          _item.setPathId(_tmpPathId);
          final String _tmpBarcode;
          if (_stmt.isNull(_columnIndexOfBarcode)) {
            _tmpBarcode = null;
          } else {
            _tmpBarcode = _stmt.getText(_columnIndexOfBarcode);
          }
          _item.setBarcode(_tmpBarcode);
          final Long _tmpDeviceClassKey;
          if (_stmt.isNull(_columnIndexOfDeviceClassKey)) {
            _tmpDeviceClassKey = null;
          } else {
            _tmpDeviceClassKey = _stmt.getLong(_columnIndexOfDeviceClassKey);
          }
          _item.setDeviceClassKey(_tmpDeviceClassKey);
          final Double _tmpLastGpsFixLat;
          if (_stmt.isNull(_columnIndexOfLastGpsFixLat)) {
            _tmpLastGpsFixLat = null;
          } else {
            // Latitude here is neither NULL nor 0 thanks to the filter, but the null-safe read is
            // kept identical to the other mappers.
            _tmpLastGpsFixLat = _stmt.getDouble(_columnIndexOfLastGpsFixLat);
          }
          _item.setLastGpsFixLat(_tmpLastGpsFixLat);
          final Double _tmpLastGpsFixLng;
          if (_stmt.isNull(_columnIndexOfLastGpsFixLng)) {
            _tmpLastGpsFixLng = null;
          } else {
            _tmpLastGpsFixLng = _stmt.getDouble(_columnIndexOfLastGpsFixLng);
          }
          _item.setLastGpsFixLng(_tmpLastGpsFixLng);
          final Double _tmpLastGpsFixAltitude;
          if (_stmt.isNull(_columnIndexOfLastGpsFixAltitude)) {
            _tmpLastGpsFixAltitude = null;
          } else {
            _tmpLastGpsFixAltitude = _stmt.getDouble(_columnIndexOfLastGpsFixAltitude);
          }
          _item.setLastGpsFixAltitude(_tmpLastGpsFixAltitude);
          final Long _tmpLastSyncTime;
          if (_stmt.isNull(_columnIndexOfLastSyncTime)) {
            _tmpLastSyncTime = null;
          } else {
            _tmpLastSyncTime = _stmt.getLong(_columnIndexOfLastSyncTime);
          }
          _item.setLastSyncTime(_tmpLastSyncTime);
          final Long _tmpLastSampleTime;
          if (_stmt.isNull(_columnIndexOfLastSampleTime)) {
            _tmpLastSampleTime = null;
          } else {
            _tmpLastSampleTime = _stmt.getLong(_columnIndexOfLastSampleTime);
          }
          _item.setLastSampleTime(_tmpLastSampleTime);
          final String _tmpSerial;
          if (_stmt.isNull(_columnIndexOfSerial)) {
            _tmpSerial = null;
          } else {
            _tmpSerial = _stmt.getText(_columnIndexOfSerial);
          }
          _item.setSerial(_tmpSerial);
          final String _tmpIconUrl;
          if (_stmt.isNull(_columnIndexOfIconUrl)) {
            _tmpIconUrl = null;
          } else {
            _tmpIconUrl = _stmt.getText(_columnIndexOfIconUrl);
          }
          _item.setIconUrl(_tmpIconUrl);
          final Integer _tmpSeverity;
          if (_stmt.isNull(_columnIndexOfSeverity)) {
            _tmpSeverity = null;
          } else {
            // Narrowed to int like the other severity reads. Only the low 32 bits survive for
            // out-of-range values.
            _tmpSeverity = (int) (_stmt.getLong(_columnIndexOfSeverity));
          }
          _item.setSeverity(_tmpSeverity);
          final String _tmpClassName;
          if (_stmt.isNull(_columnIndexOfClassName)) {
            _tmpClassName = null;
          } else {
            _tmpClassName = _stmt.getText(_columnIndexOfClassName);
          }
          _item.setClassName(_tmpClassName);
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
          final Integer _tmpMigratedToSites;
          if (_stmt.isNull(_columnIndexOfMigratedToSites)) {
            _tmpMigratedToSites = null;
          } else {
            _tmpMigratedToSites = (int) (_stmt.getLong(_columnIndexOfMigratedToSites));
          }
          final Boolean _tmp;
          // Non-zero becomes true, zero becomes false, and NULL stays null, matching the encoding
          // used when binding.
          _tmp = _tmpMigratedToSites == null ? null : _tmpMigratedToSites != 0;
          _item.setMigratedToSites(_tmp);
          _result.add(_item);
        }
        // Emitted as this run's value for the chosen company. An empty list means no positioned
        // device for it.
        return _result;
      } finally {
        // The statement is released whether the mapping completes or throws.
        _stmt.close();
      }
    });
  }

  // Emits every stored device sorted by name, with no filtering, and re-emits on any change to
  // nt_device.
  @Override
  public Flow<List<LocalDevice>> getAll() {
    // With no WHERE clause, devices without coordinates are included too. The whole table is read
    // into memory on every emission, so the cost of each refresh grows with the row count.
    final String _sql = "select * from nt_device order by device_name asc";
    // Watches only nt_device, so it refreshes after any insert or replace made by this class.
    return FlowUtil.createFlow(__db, false, new String[] {"nt_device"}, (_connection) -> {
      // A new statement is prepared per emission and closed in the finally below.
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // The by-name lookups fail fast if the table lacks any of the nineteen columns.
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_name");
        final int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_uid");
        final int _columnIndexOfKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_key");
        final int _columnIndexOfCompanyKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "company_key");
        final int _columnIndexOfPathId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "path_id");
        final int _columnIndexOfBarcode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "barcode");
        final int _columnIndexOfDeviceClassKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_class_key");
        final int _columnIndexOfLastGpsFixLat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_gps_fix_lat");
        final int _columnIndexOfLastGpsFixLng = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_gps_fix_lng");
        final int _columnIndexOfLastGpsFixAltitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_gps_fix_alt");
        final int _columnIndexOfLastSyncTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_sync_time");
        final int _columnIndexOfLastSampleTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_sample_time");
        final int _columnIndexOfSerial = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "serial");
        final int _columnIndexOfIconUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "icon_url");
        final int _columnIndexOfSeverity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "severity");
        final int _columnIndexOfClassName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "class_name");
        final int _columnIndexOfNetworkId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "network_id");
        final int _columnIndexOfSiteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "site_id");
        final int _columnIndexOfMigratedToSites = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "migrated_to_sites");
        // An empty table produces an empty list, not null.
        final List<LocalDevice> _result = new ArrayList<LocalDevice>();
        while (_stmt.step()) {
          final LocalDevice _item = new LocalDevice();
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          _item.setName(_tmpName);
          final String _tmpUid;
          if (_stmt.isNull(_columnIndexOfUid)) {
            _tmpUid = null;
          } else {
            _tmpUid = _stmt.getText(_columnIndexOfUid);
          }
          _item.setUid(_tmpUid);
          final long _tmpKey;
          // Read with no null test. A NULL key would come back as 0.
          _tmpKey = _stmt.getLong(_columnIndexOfKey);
          _item.setKey(_tmpKey);
          final long _tmpCompanyKey;
          _tmpCompanyKey = _stmt.getLong(_columnIndexOfCompanyKey);
          _item.setCompanyKey(_tmpCompanyKey);
          final Long _tmpPathId;
          if (_stmt.isNull(_columnIndexOfPathId)) {
            _tmpPathId = null;
          } else {
            _tmpPathId = _stmt.getLong(_columnIndexOfPathId);
          }
          _item.setPathId(_tmpPathId);
          final String _tmpBarcode;
          if (_stmt.isNull(_columnIndexOfBarcode)) {
            _tmpBarcode = null;
          } else {
            _tmpBarcode = _stmt.getText(_columnIndexOfBarcode);
          }
          _item.setBarcode(_tmpBarcode);
          final Long _tmpDeviceClassKey;
          if (_stmt.isNull(_columnIndexOfDeviceClassKey)) {
            _tmpDeviceClassKey = null;
          } else {
            _tmpDeviceClassKey = _stmt.getLong(_columnIndexOfDeviceClassKey);
          }
          _item.setDeviceClassKey(_tmpDeviceClassKey);
          final Double _tmpLastGpsFixLat;
          if (_stmt.isNull(_columnIndexOfLastGpsFixLat)) {
            _tmpLastGpsFixLat = null;
          } else {
            // Unlike the GPS queries, latitude and longitude may be null or zero here, so callers
            // must handle items with no position.
            _tmpLastGpsFixLat = _stmt.getDouble(_columnIndexOfLastGpsFixLat);
          }
          _item.setLastGpsFixLat(_tmpLastGpsFixLat);
          final Double _tmpLastGpsFixLng;
          if (_stmt.isNull(_columnIndexOfLastGpsFixLng)) {
            _tmpLastGpsFixLng = null;
          } else {
            _tmpLastGpsFixLng = _stmt.getDouble(_columnIndexOfLastGpsFixLng);
          }
          _item.setLastGpsFixLng(_tmpLastGpsFixLng);
          final Double _tmpLastGpsFixAltitude;
          if (_stmt.isNull(_columnIndexOfLastGpsFixAltitude)) {
            _tmpLastGpsFixAltitude = null;
          } else {
            _tmpLastGpsFixAltitude = _stmt.getDouble(_columnIndexOfLastGpsFixAltitude);
          }
          _item.setLastGpsFixAltitude(_tmpLastGpsFixAltitude);
          final Long _tmpLastSyncTime;
          if (_stmt.isNull(_columnIndexOfLastSyncTime)) {
            _tmpLastSyncTime = null;
          } else {
            _tmpLastSyncTime = _stmt.getLong(_columnIndexOfLastSyncTime);
          }
          _item.setLastSyncTime(_tmpLastSyncTime);
          final Long _tmpLastSampleTime;
          if (_stmt.isNull(_columnIndexOfLastSampleTime)) {
            _tmpLastSampleTime = null;
          } else {
            _tmpLastSampleTime = _stmt.getLong(_columnIndexOfLastSampleTime);
          }
          _item.setLastSampleTime(_tmpLastSampleTime);
          final String _tmpSerial;
          if (_stmt.isNull(_columnIndexOfSerial)) {
            _tmpSerial = null;
          } else {
            _tmpSerial = _stmt.getText(_columnIndexOfSerial);
          }
          _item.setSerial(_tmpSerial);
          final String _tmpIconUrl;
          if (_stmt.isNull(_columnIndexOfIconUrl)) {
            _tmpIconUrl = null;
          } else {
            _tmpIconUrl = _stmt.getText(_columnIndexOfIconUrl);
          }
          _item.setIconUrl(_tmpIconUrl);
          final Integer _tmpSeverity;
          if (_stmt.isNull(_columnIndexOfSeverity)) {
            _tmpSeverity = null;
          } else {
            // Narrowed to int. A value past the int range keeps only its low 32 bits.
            _tmpSeverity = (int) (_stmt.getLong(_columnIndexOfSeverity));
          }
          _item.setSeverity(_tmpSeverity);
          final String _tmpClassName;
          if (_stmt.isNull(_columnIndexOfClassName)) {
            _tmpClassName = null;
          } else {
            _tmpClassName = _stmt.getText(_columnIndexOfClassName);
          }
          _item.setClassName(_tmpClassName);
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
          final Integer _tmpMigratedToSites;
          if (_stmt.isNull(_columnIndexOfMigratedToSites)) {
            _tmpMigratedToSites = null;
          } else {
            _tmpMigratedToSites = (int) (_stmt.getLong(_columnIndexOfMigratedToSites));
          }
          final Boolean _tmp;
          // Non-zero maps to true, zero to false, and NULL to null.
          _tmp = _tmpMigratedToSites == null ? null : _tmpMigratedToSites != 0;
          _item.setMigratedToSites(_tmp);
          _result.add(_item);
        }
        // The complete list for this run, in name order, becomes the next emission.
        return _result;
      } finally {
        // Runs even when a read fails, so the statement is not left open on the connection.
        _stmt.close();
      }
    });
  }

  // Emits the device with the given numeric key, or null, and re-emits whenever nt_device changes.
  @Override
  public Flow<LocalDevice> getByKey(final long deviceKey) {
    // There is no ORDER BY or LIMIT. If several rows share this key, whichever one SQLite returns
    // first is used.
    final String _sql = "select * from nt_device where device_key=?";
    // Any write to nt_device re-runs the lookup, including writes to other devices, so the same
    // result may be emitted again.
    return FlowUtil.createFlow(__db, false, new String[] {"nt_device"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The single placeholder takes the numeric key and is bound on every re-run.
        _stmt.bindLong(_argIndex, deviceKey);
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_name");
        final int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_uid");
        final int _columnIndexOfKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_key");
        final int _columnIndexOfCompanyKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "company_key");
        final int _columnIndexOfPathId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "path_id");
        final int _columnIndexOfBarcode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "barcode");
        final int _columnIndexOfDeviceClassKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_class_key");
        final int _columnIndexOfLastGpsFixLat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_gps_fix_lat");
        final int _columnIndexOfLastGpsFixLng = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_gps_fix_lng");
        final int _columnIndexOfLastGpsFixAltitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_gps_fix_alt");
        final int _columnIndexOfLastSyncTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_sync_time");
        final int _columnIndexOfLastSampleTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_sample_time");
        final int _columnIndexOfSerial = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "serial");
        final int _columnIndexOfIconUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "icon_url");
        final int _columnIndexOfSeverity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "severity");
        final int _columnIndexOfClassName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "class_name");
        final int _columnIndexOfNetworkId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "network_id");
        final int _columnIndexOfSiteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "site_id");
        final int _columnIndexOfMigratedToSites = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "migrated_to_sites");
        // The variable is final and assigned in both branches below, so either the mapped device
        // or null is what the Flow emits.
        final LocalDevice _result;
        // A single step reads at most one row. Any further matching rows are never visited.
        if (_stmt.step()) {
          _result = new LocalDevice();
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          _result.setName(_tmpName);
          final String _tmpUid;
          if (_stmt.isNull(_columnIndexOfUid)) {
            _tmpUid = null;
          } else {
            _tmpUid = _stmt.getText(_columnIndexOfUid);
          }
          _result.setUid(_tmpUid);
          final long _tmpKey;
          _tmpKey = _stmt.getLong(_columnIndexOfKey);
          // The key read back equals deviceKey, since only rows with that key pass the WHERE
          // clause.
          _result.setKey(_tmpKey);
          final long _tmpCompanyKey;
          _tmpCompanyKey = _stmt.getLong(_columnIndexOfCompanyKey);
          _result.setCompanyKey(_tmpCompanyKey);
          final Long _tmpPathId;
          if (_stmt.isNull(_columnIndexOfPathId)) {
            _tmpPathId = null;
          } else {
            _tmpPathId = _stmt.getLong(_columnIndexOfPathId);
          }
          _result.setPathId(_tmpPathId);
          final String _tmpBarcode;
          if (_stmt.isNull(_columnIndexOfBarcode)) {
            _tmpBarcode = null;
          } else {
            _tmpBarcode = _stmt.getText(_columnIndexOfBarcode);
          }
          _result.setBarcode(_tmpBarcode);
          final Long _tmpDeviceClassKey;
          if (_stmt.isNull(_columnIndexOfDeviceClassKey)) {
            _tmpDeviceClassKey = null;
          } else {
            _tmpDeviceClassKey = _stmt.getLong(_columnIndexOfDeviceClassKey);
          }
          _result.setDeviceClassKey(_tmpDeviceClassKey);
          final Double _tmpLastGpsFixLat;
          if (_stmt.isNull(_columnIndexOfLastGpsFixLat)) {
            _tmpLastGpsFixLat = null;
          } else {
            _tmpLastGpsFixLat = _stmt.getDouble(_columnIndexOfLastGpsFixLat);
          }
          _result.setLastGpsFixLat(_tmpLastGpsFixLat);
          final Double _tmpLastGpsFixLng;
          if (_stmt.isNull(_columnIndexOfLastGpsFixLng)) {
            _tmpLastGpsFixLng = null;
          } else {
            _tmpLastGpsFixLng = _stmt.getDouble(_columnIndexOfLastGpsFixLng);
          }
          _result.setLastGpsFixLng(_tmpLastGpsFixLng);
          final Double _tmpLastGpsFixAltitude;
          if (_stmt.isNull(_columnIndexOfLastGpsFixAltitude)) {
            _tmpLastGpsFixAltitude = null;
          } else {
            _tmpLastGpsFixAltitude = _stmt.getDouble(_columnIndexOfLastGpsFixAltitude);
          }
          _result.setLastGpsFixAltitude(_tmpLastGpsFixAltitude);
          final Long _tmpLastSyncTime;
          if (_stmt.isNull(_columnIndexOfLastSyncTime)) {
            _tmpLastSyncTime = null;
          } else {
            _tmpLastSyncTime = _stmt.getLong(_columnIndexOfLastSyncTime);
          }
          _result.setLastSyncTime(_tmpLastSyncTime);
          final Long _tmpLastSampleTime;
          if (_stmt.isNull(_columnIndexOfLastSampleTime)) {
            _tmpLastSampleTime = null;
          } else {
            _tmpLastSampleTime = _stmt.getLong(_columnIndexOfLastSampleTime);
          }
          _result.setLastSampleTime(_tmpLastSampleTime);
          final String _tmpSerial;
          if (_stmt.isNull(_columnIndexOfSerial)) {
            _tmpSerial = null;
          } else {
            _tmpSerial = _stmt.getText(_columnIndexOfSerial);
          }
          _result.setSerial(_tmpSerial);
          final String _tmpIconUrl;
          if (_stmt.isNull(_columnIndexOfIconUrl)) {
            _tmpIconUrl = null;
          } else {
            _tmpIconUrl = _stmt.getText(_columnIndexOfIconUrl);
          }
          _result.setIconUrl(_tmpIconUrl);
          final Integer _tmpSeverity;
          if (_stmt.isNull(_columnIndexOfSeverity)) {
            _tmpSeverity = null;
          } else {
            // Narrowed to int like every other severity read in this class.
            _tmpSeverity = (int) (_stmt.getLong(_columnIndexOfSeverity));
          }
          _result.setSeverity(_tmpSeverity);
          final String _tmpClassName;
          if (_stmt.isNull(_columnIndexOfClassName)) {
            _tmpClassName = null;
          } else {
            _tmpClassName = _stmt.getText(_columnIndexOfClassName);
          }
          _result.setClassName(_tmpClassName);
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
          final Integer _tmpMigratedToSites;
          if (_stmt.isNull(_columnIndexOfMigratedToSites)) {
            _tmpMigratedToSites = null;
          } else {
            _tmpMigratedToSites = (int) (_stmt.getLong(_columnIndexOfMigratedToSites));
          }
          final Boolean _tmp;
          // Any non-zero stored value becomes true, zero becomes false, and NULL becomes null.
          _tmp = _tmpMigratedToSites == null ? null : _tmpMigratedToSites != 0;
          _result.setMigratedToSites(_tmp);
        } else {
          // No matching row produces null. For a key not inserted yet, the Flow first emits null
          // and then emits the device once a later insert writes that key.
          _result = null;
        }
        // Returns either the single mapped device or null as this emission.
        return _result;
      } finally {
        // The statement is closed on both the found and not-found paths and on failure.
        _stmt.close();
      }
    });
  }

  // Emits the device whose uid matches the given text, or null, re-emitting on changes to
  // nt_device.
  @Override
  public Flow<LocalDevice> getByKey(final String deviceUid) {
    // Same single-row shape as the numeric overload, but matched on device_uid. Without an ORDER
    // BY, duplicate uids resolve to whichever row comes first.
    final String _sql = "select * from nt_device where device_uid=?";
    return FlowUtil.createFlow(__db, false, new String[] {"nt_device"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null uid is bound as SQL NULL. Because device_uid=NULL is never true in SQL, not even
        // rows whose uid is NULL match, so a null argument always yields null.
        if (deviceUid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          // A non-null uid is bound as text and compared exactly as stored.
          _stmt.bindText(_argIndex, deviceUid);
        }
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_name");
        final int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_uid");
        final int _columnIndexOfKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_key");
        final int _columnIndexOfCompanyKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "company_key");
        final int _columnIndexOfPathId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "path_id");
        final int _columnIndexOfBarcode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "barcode");
        final int _columnIndexOfDeviceClassKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_class_key");
        final int _columnIndexOfLastGpsFixLat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_gps_fix_lat");
        final int _columnIndexOfLastGpsFixLng = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_gps_fix_lng");
        final int _columnIndexOfLastGpsFixAltitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_gps_fix_alt");
        final int _columnIndexOfLastSyncTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_sync_time");
        final int _columnIndexOfLastSampleTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_sample_time");
        final int _columnIndexOfSerial = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "serial");
        final int _columnIndexOfIconUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "icon_url");
        final int _columnIndexOfSeverity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "severity");
        final int _columnIndexOfClassName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "class_name");
        final int _columnIndexOfNetworkId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "network_id");
        final int _columnIndexOfSiteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "site_id");
        final int _columnIndexOfMigratedToSites = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "migrated_to_sites");
        final LocalDevice _result;
        // Only the first matching row is stepped to. Later matches are ignored.
        if (_stmt.step()) {
          _result = new LocalDevice();
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          _result.setName(_tmpName);
          final String _tmpUid;
          if (_stmt.isNull(_columnIndexOfUid)) {
            _tmpUid = null;
          } else {
            _tmpUid = _stmt.getText(_columnIndexOfUid);
          }
          // For a non-null argument, the uid read back equals the text that was bound.
          _result.setUid(_tmpUid);
          final long _tmpKey;
          _tmpKey = _stmt.getLong(_columnIndexOfKey);
          _result.setKey(_tmpKey);
          final long _tmpCompanyKey;
          _tmpCompanyKey = _stmt.getLong(_columnIndexOfCompanyKey);
          _result.setCompanyKey(_tmpCompanyKey);
          final Long _tmpPathId;
          if (_stmt.isNull(_columnIndexOfPathId)) {
            _tmpPathId = null;
          } else {
            _tmpPathId = _stmt.getLong(_columnIndexOfPathId);
          }
          _result.setPathId(_tmpPathId);
          final String _tmpBarcode;
          if (_stmt.isNull(_columnIndexOfBarcode)) {
            _tmpBarcode = null;
          } else {
            _tmpBarcode = _stmt.getText(_columnIndexOfBarcode);
          }
          _result.setBarcode(_tmpBarcode);
          final Long _tmpDeviceClassKey;
          if (_stmt.isNull(_columnIndexOfDeviceClassKey)) {
            _tmpDeviceClassKey = null;
          } else {
            _tmpDeviceClassKey = _stmt.getLong(_columnIndexOfDeviceClassKey);
          }
          _result.setDeviceClassKey(_tmpDeviceClassKey);
          final Double _tmpLastGpsFixLat;
          if (_stmt.isNull(_columnIndexOfLastGpsFixLat)) {
            _tmpLastGpsFixLat = null;
          } else {
            _tmpLastGpsFixLat = _stmt.getDouble(_columnIndexOfLastGpsFixLat);
          }
          _result.setLastGpsFixLat(_tmpLastGpsFixLat);
          final Double _tmpLastGpsFixLng;
          if (_stmt.isNull(_columnIndexOfLastGpsFixLng)) {
            _tmpLastGpsFixLng = null;
          } else {
            _tmpLastGpsFixLng = _stmt.getDouble(_columnIndexOfLastGpsFixLng);
          }
          _result.setLastGpsFixLng(_tmpLastGpsFixLng);
          final Double _tmpLastGpsFixAltitude;
          if (_stmt.isNull(_columnIndexOfLastGpsFixAltitude)) {
            _tmpLastGpsFixAltitude = null;
          } else {
            _tmpLastGpsFixAltitude = _stmt.getDouble(_columnIndexOfLastGpsFixAltitude);
          }
          _result.setLastGpsFixAltitude(_tmpLastGpsFixAltitude);
          final Long _tmpLastSyncTime;
          if (_stmt.isNull(_columnIndexOfLastSyncTime)) {
            _tmpLastSyncTime = null;
          } else {
            _tmpLastSyncTime = _stmt.getLong(_columnIndexOfLastSyncTime);
          }
          _result.setLastSyncTime(_tmpLastSyncTime);
          final Long _tmpLastSampleTime;
          if (_stmt.isNull(_columnIndexOfLastSampleTime)) {
            _tmpLastSampleTime = null;
          } else {
            _tmpLastSampleTime = _stmt.getLong(_columnIndexOfLastSampleTime);
          }
          _result.setLastSampleTime(_tmpLastSampleTime);
          final String _tmpSerial;
          if (_stmt.isNull(_columnIndexOfSerial)) {
            _tmpSerial = null;
          } else {
            _tmpSerial = _stmt.getText(_columnIndexOfSerial);
          }
          _result.setSerial(_tmpSerial);
          final String _tmpIconUrl;
          if (_stmt.isNull(_columnIndexOfIconUrl)) {
            _tmpIconUrl = null;
          } else {
            _tmpIconUrl = _stmt.getText(_columnIndexOfIconUrl);
          }
          _result.setIconUrl(_tmpIconUrl);
          final Integer _tmpSeverity;
          if (_stmt.isNull(_columnIndexOfSeverity)) {
            _tmpSeverity = null;
          } else {
            // Narrowed to int. Values past the int range keep their low 32 bits.
            _tmpSeverity = (int) (_stmt.getLong(_columnIndexOfSeverity));
          }
          _result.setSeverity(_tmpSeverity);
          final String _tmpClassName;
          if (_stmt.isNull(_columnIndexOfClassName)) {
            _tmpClassName = null;
          } else {
            _tmpClassName = _stmt.getText(_columnIndexOfClassName);
          }
          _result.setClassName(_tmpClassName);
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
          final Integer _tmpMigratedToSites;
          if (_stmt.isNull(_columnIndexOfMigratedToSites)) {
            _tmpMigratedToSites = null;
          } else {
            _tmpMigratedToSites = (int) (_stmt.getLong(_columnIndexOfMigratedToSites));
          }
          final Boolean _tmp;
          // Non-zero maps to true, zero to false, and NULL to null.
          _tmp = _tmpMigratedToSites == null ? null : _tmpMigratedToSites != 0;
          _result.setMigratedToSites(_tmp);
        } else {
          // No row with this uid yields null, and the Flow emits the device once a later insert
          // writes it.
          _result = null;
        }
        return _result;
      } finally {
        // Releases the statement on every path, including a failed column lookup.
        _stmt.close();
      }
    });
  }

  // Reports that this implementation needs no type converters. Every field maps to a native SQLite
  // type, and the Boolean flag is converted inline in bind and in each reader.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // An empty immutable list means there are no converter classes to supply for this class.
    return Collections.emptyList();
  }
}
