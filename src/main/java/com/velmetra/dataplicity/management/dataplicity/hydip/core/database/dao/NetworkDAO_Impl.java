/*
 * Persists and reads network rows in the `network` table through Room. Each network row is linked
 * to a company by a numeric company id. Inserts and deletes are suspending calls that each run in
 * a transaction. The single-network and per-company lookups return Flows that re-query whenever
 * the `network` table is written. Networks can be removed one at a time by id or all together for
 * a company, and the reads rely on the shared `__db` handle from the constructor.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalNetwork;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NetworkDAO_Impl implements NetworkDAO {
  private final RoomDatabase __db;

  // Created once and shared by insert and insertAll, and it holds the bind order for the three
  // columns.
  private final EntityInsertAdapter<LocalNetwork> __insertAdapterOfLocalNetwork;

  public NetworkDAO_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfLocalNetwork = new EntityInsertAdapter<LocalNetwork>() {
      @Override
      protected String createQuery() {
        // The bind indexes 1 to 3 follow this column order. OR REPLACE overwrites a row that
        // conflicts on a key instead of failing.
        return "INSERT OR REPLACE INTO `network` (`network_id`,`network_name`,`network_company_id`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement, final LocalNetwork entity) {
        // The network id and name are bound as text or SQL NULL.
        if (entity.getNetworkId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getNetworkId());
        }
        if (entity.getNetworkName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getNetworkName());
        }
        // The company id is a primitive long, so it is always bound and never NULL.
        statement.bindLong(3, entity.getNetworkCompanyId());
      }
    };
  }

  @Override
  public Object insert(final LocalNetwork network, final Continuation<? super Unit> $completion) {
    // The flags ask for a writable connection inside a transaction, and the Unit result completes
    // the continuation.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfLocalNetwork.insert(_connection, network);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object insertAll(final List<LocalNetwork> networks,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // The list is inserted in one transaction, so a failure rolls back every row. An empty list
      // writes nothing.
      __insertAdapterOfLocalNetwork.insert(_connection, networks);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Flow<LocalNetwork> getByKey(final long networkKey) {
    // The numeric key is bound to network_id, while the read below takes the id as text.
    final String _sql = "select * from network where network_id=?";
    return FlowUtil.createFlow(__db, false, new String[] {"network"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, networkKey);
        final int _columnIndexOfNetworkId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "network_id");
        final int _columnIndexOfNetworkName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "network_name");
        final int _columnIndexOfNetworkCompanyId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "network_company_id");
        final LocalNetwork _result;
        // Only the first matching row is mapped. If no row matches, the Flow emits null.
        if (_stmt.step()) {
          _result = new LocalNetwork();
          final String _tmpNetworkId;
          if (_stmt.isNull(_columnIndexOfNetworkId)) {
            _tmpNetworkId = null;
          } else {
            _tmpNetworkId = _stmt.getText(_columnIndexOfNetworkId);
          }
          _result.setNetworkId(_tmpNetworkId);
          final String _tmpNetworkName;
          if (_stmt.isNull(_columnIndexOfNetworkName)) {
            _tmpNetworkName = null;
          } else {
            _tmpNetworkName = _stmt.getText(_columnIndexOfNetworkName);
          }
          _result.setNetworkName(_tmpNetworkName);
          final long _tmpNetworkCompanyId;
          // The company id is read without a NULL check because it maps to a primitive long.
          _tmpNetworkCompanyId = _stmt.getLong(_columnIndexOfNetworkCompanyId);
          _result.setNetworkCompanyId(_tmpNetworkCompanyId);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Flow<List<LocalNetwork>> getByCompany(final long companyKey) {
    // Returns every network for the company, as an empty list when there are none. The Flow
    // re-runs after any change to `network`.
    final String _sql = "select * from network where network_company_id=?";
    return FlowUtil.createFlow(__db, false, new String[] {"network"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, companyKey);
        final int _columnIndexOfNetworkId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "network_id");
        final int _columnIndexOfNetworkName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "network_name");
        final int _columnIndexOfNetworkCompanyId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "network_company_id");
        final List<LocalNetwork> _result = new ArrayList<LocalNetwork>();
        while (_stmt.step()) {
          final LocalNetwork _item;
          _item = new LocalNetwork();
          final String _tmpNetworkId;
          if (_stmt.isNull(_columnIndexOfNetworkId)) {
            _tmpNetworkId = null;
          } else {
            _tmpNetworkId = _stmt.getText(_columnIndexOfNetworkId);
          }
          _item.setNetworkId(_tmpNetworkId);
          final String _tmpNetworkName;
          if (_stmt.isNull(_columnIndexOfNetworkName)) {
            _tmpNetworkName = null;
          } else {
            _tmpNetworkName = _stmt.getText(_columnIndexOfNetworkName);
          }
          _item.setNetworkName(_tmpNetworkName);
          final long _tmpNetworkCompanyId;
          _tmpNetworkCompanyId = _stmt.getLong(_columnIndexOfNetworkCompanyId);
          _item.setNetworkCompanyId(_tmpNetworkCompanyId);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object delete(final long key, final Continuation<? super Unit> $completion) {
    // A single step executes the delete. If no row matches, nothing changes and no error is
    // raised. Open Flows on `network` re-query afterwards.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final String _sql = "delete from network where network_id=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, key);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object deleteForCompany(final long companyKey,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // Removes all of a company's networks in one statement and one transaction.
      final String _sql = "delete from network where network_company_id=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, companyKey);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // An empty list tells Room this DAO needs no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
