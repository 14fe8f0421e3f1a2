/*
 * Persists and queries site records in the site table through Room, turning LocalSite objects into
 * rows and back. Inserts and deletes are suspending, transactional writes. Lookups by id, by
 * company and network, and by group return Flows that query again whenever the site table changes.
 * All methods share one RoomDatabase and one insert adapter, so writes made here are seen by the
 * open read Flows. Most columns are nullable, but the company id is a primitive long and is always
 * written.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalSite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Keeps only final fields set at construction, so one instance can be shared across callers, and
 * each call prepares and closes its own statement.
 */
public final class SiteDAO_Impl implements SiteDAO {
  /**
   * Connection source for every statement, and the source of the change notifications for the site
   * table that the Flows listen to.
   */
  private final RoomDatabase __db;

  /**
   * Shared by insert and insertAll, so one site and a batch of sites are written with the same
   * columns and conflict rule.
   */
  private final EntityInsertAdapter<LocalSite> __insertAdapter;

  /**
   * Creates the insert adapter once. Its bind positions must stay in step with the column list in
   * createQuery.
   */
  public SiteDAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapter = new EntityInsertAdapter<LocalSite>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final LocalSite entity) {
        // Positions map as 1 id, 2 name, 3 group, 4 company, 5 network string, 6 radius, 7
        // latitude, 8 longitude. Moving a bind without updating the column list would store values
        // in the wrong columns.
        if (entity.getSiteId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getSiteId());
        }
        if (entity.getSiteName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getSiteName());
        }
        if (entity.getSiteGroup() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getSiteGroup());
        }
        // The company id is a primitive long, so it has no null branch and is always bound as an
        // integer.
        statement.bindLong(4, entity.getSiteCompanyId());
        if (entity.getSiteNetworkId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getSiteNetworkId());
        }
        // Radius and the two coordinates are boxed Doubles, so a site without them is stored as
        // NULL rather than 0.0.
        if (entity.getSiteRadius() == null) {
          statement.bindNull(6);
        } else {
          statement.bindDouble(6, entity.getSiteRadius());
        }
        if (entity.getGpsLat() == null) {
          statement.bindNull(7);
        } else {
          statement.bindDouble(7, entity.getGpsLat());
        }
        if (entity.getGpsLng() == null) {
          statement.bindNull(8);
        } else {
          statement.bindDouble(8, entity.getGpsLng());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // With OR REPLACE, SQLite first removes any existing row that clashes on a unique or
        // primary key, so saving a site with a known key updates it in place.
        return "INSERT OR REPLACE INTO `site` (`site_id`,`site_name`,`site_group`,`site_company_id`,`site_network_id_string`,`site_radius`,`site_gps_lat`,`site_gps_lng`) VALUES (?,?,?,?,?,?,?,?)";
      }
    };
  }

  @Override
  public Object insert(final LocalSite obj, final Continuation<? super Unit> $completion) {
    // Fails fast on a null entity, before a transaction is opened.
    if (obj == null) throw new NullPointerException();
    // The call asks for a write connection inside a transaction. It returns either the result or
    // the coroutine suspension marker, as expected for a suspend function seen from Java.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapter.insert(_connection, obj);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object insertAll(final List<LocalSite> obj, final Continuation<? super Unit> $completion) {
    // A null list is refused. An empty list gives the adapter nothing to bind, so no rows change.
    if (obj == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // The whole list is written under one transaction, so one failing row rolls back the rows
      // written before it.
      __insertAdapter.insert(_connection, obj);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Flow<LocalSite> getByUid(final String id) {
    // Binds the id as text, the same type insert uses for site_id.
    final String _sql = "select * from site where site_id=?";
    // The Flow reruns this lookup after any change to the site table, even one that leaves this
    // site's row the same.
    return FlowUtil.createFlow(__db, false, new String[] {"site"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null id binds NULL, which never satisfies `site_id = ?` in SQL, so the Flow then emits
        // null.
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        // Columns are found by name, so the select * does not depend on the table's column order.
        // A renamed or missing column throws.
        final int _columnIndexOfSiteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "site_id");
        final int _columnIndexOfSiteName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "site_name");
        final int _columnIndexOfSiteGroup = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "site_group");
        final int _columnIndexOfSiteCompanyId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "site_company_id");
        final int _columnIndexOfSiteNetworkId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "site_network_id_string");
        final int _columnIndexOfSiteRadius = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "site_radius");
        final int _columnIndexOfGpsLat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "site_gps_lat");
        final int _columnIndexOfGpsLng = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "site_gps_lng");
        final LocalSite _result;
        // Only the first matching row is turned into a LocalSite. If no row matches, the Flow
        // emits null.
        if (_stmt.step()) {
          _result = new LocalSite();
          final String _tmpSiteId;
          if (_stmt.isNull(_columnIndexOfSiteId)) {
            _tmpSiteId = null;
          } else {
            _tmpSiteId = _stmt.getText(_columnIndexOfSiteId);
          }
          _result.setSiteId(_tmpSiteId);
          final String _tmpSiteName;
          if (_stmt.isNull(_columnIndexOfSiteName)) {
            _tmpSiteName = null;
          } else {
            _tmpSiteName = _stmt.getText(_columnIndexOfSiteName);
          }
          _result.setSiteName(_tmpSiteName);
          final String _tmpSiteGroup;
          if (_stmt.isNull(_columnIndexOfSiteGroup)) {
            _tmpSiteGroup = null;
          } else {
            _tmpSiteGroup = _stmt.getText(_columnIndexOfSiteGroup);
          }
          _result.setSiteGroup(_tmpSiteGroup);
          final long _tmpSiteCompanyId;
          // Read without a null check, because the field is a primitive long. SQLite reports a
          // NULL integer column as 0, so such a row would read back with company id 0.
          _tmpSiteCompanyId = _stmt.getLong(_columnIndexOfSiteCompanyId);
          _result.setSiteCompanyId(_tmpSiteCompanyId);
          final String _tmpSiteNetworkId;
          if (_stmt.isNull(_columnIndexOfSiteNetworkId)) {
            _tmpSiteNetworkId = null;
          } else {
            _tmpSiteNetworkId = _stmt.getText(_columnIndexOfSiteNetworkId);
          }
          _result.setSiteNetworkId(_tmpSiteNetworkId);
          final Double _tmpSiteRadius;
          if (_stmt.isNull(_columnIndexOfSiteRadius)) {
            _tmpSiteRadius = null;
          } else {
            _tmpSiteRadius = _stmt.getDouble(_columnIndexOfSiteRadius);
          }
          _result.setSiteRadius(_tmpSiteRadius);
          final Double _tmpGpsLat;
          if (_stmt.isNull(_columnIndexOfGpsLat)) {
            _tmpGpsLat = null;
          } else {
            _tmpGpsLat = _stmt.getDouble(_columnIndexOfGpsLat);
          }
          _result.setGpsLat(_tmpGpsLat);
          final Double _tmpGpsLng;
          if (_stmt.isNull(_columnIndexOfGpsLng)) {
            _tmpGpsLng = null;
          } else {
            _tmpGpsLng = _stmt.getDouble(_columnIndexOfGpsLng);
          }
          _result.setGpsLng(_tmpGpsLng);
        } else {
          // Reached when the step finds no row, so collectors must handle a missing site.
          _result = null;
        }
        return _result;
      } finally {
        // The finally block closes the statement even when reading a column throws, so a failed
        // emission leaves nothing open.
        _stmt.close();
      }
    });
  }

  @Override
  public Flow<List<LocalSite>> getAll(final long companyId, final String networkId) {
    // Narrows sites to one company and one network string. Both conditions must hold for a row to
    // be returned.
    final String _sql = "select * from site where site_company_id=? and site_network_id_string=?";
    return FlowUtil.createFlow(__db, false, new String[] {"site"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, companyId);
        _argIndex = 2;
        // A null networkId binds NULL, and a comparison with NULL is never true, so the resulting
        // list is empty.
        if (networkId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, networkId);
        }
        final int _columnIndexOfSiteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "site_id");
        final int _columnIndexOfSiteName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "site_name");
        final int _columnIndexOfSiteGroup = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "site_group");
        final int _columnIndexOfSiteCompanyId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "site_company_id");
        final int _columnIndexOfSiteNetworkId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "site_network_id_string");
        final int _columnIndexOfSiteRadius = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "site_radius");
        final int _columnIndexOfGpsLat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "site_gps_lat");
        final int _columnIndexOfGpsLng = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "site_gps_lng");
        // A new list is built on each run of the query, so each emission is its own list, and it
        // is empty when nothing matches.
        final List<LocalSite> _result = new ArrayList<LocalSite>();
        // Loops until the statement has no more rows, adding one LocalSite per row in the order
        // SQLite returns them.
        while (_stmt.step()) {
          final LocalSite _item;
          _item = new LocalSite();
          final String _tmpSiteId;
          if (_stmt.isNull(_columnIndexOfSiteId)) {
            _tmpSiteId = null;
          } else {
            _tmpSiteId = _stmt.getText(_columnIndexOfSiteId);
          }
          _item.setSiteId(_tmpSiteId);
          final String _tmpSiteName;
          if (_stmt.isNull(_columnIndexOfSiteName)) {
            _tmpSiteName = null;
          } else {
            _tmpSiteName = _stmt.getText(_columnIndexOfSiteName);
          }
          _item.setSiteName(_tmpSiteName);
          final String _tmpSiteGroup;
          if (_stmt.isNull(_columnIndexOfSiteGroup)) {
            _tmpSiteGroup = null;
          } else {
            _tmpSiteGroup = _stmt.getText(_columnIndexOfSiteGroup);
          }
          _item.setSiteGroup(_tmpSiteGroup);
          final long _tmpSiteCompanyId;
          // Same rule as in getByUid: a NULL company id in the table comes back as 0 here.
          _tmpSiteCompanyId = _stmt.getLong(_columnIndexOfSiteCompanyId);
          _item.setSiteCompanyId(_tmpSiteCompanyId);
          final String _tmpSiteNetworkId;
          if (_stmt.isNull(_columnIndexOfSiteNetworkId)) {
            _tmpSiteNetworkId = null;
          } else {
            _tmpSiteNetworkId = _stmt.getText(_columnIndexOfSiteNetworkId);
          }
          _item.setSiteNetworkId(_tmpSiteNetworkId);
          final Double _tmpSiteRadius;
          if (_stmt.isNull(_columnIndexOfSiteRadius)) {
            _tmpSiteRadius = null;
          } else {
            _tmpSiteRadius = _stmt.getDouble(_columnIndexOfSiteRadius);
          }
          _item.setSiteRadius(_tmpSiteRadius);
          final Double _tmpGpsLat;
          if (_stmt.isNull(_columnIndexOfGpsLat)) {
            _tmpGpsLat = null;
          } else {
            _tmpGpsLat = _stmt.getDouble(_columnIndexOfGpsLat);
          }
          _item.setGpsLat(_tmpGpsLat);
          final Double _tmpGpsLng;
          if (_stmt.isNull(_columnIndexOfGpsLng)) {
            _tmpGpsLng = null;
          } else {
            _tmpGpsLng = _stmt.getDouble(_columnIndexOfGpsLng);
          }
          _item.setGpsLng(_tmpGpsLng);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Flow<List<LocalSite>> getByGroup(final String siteGroup) {
    // Returns every site in a group across all companies and networks, since only site_group is
    // filtered.
    final String _sql = "select * from site where site_group=?";
    return FlowUtil.createFlow(__db, false, new String[] {"site"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null group binds NULL, which never satisfies the equality test, so the list comes back
        // empty.
        if (siteGroup == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, siteGroup);
        }
        final int _columnIndexOfSiteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "site_id");
        final int _columnIndexOfSiteName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "site_name");
        final int _columnIndexOfSiteGroup = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "site_group");
        final int _columnIndexOfSiteCompanyId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "site_company_id");
        final int _columnIndexOfSiteNetworkId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "site_network_id_string");
        final int _columnIndexOfSiteRadius = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "site_radius");
        final int _columnIndexOfGpsLat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "site_gps_lat");
        final int _columnIndexOfGpsLng = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "site_gps_lng");
        final List<LocalSite> _result = new ArrayList<LocalSite>();
        // Builds the list row by row in the same way as getAll, so a change to the mapping must be
        // made in all three readers.
        while (_stmt.step()) {
          final LocalSite _item;
          _item = new LocalSite();
          final String _tmpSiteId;
          if (_stmt.isNull(_columnIndexOfSiteId)) {
            _tmpSiteId = null;
          } else {
            _tmpSiteId = _stmt.getText(_columnIndexOfSiteId);
          }
          _item.setSiteId(_tmpSiteId);
          final String _tmpSiteName;
          if (_stmt.isNull(_columnIndexOfSiteName)) {
            _tmpSiteName = null;
          } else {
            _tmpSiteName = _stmt.getText(_columnIndexOfSiteName);
          }
          _item.setSiteName(_tmpSiteName);
          final String _tmpSiteGroup;
          if (_stmt.isNull(_columnIndexOfSiteGroup)) {
            _tmpSiteGroup = null;
          } else {
            _tmpSiteGroup = _stmt.getText(_columnIndexOfSiteGroup);
          }
          _item.setSiteGroup(_tmpSiteGroup);
          final long _tmpSiteCompanyId;
          _tmpSiteCompanyId = _stmt.getLong(_columnIndexOfSiteCompanyId);
          _item.setSiteCompanyId(_tmpSiteCompanyId);
          final String _tmpSiteNetworkId;
          if (_stmt.isNull(_columnIndexOfSiteNetworkId)) {
            _tmpSiteNetworkId = null;
          } else {
            _tmpSiteNetworkId = _stmt.getText(_columnIndexOfSiteNetworkId);
          }
          _item.setSiteNetworkId(_tmpSiteNetworkId);
          final Double _tmpSiteRadius;
          if (_stmt.isNull(_columnIndexOfSiteRadius)) {
            _tmpSiteRadius = null;
          } else {
            _tmpSiteRadius = _stmt.getDouble(_columnIndexOfSiteRadius);
          }
          _item.setSiteRadius(_tmpSiteRadius);
          final Double _tmpGpsLat;
          if (_stmt.isNull(_columnIndexOfGpsLat)) {
            _tmpGpsLat = null;
          } else {
            _tmpGpsLat = _stmt.getDouble(_columnIndexOfGpsLat);
          }
          _item.setGpsLat(_tmpGpsLat);
          final Double _tmpGpsLng;
          if (_stmt.isNull(_columnIndexOfGpsLng)) {
            _tmpGpsLng = null;
          } else {
            _tmpGpsLng = _stmt.getDouble(_columnIndexOfGpsLng);
          }
          _item.setGpsLng(_tmpGpsLng);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object delete(final long id, final Continuation<? super Unit> $completion) {
    // Deletes every row whose site_id matches, binding the id as an integer. If nothing matches,
    // the call still completes without error.
    final String _sql = "delete from site where site_id=?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        // A single step runs the DELETE to completion; it yields no rows to read.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final long companyId, final String networkId,
      final Continuation<? super Unit> $completion) {
    // Clears all sites of one company and network in one statement. A null networkId matches no
    // rows, so nothing is deleted.
    final String _sql = "delete from site where site_company_id=? and site_network_id_string=?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, companyId);
        _argIndex = 2;
        if (networkId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, networkId);
        }
        // One step executes the whole delete. The surrounding transaction commits it when the
        // block returns normally.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Returns an empty list, since every field of LocalSite is stored directly as a text, integer or
   * real value.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
