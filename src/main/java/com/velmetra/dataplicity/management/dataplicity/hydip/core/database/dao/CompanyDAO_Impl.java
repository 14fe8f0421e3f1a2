/*
 * Persists and reads company rows in the `company` table through Room for a coroutine-based
 * caller. Writes go through one insert adapter built in the constructor and run inside a database
 * transaction as suspending calls. Reads return Flows that re-run their query whenever the
 * `company` table changes. Text columns keep SQL NULL as Java null. The Boolean option columns are
 * stored as integers: 1 for true, 0 for false and NULL for null. When they are read back, any
 * non-zero value is true. Every method relies on the shared `__db` handle passed in at
 * construction.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalCompany;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CompanyDAO_Impl implements CompanyDAO {
  // Database handle shared by every method: the write methods pass it to DBUtil.performSuspending
  // and the read methods pass it to FlowUtil.createFlow.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by both insert and insertAll, so the SQL text and
  // bind logic live in one place.
  private final EntityInsertAdapter<LocalCompany> __insertAdapterOfLocalCompany;

  public CompanyDAO_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfLocalCompany = new EntityInsertAdapter<LocalCompany>() {
      @Override
      protected String createQuery() {
        // The column order here fixes the bind indexes 1 to 11 used in bind below, so adding or
        // moving a column means changing both. OR REPLACE makes a row that conflicts on a primary
        // or unique key be removed and replaced instead of failing the insert.
        return "INSERT OR REPLACE INTO `company` (`company_name`,`company_key`,`image_url`,`contact_name`,`contact_phone`,`contact_email`,`consider_options`,`option_dashboard`,`option_timeline`,`option_hydip`,`is_master`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement, final LocalCompany entity) {
        // Each nullable text field is bound as SQL NULL rather than text, so a missing value stays
        // NULL in the table. The read methods map it back to null.
        if (entity.getName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getName());
        }
        // The key is a primitive long, so it is always bound and can never be NULL.
        statement.bindLong(2, entity.getKey());
        if (entity.getImageUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getImageUrl());
        }
        if (entity.getContactName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getContactName());
        }
        if (entity.getContactPhone() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getContactPhone());
        }
        if (entity.getContactEmail() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getContactEmail());
        }
        // The Boolean becomes 1 for true and 0 for false, while null becomes SQL NULL, so all
        // three states survive the round trip. Indexes 8 to 11 repeat this pattern for the other
        // option flags.
        final Integer _tmp;
        if (entity.getConsiderOptions() == null) {
          _tmp = null;
        } else {
          _tmp = entity.getConsiderOptions() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp);
        }
        final Integer _tmp_1;
        if (entity.getOptionHasDashboard() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = entity.getOptionHasDashboard() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp_1);
        }
        final Integer _tmp_2;
        if (entity.getOptionHasTimeline() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = entity.getOptionHasTimeline() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmp_2);
        }
        final Integer _tmp_3;
        if (entity.getOptionIsHydip() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = entity.getOptionIsHydip() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp_3);
        }
        final Integer _tmp_4;
        if (entity.getMaster() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = entity.getMaster() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmp_4);
        }
      }
    };
  }

  @Override
  public Object insert(final LocalCompany company, final Continuation<? super Unit> $completion) {
    // The flags ask for a writable connection inside a transaction. The method returns Object
    // because it is a suspending call seen from Java, and the block's Unit result completes the
    // continuation.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfLocalCompany.insert(_connection, company);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object insertAll(final List<LocalCompany> companies,
      final Continuation<? super Unit> $completion) {
    // The whole list goes through the adapter's list overload inside one transaction, so if any
    // row fails the transaction is rolled back and none of the list is stored. An empty list
    // writes nothing.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfLocalCompany.insert(_connection, companies);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Flow<Integer> getCount() {
    // Counts non-NULL company_key values, not all rows.
    final String _sql = "select count(company_key) from company";
    // The query is re-run and a new count is emitted each time a write invalidates the `company`
    // table. The false flag means the read is not wrapped in a transaction.
    return FlowUtil.createFlow(__db, false, new String[] {"company"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final Integer _result;
        // An aggregate without GROUP BY yields exactly one row, so the first branch is the normal
        // path. The null branches only cover a missing row or a NULL value.
        if (_stmt.step()) {
          final Integer _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            // SQLite returns the count as a long, and it is narrowed to int here.
            _tmp = (int) (_stmt.getLong(0));
          }
          _result = _tmp;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even if reading a column throws.
        _stmt.close();
      }
    });
  }

  @Override
  public Flow<List<LocalCompany>> getAll() {
    // Rows are sorted by name ascending, and SQLite puts NULL names first in ascending order.
    final String _sql = "select * from company order by company_name asc";
    return FlowUtil.createFlow(__db, false, new String[] {"company"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are looked up by name once, before the loop, rather than assumed from
        // `select *`. getColumnIndexOrThrow throws if the table lacks a column, which fails the
        // read instead of mapping wrong data.
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "company_name");
        final int _columnIndexOfKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "company_key");
        final int _columnIndexOfImageUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image_url");
        final int _columnIndexOfContactName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contact_name");
        final int _columnIndexOfContactPhone = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contact_phone");
        final int _columnIndexOfContactEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contact_email");
        final int _columnIndexOfConsiderOptions = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "consider_options");
        final int _columnIndexOfHasDashboard = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "option_dashboard");
        final int _columnIndexOfHasTimeline = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "option_timeline");
        final int _columnIndexOfIsHydip = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "option_hydip");
        final int _columnIndexOfMaster = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_master");
        // An empty table yields an empty list, never null.
        final List<LocalCompany> _result = new ArrayList<LocalCompany>();
        while (_stmt.step()) {
          final LocalCompany _item;
          _item = new LocalCompany();
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          _item.setName(_tmpName);
          final long _tmpKey;
          // The key is read without a NULL check because the entity field is a primitive long.
          _tmpKey = _stmt.getLong(_columnIndexOfKey);
          _item.setKey(_tmpKey);
          final String _tmpImageUrl;
          if (_stmt.isNull(_columnIndexOfImageUrl)) {
            _tmpImageUrl = null;
          } else {
            _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl);
          }
          _item.setImageUrl(_tmpImageUrl);
          final String _tmpContactName;
          if (_stmt.isNull(_columnIndexOfContactName)) {
            _tmpContactName = null;
          } else {
            _tmpContactName = _stmt.getText(_columnIndexOfContactName);
          }
          _item.setContactName(_tmpContactName);
          final String _tmpContactPhone;
          if (_stmt.isNull(_columnIndexOfContactPhone)) {
            _tmpContactPhone = null;
          } else {
            _tmpContactPhone = _stmt.getText(_columnIndexOfContactPhone);
          }
          _item.setContactPhone(_tmpContactPhone);
          final String _tmpContactEmail;
          if (_stmt.isNull(_columnIndexOfContactEmail)) {
            _tmpContactEmail = null;
          } else {
            _tmpContactEmail = _stmt.getText(_columnIndexOfContactEmail);
          }
          _item.setContactEmail(_tmpContactEmail);
          final Boolean _tmpConsiderOptions;
          final Integer _tmp;
          // The integer is turned back into a Boolean: NULL gives null, 0 gives false, and any
          // other value, such as 2, gives true. The following option columns are read the same
          // way.
          if (_stmt.isNull(_columnIndexOfConsiderOptions)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfConsiderOptions));
          }
          if (_tmp == null) {
            _tmpConsiderOptions = null;
          } else {
            _tmpConsiderOptions = _tmp != 0;
          }
          _item.setConsiderOptions(_tmpConsiderOptions);
          final Boolean _tmpOptionHasDashboard;
          final Integer _tmp_1;
          if (_stmt.isNull(_columnIndexOfHasDashboard)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfHasDashboard));
          }
          if (_tmp_1 == null) {
            _tmpOptionHasDashboard = null;
          } else {
            _tmpOptionHasDashboard = _tmp_1 != 0;
          }
          _item.setOptionHasDashboard(_tmpOptionHasDashboard);
          final Boolean _tmpOptionHasTimeline;
          final Integer _tmp_2;
          if (_stmt.isNull(_columnIndexOfHasTimeline)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = (int) (_stmt.getLong(_columnIndexOfHasTimeline));
          }
          if (_tmp_2 == null) {
            _tmpOptionHasTimeline = null;
          } else {
            _tmpOptionHasTimeline = _tmp_2 != 0;
          }
          _item.setOptionHasTimeline(_tmpOptionHasTimeline);
          final Boolean _tmpOptionIsHydip;
          final Integer _tmp_3;
          if (_stmt.isNull(_columnIndexOfIsHydip)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = (int) (_stmt.getLong(_columnIndexOfIsHydip));
          }
          if (_tmp_3 == null) {
            _tmpOptionIsHydip = null;
          } else {
            _tmpOptionIsHydip = _tmp_3 != 0;
          }
          _item.setOptionIsHydip(_tmpOptionIsHydip);
          final Boolean _tmpMaster;
          final Integer _tmp_4;
          if (_stmt.isNull(_columnIndexOfMaster)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = (int) (_stmt.getLong(_columnIndexOfMaster));
          }
          if (_tmp_4 == null) {
            _tmpMaster = null;
          } else {
            _tmpMaster = _tmp_4 != 0;
          }
          _item.setMaster(_tmpMaster);
          _result.add(_item);
        }
        // Every row has been copied into a new LocalCompany, so the list holds no reference to the
        // statement, which is closed next.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Flow<LocalCompany> getByKey(final long key) {
    // The Flow is re-run on any change to `company`, not only changes to the row with this key.
    final String _sql = "select * from company where company_key=?";
    return FlowUtil.createFlow(__db, false, new String[] {"company"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // SQLite parameters are 1-based, so the single placeholder is index 1.
        _stmt.bindLong(_argIndex, key);
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "company_name");
        final int _columnIndexOfKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "company_key");
        final int _columnIndexOfImageUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image_url");
        final int _columnIndexOfContactName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contact_name");
        final int _columnIndexOfContactPhone = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contact_phone");
        final int _columnIndexOfContactEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contact_email");
        final int _columnIndexOfConsiderOptions = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "consider_options");
        final int _columnIndexOfHasDashboard = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "option_dashboard");
        final int _columnIndexOfHasTimeline = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "option_timeline");
        final int _columnIndexOfIsHydip = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "option_hydip");
        final int _columnIndexOfMaster = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_master");
        final LocalCompany _result;
        // Only the first matching row is mapped, even if several match.
        if (_stmt.step()) {
          _result = new LocalCompany();
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          _result.setName(_tmpName);
          final long _tmpKey;
          _tmpKey = _stmt.getLong(_columnIndexOfKey);
          _result.setKey(_tmpKey);
          final String _tmpImageUrl;
          if (_stmt.isNull(_columnIndexOfImageUrl)) {
            _tmpImageUrl = null;
          } else {
            _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl);
          }
          _result.setImageUrl(_tmpImageUrl);
          final String _tmpContactName;
          if (_stmt.isNull(_columnIndexOfContactName)) {
            _tmpContactName = null;
          } else {
            _tmpContactName = _stmt.getText(_columnIndexOfContactName);
          }
          _result.setContactName(_tmpContactName);
          final String _tmpContactPhone;
          if (_stmt.isNull(_columnIndexOfContactPhone)) {
            _tmpContactPhone = null;
          } else {
            _tmpContactPhone = _stmt.getText(_columnIndexOfContactPhone);
          }
          _result.setContactPhone(_tmpContactPhone);
          final String _tmpContactEmail;
          if (_stmt.isNull(_columnIndexOfContactEmail)) {
            _tmpContactEmail = null;
          } else {
            _tmpContactEmail = _stmt.getText(_columnIndexOfContactEmail);
          }
          _result.setContactEmail(_tmpContactEmail);
          final Boolean _tmpConsiderOptions;
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfConsiderOptions)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfConsiderOptions));
          }
          if (_tmp == null) {
            _tmpConsiderOptions = null;
          } else {
            _tmpConsiderOptions = _tmp != 0;
          }
          _result.setConsiderOptions(_tmpConsiderOptions);
          final Boolean _tmpOptionHasDashboard;
          final Integer _tmp_1;
          if (_stmt.isNull(_columnIndexOfHasDashboard)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfHasDashboard));
          }
          if (_tmp_1 == null) {
            _tmpOptionHasDashboard = null;
          } else {
            _tmpOptionHasDashboard = _tmp_1 != 0;
          }
          _result.setOptionHasDashboard(_tmpOptionHasDashboard);
          final Boolean _tmpOptionHasTimeline;
          final Integer _tmp_2;
          if (_stmt.isNull(_columnIndexOfHasTimeline)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = (int) (_stmt.getLong(_columnIndexOfHasTimeline));
          }
          if (_tmp_2 == null) {
            _tmpOptionHasTimeline = null;
          } else {
            _tmpOptionHasTimeline = _tmp_2 != 0;
          }
          _result.setOptionHasTimeline(_tmpOptionHasTimeline);
          final Boolean _tmpOptionIsHydip;
          final Integer _tmp_3;
          if (_stmt.isNull(_columnIndexOfIsHydip)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = (int) (_stmt.getLong(_columnIndexOfIsHydip));
          }
          if (_tmp_3 == null) {
            _tmpOptionIsHydip = null;
          } else {
            _tmpOptionIsHydip = _tmp_3 != 0;
          }
          _result.setOptionIsHydip(_tmpOptionIsHydip);
          final Boolean _tmpMaster;
          final Integer _tmp_4;
          if (_stmt.isNull(_columnIndexOfMaster)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = (int) (_stmt.getLong(_columnIndexOfMaster));
          }
          if (_tmp_4 == null) {
            _tmpMaster = null;
          } else {
            _tmpMaster = _tmp_4 != 0;
          }
          _result.setMaster(_tmpMaster);
        } else {
          // When no row matches, the Flow emits null, so collectors must handle a missing company.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // An empty list tells Room this DAO needs no type converters, since every field maps to a plain
  // SQLite type.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
