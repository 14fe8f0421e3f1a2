/*
 * Room data access for site groups. Writes run as suspending calls inside a transaction, and reads
 * return Flows that query again whenever site_group changes. Both insert methods share one
 * prepared INSERT OR REPLACE built by the insert adapter. Both queries turn rows into objects
 * through readRows, which looks columns up by the names the insert writes.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalSiteGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * The site_group table as DMDatabase_Impl creates it: group_name, group_uid, network_id and
 * company_id, keyed by the last three.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SiteGroupDAO_Impl implements SiteGroupDAO {
  private final RoomDatabase __db;

  // Built once and reused by both insert methods; bind fills the four placeholders in the order of
  // the column list in createQuery.
  private final EntityInsertAdapter<LocalSiteGroup> __insertAdapterOfLocalSiteGroup;

  public SiteGroupDAO_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfLocalSiteGroup = new EntityInsertAdapter<LocalSiteGroup>() {
      @Override
      protected String createQuery() {
        // OR REPLACE makes a row whose key columns match a stored row overwrite it, so storing the
        // same group twice keeps one copy.
        return "INSERT OR REPLACE INTO `site_group` (`group_name`,`group_uid`,`network_id`,`company_id`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement, final LocalSiteGroup entity) {
        // group_name is the one column bound with a null check, so a null name is stored as SQL
        // NULL.
        if (entity.getName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getName());
        }
        statement.bindText(2, entity.getUid());
        statement.bindText(3, entity.getNetworkId());
        statement.bindLong(4, entity.getCompanyId());
      }
    };
  }

  @Override
  public Object insertAll(final List<LocalSiteGroup> entities,
      final Continuation<? super Unit> $completion) {
    // false marks a write and true runs the whole list in one transaction, so a failure partway
    // leaves none of the list stored.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfLocalSiteGroup.insert(_connection, entities);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object insert(final LocalSiteGroup entity, final Continuation<? super Unit> $completion) {
    // Same path as insertAll for a single row; the caller resumes once the transaction has ended.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfLocalSiteGroup.insert(_connection, entity);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Flow<LocalSiteGroup> getByUid(final String uid) {
    final String _sql = "SELECT * FROM site_group WHERE group_uid = ? LIMIT 1";
    // Registered on site_group, so the block runs again after each change to that table and the
    // flow emits the fresh result.
    return FlowUtil.createFlow(__db, false, new String[] {"site_group"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, uid);
        final List<LocalSiteGroup> _rows = readRows(_stmt);
        // The key also holds network and company, so one uid may match several rows; LIMIT 1
        // without ORDER BY keeps one of them, and no match gives null.
        return _rows.isEmpty() ? null : _rows.get(0);
      } finally {
        // Closing in finally frees the statement even when binding or reading throws.
        _stmt.close();
      }
    });
  }

  @Override
  public Flow<List<LocalSiteGroup>> getAll(final long companyKey, final String networkId) {
    // Both filters must match; an unknown company and network pair gives an empty list, not null.
    final String _sql = "SELECT * FROM site_group WHERE company_id = ? AND network_id = ?";
    return FlowUtil.createFlow(__db, false, new String[] {"site_group"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(1, companyKey);
        _stmt.bindText(2, networkId);
        return readRows(_stmt);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object deleteAll(final long companyKey, final String networkId,
      final Continuation<? super Unit> $completion) {
    // Removes every group of one company within one network; that company's groups in other
    // networks stay.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(
          "DELETE FROM site_group WHERE company_id = ? AND network_id = ?");
      try {
        _stmt.bindLong(1, companyKey);
        _stmt.bindText(2, networkId);
        // A DELETE returns no rows, so one step runs it to the end.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object delete(final long groupUid, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare("DELETE FROM site_group WHERE group_uid = ?");
      try {
        // The number is bound as its decimal text, e.g. 42 as "42", and compared with group_uid.
        _stmt.bindText(1, String.valueOf(groupUid));
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  private static List<LocalSiteGroup> readRows(final SQLiteStatement _stmt) {
    // Column positions are looked up by name, once per query, because SELECT * fixes no order
    // here; a missing column throws instead of reading the wrong one.
    final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "group_name");
    final int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "group_uid");
    final int _columnIndexOfNetworkId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "network_id");
    final int _columnIndexOfCompanyId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "company_id");
    final List<LocalSiteGroup> _result = new ArrayList<LocalSiteGroup>();
    // step moves to the next row and returns false after the last, so a query with no rows gives
    // an empty list.
    while (_stmt.step()) {
      final LocalSiteGroup _item = new LocalSiteGroup();
      _item.setName(_stmt.isNull(_columnIndexOfName) ? null : _stmt.getText(_columnIndexOfName));
      _item.setUid(_stmt.getText(_columnIndexOfUid));
      _item.setNetworkId(_stmt.getText(_columnIndexOfNetworkId));
      _item.setCompanyId(_stmt.getLong(_columnIndexOfCompanyId));
      _result.add(_item);
    }
    return _result;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
