package com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalTank;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.processing.Generated;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class TankDAO_Impl implements TankDAO {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<LocalTank> __insertAdapterOfLocalTank;

  public TankDAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfLocalTank = new EntityInsertAdapter<LocalTank>() {
      @Override
      protected @NonNull String createQuery() {
        return "INSERT OR REPLACE INTO `tank` (`tank_id`,`tank_name`,`tank_company_id`,`tank_network_id`,`tank_site_id`,`tank_asset_tag`,`tank_last_sample_time`,`tank_last_sample_level`,`tank_location`,`tank_unit_short`,`tank_unit_long`,`tank_samples`,`tank_max_capacity`,`tank_safe_fill`,`tank_group`,`tank_product`,`needLoadingSamples`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final LocalTank entity) {
        if (entity.getTankId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getTankId());
        }
        if (entity.getTankName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getTankName());
        }
        statement.bindLong(3, entity.getTankCompanyId());
        if (entity.getTankNetworkId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getTankNetworkId());
        }
        if (entity.getTankSiteId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getTankSiteId());
        }
        if (entity.getTankAssetTag() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getTankAssetTag());
        }
        if (entity.getTankLastSampleTime() == null) {
          statement.bindNull(7);
        } else {
          statement.bindDouble(7, entity.getTankLastSampleTime());
        }
        if (entity.getTankLastSampleLevel() == null) {
          statement.bindNull(8);
        } else {
          statement.bindDouble(8, entity.getTankLastSampleLevel());
        }
        if (entity.getTankLocation() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getTankLocation());
        }
        if (entity.getTankUnitShort() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getTankUnitShort());
        }
        if (entity.getTankUnitLong() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getTankUnitLong());
        }
        if (entity.getSamplesStringJson() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getSamplesStringJson());
        }
        if (entity.getTankMaxCapacity() == null) {
          statement.bindNull(13);
        } else {
          statement.bindDouble(13, entity.getTankMaxCapacity());
        }
        if (entity.getTankSafeFill() == null) {
          statement.bindNull(14);
        } else {
          statement.bindDouble(14, entity.getTankSafeFill());
        }
        if (entity.getGroupUid() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.getGroupUid());
        }
        if (entity.getTankProduct() == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, entity.getTankProduct());
        }
        final int _tmp = entity.getNeedLoadingSamples() ? 1 : 0;
        statement.bindLong(17, _tmp);
      }
    };
  }

  @Override
  public Object insert(final LocalTank entity, final Continuation<? super Unit> $completion) {
    if (entity == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfLocalTank.insert(_connection, entity);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object insertAll(final List<LocalTank> entities, final Continuation<? super Unit> $completion) {
    if (entities == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfLocalTank.insert(_connection, entities);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Flow<LocalTank> getByUid(final String uid) {
    final String _sql = "select * from tank where tank_id=?";
    return FlowUtil.createFlow(__db, false, new String[] {"tank"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (uid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, uid);
        }
        final int _columnIndexOfTankId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_id");
        final int _columnIndexOfTankName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_name");
        final int _columnIndexOfTankCompanyId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_company_id");
        final int _columnIndexOfTankNetworkId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_network_id");
        final int _columnIndexOfTankSiteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_site_id");
        final int _columnIndexOfTankAssetTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_asset_tag");
        final int _columnIndexOfTankLastSampleTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_last_sample_time");
        final int _columnIndexOfTankLastSampleLevel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_last_sample_level");
        final int _columnIndexOfTankLocation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_location");
        final int _columnIndexOfTankUnitShort = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_unit_short");
        final int _columnIndexOfTankUnitLong = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_unit_long");
        final int _columnIndexOfSamplesStringJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_samples");
        final int _columnIndexOfTankMaxCapacity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_max_capacity");
        final int _columnIndexOfTankSafeFill = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_safe_fill");
        final int _columnIndexOfGroupUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_group");
        final int _columnIndexOfTankProduct = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_product");
        final int _columnIndexOfNeedLoadingSamples = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "needLoadingSamples");
        final LocalTank _result;
        if (_stmt.step()) {
          _result = new LocalTank();
          final String _tmpTankId;
          if (_stmt.isNull(_columnIndexOfTankId)) {
            _tmpTankId = null;
          } else {
            _tmpTankId = _stmt.getText(_columnIndexOfTankId);
          }
          _result.setTankId(_tmpTankId);
          final String _tmpTankName;
          if (_stmt.isNull(_columnIndexOfTankName)) {
            _tmpTankName = null;
          } else {
            _tmpTankName = _stmt.getText(_columnIndexOfTankName);
          }
          _result.setTankName(_tmpTankName);
          final long _tmpTankCompanyId;
          _tmpTankCompanyId = _stmt.getLong(_columnIndexOfTankCompanyId);
          _result.setTankCompanyId(_tmpTankCompanyId);
          final String _tmpTankNetworkId;
          if (_stmt.isNull(_columnIndexOfTankNetworkId)) {
            _tmpTankNetworkId = null;
          } else {
            _tmpTankNetworkId = _stmt.getText(_columnIndexOfTankNetworkId);
          }
          _result.setTankNetworkId(_tmpTankNetworkId);
          final String _tmpTankSiteId;
          if (_stmt.isNull(_columnIndexOfTankSiteId)) {
            _tmpTankSiteId = null;
          } else {
            _tmpTankSiteId = _stmt.getText(_columnIndexOfTankSiteId);
          }
          _result.setTankSiteId(_tmpTankSiteId);
          final String _tmpTankAssetTag;
          if (_stmt.isNull(_columnIndexOfTankAssetTag)) {
            _tmpTankAssetTag = null;
          } else {
            _tmpTankAssetTag = _stmt.getText(_columnIndexOfTankAssetTag);
          }
          _result.setTankAssetTag(_tmpTankAssetTag);
          final Double _tmpTankLastSampleTime;
          if (_stmt.isNull(_columnIndexOfTankLastSampleTime)) {
            _tmpTankLastSampleTime = null;
          } else {
            _tmpTankLastSampleTime = _stmt.getDouble(_columnIndexOfTankLastSampleTime);
          }
          _result.setTankLastSampleTime(_tmpTankLastSampleTime);
          final Double _tmpTankLastSampleLevel;
          if (_stmt.isNull(_columnIndexOfTankLastSampleLevel)) {
            _tmpTankLastSampleLevel = null;
          } else {
            _tmpTankLastSampleLevel = _stmt.getDouble(_columnIndexOfTankLastSampleLevel);
          }
          _result.setTankLastSampleLevel(_tmpTankLastSampleLevel);
          final String _tmpTankLocation;
          if (_stmt.isNull(_columnIndexOfTankLocation)) {
            _tmpTankLocation = null;
          } else {
            _tmpTankLocation = _stmt.getText(_columnIndexOfTankLocation);
          }
          _result.setTankLocation(_tmpTankLocation);
          final String _tmpTankUnitShort;
          if (_stmt.isNull(_columnIndexOfTankUnitShort)) {
            _tmpTankUnitShort = null;
          } else {
            _tmpTankUnitShort = _stmt.getText(_columnIndexOfTankUnitShort);
          }
          _result.setTankUnitShort(_tmpTankUnitShort);
          final String _tmpTankUnitLong;
          if (_stmt.isNull(_columnIndexOfTankUnitLong)) {
            _tmpTankUnitLong = null;
          } else {
            _tmpTankUnitLong = _stmt.getText(_columnIndexOfTankUnitLong);
          }
          _result.setTankUnitLong(_tmpTankUnitLong);
          final String _tmpSamplesStringJson;
          if (_stmt.isNull(_columnIndexOfSamplesStringJson)) {
            _tmpSamplesStringJson = null;
          } else {
            _tmpSamplesStringJson = _stmt.getText(_columnIndexOfSamplesStringJson);
          }
          _result.setSamplesStringJson(_tmpSamplesStringJson);
          final Double _tmpTankMaxCapacity;
          if (_stmt.isNull(_columnIndexOfTankMaxCapacity)) {
            _tmpTankMaxCapacity = null;
          } else {
            _tmpTankMaxCapacity = _stmt.getDouble(_columnIndexOfTankMaxCapacity);
          }
          _result.setTankMaxCapacity(_tmpTankMaxCapacity);
          final Double _tmpTankSafeFill;
          if (_stmt.isNull(_columnIndexOfTankSafeFill)) {
            _tmpTankSafeFill = null;
          } else {
            _tmpTankSafeFill = _stmt.getDouble(_columnIndexOfTankSafeFill);
          }
          _result.setTankSafeFill(_tmpTankSafeFill);
          final String _tmpGroupUid;
          if (_stmt.isNull(_columnIndexOfGroupUid)) {
            _tmpGroupUid = null;
          } else {
            _tmpGroupUid = _stmt.getText(_columnIndexOfGroupUid);
          }
          _result.setGroupUid(_tmpGroupUid);
          final String _tmpTankProduct;
          if (_stmt.isNull(_columnIndexOfTankProduct)) {
            _tmpTankProduct = null;
          } else {
            _tmpTankProduct = _stmt.getText(_columnIndexOfTankProduct);
          }
          _result.setTankProduct(_tmpTankProduct);
          final boolean _tmpNeedLoadingSamples;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfNeedLoadingSamples));
          _tmpNeedLoadingSamples = _tmp != 0;
          _result.setNeedLoadingSamples(_tmpNeedLoadingSamples);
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
  public Flow<List<LocalTank>> getAll(final long companyKey, final String networkId) {
    final String _sql = "select * from tank where tank_company_id=? and tank_network_id=?";
    return FlowUtil.createFlow(__db, false, new String[] {"tank"}, (_connection) -> {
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
        final int _columnIndexOfTankId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_id");
        final int _columnIndexOfTankName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_name");
        final int _columnIndexOfTankCompanyId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_company_id");
        final int _columnIndexOfTankNetworkId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_network_id");
        final int _columnIndexOfTankSiteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_site_id");
        final int _columnIndexOfTankAssetTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_asset_tag");
        final int _columnIndexOfTankLastSampleTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_last_sample_time");
        final int _columnIndexOfTankLastSampleLevel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_last_sample_level");
        final int _columnIndexOfTankLocation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_location");
        final int _columnIndexOfTankUnitShort = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_unit_short");
        final int _columnIndexOfTankUnitLong = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_unit_long");
        final int _columnIndexOfSamplesStringJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_samples");
        final int _columnIndexOfTankMaxCapacity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_max_capacity");
        final int _columnIndexOfTankSafeFill = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_safe_fill");
        final int _columnIndexOfGroupUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_group");
        final int _columnIndexOfTankProduct = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_product");
        final int _columnIndexOfNeedLoadingSamples = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "needLoadingSamples");
        final List<LocalTank> _result = new ArrayList<LocalTank>();
        while (_stmt.step()) {
          final LocalTank _item;
          _item = new LocalTank();
          final String _tmpTankId;
          if (_stmt.isNull(_columnIndexOfTankId)) {
            _tmpTankId = null;
          } else {
            _tmpTankId = _stmt.getText(_columnIndexOfTankId);
          }
          _item.setTankId(_tmpTankId);
          final String _tmpTankName;
          if (_stmt.isNull(_columnIndexOfTankName)) {
            _tmpTankName = null;
          } else {
            _tmpTankName = _stmt.getText(_columnIndexOfTankName);
          }
          _item.setTankName(_tmpTankName);
          final long _tmpTankCompanyId;
          _tmpTankCompanyId = _stmt.getLong(_columnIndexOfTankCompanyId);
          _item.setTankCompanyId(_tmpTankCompanyId);
          final String _tmpTankNetworkId;
          if (_stmt.isNull(_columnIndexOfTankNetworkId)) {
            _tmpTankNetworkId = null;
          } else {
            _tmpTankNetworkId = _stmt.getText(_columnIndexOfTankNetworkId);
          }
          _item.setTankNetworkId(_tmpTankNetworkId);
          final String _tmpTankSiteId;
          if (_stmt.isNull(_columnIndexOfTankSiteId)) {
            _tmpTankSiteId = null;
          } else {
            _tmpTankSiteId = _stmt.getText(_columnIndexOfTankSiteId);
          }
          _item.setTankSiteId(_tmpTankSiteId);
          final String _tmpTankAssetTag;
          if (_stmt.isNull(_columnIndexOfTankAssetTag)) {
            _tmpTankAssetTag = null;
          } else {
            _tmpTankAssetTag = _stmt.getText(_columnIndexOfTankAssetTag);
          }
          _item.setTankAssetTag(_tmpTankAssetTag);
          final Double _tmpTankLastSampleTime;
          if (_stmt.isNull(_columnIndexOfTankLastSampleTime)) {
            _tmpTankLastSampleTime = null;
          } else {
            _tmpTankLastSampleTime = _stmt.getDouble(_columnIndexOfTankLastSampleTime);
          }
          _item.setTankLastSampleTime(_tmpTankLastSampleTime);
          final Double _tmpTankLastSampleLevel;
          if (_stmt.isNull(_columnIndexOfTankLastSampleLevel)) {
            _tmpTankLastSampleLevel = null;
          } else {
            _tmpTankLastSampleLevel = _stmt.getDouble(_columnIndexOfTankLastSampleLevel);
          }
          _item.setTankLastSampleLevel(_tmpTankLastSampleLevel);
          final String _tmpTankLocation;
          if (_stmt.isNull(_columnIndexOfTankLocation)) {
            _tmpTankLocation = null;
          } else {
            _tmpTankLocation = _stmt.getText(_columnIndexOfTankLocation);
          }
          _item.setTankLocation(_tmpTankLocation);
          final String _tmpTankUnitShort;
          if (_stmt.isNull(_columnIndexOfTankUnitShort)) {
            _tmpTankUnitShort = null;
          } else {
            _tmpTankUnitShort = _stmt.getText(_columnIndexOfTankUnitShort);
          }
          _item.setTankUnitShort(_tmpTankUnitShort);
          final String _tmpTankUnitLong;
          if (_stmt.isNull(_columnIndexOfTankUnitLong)) {
            _tmpTankUnitLong = null;
          } else {
            _tmpTankUnitLong = _stmt.getText(_columnIndexOfTankUnitLong);
          }
          _item.setTankUnitLong(_tmpTankUnitLong);
          final String _tmpSamplesStringJson;
          if (_stmt.isNull(_columnIndexOfSamplesStringJson)) {
            _tmpSamplesStringJson = null;
          } else {
            _tmpSamplesStringJson = _stmt.getText(_columnIndexOfSamplesStringJson);
          }
          _item.setSamplesStringJson(_tmpSamplesStringJson);
          final Double _tmpTankMaxCapacity;
          if (_stmt.isNull(_columnIndexOfTankMaxCapacity)) {
            _tmpTankMaxCapacity = null;
          } else {
            _tmpTankMaxCapacity = _stmt.getDouble(_columnIndexOfTankMaxCapacity);
          }
          _item.setTankMaxCapacity(_tmpTankMaxCapacity);
          final Double _tmpTankSafeFill;
          if (_stmt.isNull(_columnIndexOfTankSafeFill)) {
            _tmpTankSafeFill = null;
          } else {
            _tmpTankSafeFill = _stmt.getDouble(_columnIndexOfTankSafeFill);
          }
          _item.setTankSafeFill(_tmpTankSafeFill);
          final String _tmpGroupUid;
          if (_stmt.isNull(_columnIndexOfGroupUid)) {
            _tmpGroupUid = null;
          } else {
            _tmpGroupUid = _stmt.getText(_columnIndexOfGroupUid);
          }
          _item.setGroupUid(_tmpGroupUid);
          final String _tmpTankProduct;
          if (_stmt.isNull(_columnIndexOfTankProduct)) {
            _tmpTankProduct = null;
          } else {
            _tmpTankProduct = _stmt.getText(_columnIndexOfTankProduct);
          }
          _item.setTankProduct(_tmpTankProduct);
          final boolean _tmpNeedLoadingSamples;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfNeedLoadingSamples));
          _tmpNeedLoadingSamples = _tmp != 0;
          _item.setNeedLoadingSamples(_tmpNeedLoadingSamples);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Flow<List<LocalTank>> getAll(final long companyKey, final String networkId,
      final String siteId) {
    final String _sql = "select * from tank where tank_company_id=? and tank_network_id=? and tank_site_id=?";
    return FlowUtil.createFlow(__db, false, new String[] {"tank"}, (_connection) -> {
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
        final int _columnIndexOfTankId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_id");
        final int _columnIndexOfTankName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_name");
        final int _columnIndexOfTankCompanyId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_company_id");
        final int _columnIndexOfTankNetworkId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_network_id");
        final int _columnIndexOfTankSiteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_site_id");
        final int _columnIndexOfTankAssetTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_asset_tag");
        final int _columnIndexOfTankLastSampleTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_last_sample_time");
        final int _columnIndexOfTankLastSampleLevel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_last_sample_level");
        final int _columnIndexOfTankLocation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_location");
        final int _columnIndexOfTankUnitShort = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_unit_short");
        final int _columnIndexOfTankUnitLong = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_unit_long");
        final int _columnIndexOfSamplesStringJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_samples");
        final int _columnIndexOfTankMaxCapacity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_max_capacity");
        final int _columnIndexOfTankSafeFill = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_safe_fill");
        final int _columnIndexOfGroupUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_group");
        final int _columnIndexOfTankProduct = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_product");
        final int _columnIndexOfNeedLoadingSamples = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "needLoadingSamples");
        final List<LocalTank> _result = new ArrayList<LocalTank>();
        while (_stmt.step()) {
          final LocalTank _item;
          _item = new LocalTank();
          final String _tmpTankId;
          if (_stmt.isNull(_columnIndexOfTankId)) {
            _tmpTankId = null;
          } else {
            _tmpTankId = _stmt.getText(_columnIndexOfTankId);
          }
          _item.setTankId(_tmpTankId);
          final String _tmpTankName;
          if (_stmt.isNull(_columnIndexOfTankName)) {
            _tmpTankName = null;
          } else {
            _tmpTankName = _stmt.getText(_columnIndexOfTankName);
          }
          _item.setTankName(_tmpTankName);
          final long _tmpTankCompanyId;
          _tmpTankCompanyId = _stmt.getLong(_columnIndexOfTankCompanyId);
          _item.setTankCompanyId(_tmpTankCompanyId);
          final String _tmpTankNetworkId;
          if (_stmt.isNull(_columnIndexOfTankNetworkId)) {
            _tmpTankNetworkId = null;
          } else {
            _tmpTankNetworkId = _stmt.getText(_columnIndexOfTankNetworkId);
          }
          _item.setTankNetworkId(_tmpTankNetworkId);
          final String _tmpTankSiteId;
          if (_stmt.isNull(_columnIndexOfTankSiteId)) {
            _tmpTankSiteId = null;
          } else {
            _tmpTankSiteId = _stmt.getText(_columnIndexOfTankSiteId);
          }
          _item.setTankSiteId(_tmpTankSiteId);
          final String _tmpTankAssetTag;
          if (_stmt.isNull(_columnIndexOfTankAssetTag)) {
            _tmpTankAssetTag = null;
          } else {
            _tmpTankAssetTag = _stmt.getText(_columnIndexOfTankAssetTag);
          }
          _item.setTankAssetTag(_tmpTankAssetTag);
          final Double _tmpTankLastSampleTime;
          if (_stmt.isNull(_columnIndexOfTankLastSampleTime)) {
            _tmpTankLastSampleTime = null;
          } else {
            _tmpTankLastSampleTime = _stmt.getDouble(_columnIndexOfTankLastSampleTime);
          }
          _item.setTankLastSampleTime(_tmpTankLastSampleTime);
          final Double _tmpTankLastSampleLevel;
          if (_stmt.isNull(_columnIndexOfTankLastSampleLevel)) {
            _tmpTankLastSampleLevel = null;
          } else {
            _tmpTankLastSampleLevel = _stmt.getDouble(_columnIndexOfTankLastSampleLevel);
          }
          _item.setTankLastSampleLevel(_tmpTankLastSampleLevel);
          final String _tmpTankLocation;
          if (_stmt.isNull(_columnIndexOfTankLocation)) {
            _tmpTankLocation = null;
          } else {
            _tmpTankLocation = _stmt.getText(_columnIndexOfTankLocation);
          }
          _item.setTankLocation(_tmpTankLocation);
          final String _tmpTankUnitShort;
          if (_stmt.isNull(_columnIndexOfTankUnitShort)) {
            _tmpTankUnitShort = null;
          } else {
            _tmpTankUnitShort = _stmt.getText(_columnIndexOfTankUnitShort);
          }
          _item.setTankUnitShort(_tmpTankUnitShort);
          final String _tmpTankUnitLong;
          if (_stmt.isNull(_columnIndexOfTankUnitLong)) {
            _tmpTankUnitLong = null;
          } else {
            _tmpTankUnitLong = _stmt.getText(_columnIndexOfTankUnitLong);
          }
          _item.setTankUnitLong(_tmpTankUnitLong);
          final String _tmpSamplesStringJson;
          if (_stmt.isNull(_columnIndexOfSamplesStringJson)) {
            _tmpSamplesStringJson = null;
          } else {
            _tmpSamplesStringJson = _stmt.getText(_columnIndexOfSamplesStringJson);
          }
          _item.setSamplesStringJson(_tmpSamplesStringJson);
          final Double _tmpTankMaxCapacity;
          if (_stmt.isNull(_columnIndexOfTankMaxCapacity)) {
            _tmpTankMaxCapacity = null;
          } else {
            _tmpTankMaxCapacity = _stmt.getDouble(_columnIndexOfTankMaxCapacity);
          }
          _item.setTankMaxCapacity(_tmpTankMaxCapacity);
          final Double _tmpTankSafeFill;
          if (_stmt.isNull(_columnIndexOfTankSafeFill)) {
            _tmpTankSafeFill = null;
          } else {
            _tmpTankSafeFill = _stmt.getDouble(_columnIndexOfTankSafeFill);
          }
          _item.setTankSafeFill(_tmpTankSafeFill);
          final String _tmpGroupUid;
          if (_stmt.isNull(_columnIndexOfGroupUid)) {
            _tmpGroupUid = null;
          } else {
            _tmpGroupUid = _stmt.getText(_columnIndexOfGroupUid);
          }
          _item.setGroupUid(_tmpGroupUid);
          final String _tmpTankProduct;
          if (_stmt.isNull(_columnIndexOfTankProduct)) {
            _tmpTankProduct = null;
          } else {
            _tmpTankProduct = _stmt.getText(_columnIndexOfTankProduct);
          }
          _item.setTankProduct(_tmpTankProduct);
          final boolean _tmpNeedLoadingSamples;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfNeedLoadingSamples));
          _tmpNeedLoadingSamples = _tmp != 0;
          _item.setNeedLoadingSamples(_tmpNeedLoadingSamples);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Flow<List<LocalTank>> getByGroup(final String groupId) {
    final String _sql = "select * from tank where tank_group=?";
    return FlowUtil.createFlow(__db, false, new String[] {"tank"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (groupId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, groupId);
        }
        final int _columnIndexOfTankId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_id");
        final int _columnIndexOfTankName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_name");
        final int _columnIndexOfTankCompanyId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_company_id");
        final int _columnIndexOfTankNetworkId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_network_id");
        final int _columnIndexOfTankSiteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_site_id");
        final int _columnIndexOfTankAssetTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_asset_tag");
        final int _columnIndexOfTankLastSampleTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_last_sample_time");
        final int _columnIndexOfTankLastSampleLevel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_last_sample_level");
        final int _columnIndexOfTankLocation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_location");
        final int _columnIndexOfTankUnitShort = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_unit_short");
        final int _columnIndexOfTankUnitLong = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_unit_long");
        final int _columnIndexOfSamplesStringJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_samples");
        final int _columnIndexOfTankMaxCapacity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_max_capacity");
        final int _columnIndexOfTankSafeFill = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_safe_fill");
        final int _columnIndexOfGroupUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_group");
        final int _columnIndexOfTankProduct = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tank_product");
        final int _columnIndexOfNeedLoadingSamples = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "needLoadingSamples");
        final List<LocalTank> _result = new ArrayList<LocalTank>();
        while (_stmt.step()) {
          final LocalTank _item;
          _item = new LocalTank();
          final String _tmpTankId;
          if (_stmt.isNull(_columnIndexOfTankId)) {
            _tmpTankId = null;
          } else {
            _tmpTankId = _stmt.getText(_columnIndexOfTankId);
          }
          _item.setTankId(_tmpTankId);
          final String _tmpTankName;
          if (_stmt.isNull(_columnIndexOfTankName)) {
            _tmpTankName = null;
          } else {
            _tmpTankName = _stmt.getText(_columnIndexOfTankName);
          }
          _item.setTankName(_tmpTankName);
          final long _tmpTankCompanyId;
          _tmpTankCompanyId = _stmt.getLong(_columnIndexOfTankCompanyId);
          _item.setTankCompanyId(_tmpTankCompanyId);
          final String _tmpTankNetworkId;
          if (_stmt.isNull(_columnIndexOfTankNetworkId)) {
            _tmpTankNetworkId = null;
          } else {
            _tmpTankNetworkId = _stmt.getText(_columnIndexOfTankNetworkId);
          }
          _item.setTankNetworkId(_tmpTankNetworkId);
          final String _tmpTankSiteId;
          if (_stmt.isNull(_columnIndexOfTankSiteId)) {
            _tmpTankSiteId = null;
          } else {
            _tmpTankSiteId = _stmt.getText(_columnIndexOfTankSiteId);
          }
          _item.setTankSiteId(_tmpTankSiteId);
          final String _tmpTankAssetTag;
          if (_stmt.isNull(_columnIndexOfTankAssetTag)) {
            _tmpTankAssetTag = null;
          } else {
            _tmpTankAssetTag = _stmt.getText(_columnIndexOfTankAssetTag);
          }
          _item.setTankAssetTag(_tmpTankAssetTag);
          final Double _tmpTankLastSampleTime;
          if (_stmt.isNull(_columnIndexOfTankLastSampleTime)) {
            _tmpTankLastSampleTime = null;
          } else {
            _tmpTankLastSampleTime = _stmt.getDouble(_columnIndexOfTankLastSampleTime);
          }
          _item.setTankLastSampleTime(_tmpTankLastSampleTime);
          final Double _tmpTankLastSampleLevel;
          if (_stmt.isNull(_columnIndexOfTankLastSampleLevel)) {
            _tmpTankLastSampleLevel = null;
          } else {
            _tmpTankLastSampleLevel = _stmt.getDouble(_columnIndexOfTankLastSampleLevel);
          }
          _item.setTankLastSampleLevel(_tmpTankLastSampleLevel);
          final String _tmpTankLocation;
          if (_stmt.isNull(_columnIndexOfTankLocation)) {
            _tmpTankLocation = null;
          } else {
            _tmpTankLocation = _stmt.getText(_columnIndexOfTankLocation);
          }
          _item.setTankLocation(_tmpTankLocation);
          final String _tmpTankUnitShort;
          if (_stmt.isNull(_columnIndexOfTankUnitShort)) {
            _tmpTankUnitShort = null;
          } else {
            _tmpTankUnitShort = _stmt.getText(_columnIndexOfTankUnitShort);
          }
          _item.setTankUnitShort(_tmpTankUnitShort);
          final String _tmpTankUnitLong;
          if (_stmt.isNull(_columnIndexOfTankUnitLong)) {
            _tmpTankUnitLong = null;
          } else {
            _tmpTankUnitLong = _stmt.getText(_columnIndexOfTankUnitLong);
          }
          _item.setTankUnitLong(_tmpTankUnitLong);
          final String _tmpSamplesStringJson;
          if (_stmt.isNull(_columnIndexOfSamplesStringJson)) {
            _tmpSamplesStringJson = null;
          } else {
            _tmpSamplesStringJson = _stmt.getText(_columnIndexOfSamplesStringJson);
          }
          _item.setSamplesStringJson(_tmpSamplesStringJson);
          final Double _tmpTankMaxCapacity;
          if (_stmt.isNull(_columnIndexOfTankMaxCapacity)) {
            _tmpTankMaxCapacity = null;
          } else {
            _tmpTankMaxCapacity = _stmt.getDouble(_columnIndexOfTankMaxCapacity);
          }
          _item.setTankMaxCapacity(_tmpTankMaxCapacity);
          final Double _tmpTankSafeFill;
          if (_stmt.isNull(_columnIndexOfTankSafeFill)) {
            _tmpTankSafeFill = null;
          } else {
            _tmpTankSafeFill = _stmt.getDouble(_columnIndexOfTankSafeFill);
          }
          _item.setTankSafeFill(_tmpTankSafeFill);
          final String _tmpGroupUid;
          if (_stmt.isNull(_columnIndexOfGroupUid)) {
            _tmpGroupUid = null;
          } else {
            _tmpGroupUid = _stmt.getText(_columnIndexOfGroupUid);
          }
          _item.setGroupUid(_tmpGroupUid);
          final String _tmpTankProduct;
          if (_stmt.isNull(_columnIndexOfTankProduct)) {
            _tmpTankProduct = null;
          } else {
            _tmpTankProduct = _stmt.getText(_columnIndexOfTankProduct);
          }
          _item.setTankProduct(_tmpTankProduct);
          final boolean _tmpNeedLoadingSamples;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfNeedLoadingSamples));
          _tmpNeedLoadingSamples = _tmp != 0;
          _item.setNeedLoadingSamples(_tmpNeedLoadingSamples);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object deleteAll(final long companyKey, final String networkId,
      final Continuation<? super Unit> $completion) {
    final String _sql = "delete from tank where tank_company_id=? and tank_network_id=?";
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
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final long companyKey, final String networkId, final String siteId,
      final Continuation<? super Unit> $completion) {
    final String _sql = "delete from tank where tank_company_id=? and tank_network_id=? and tank_site_id=?";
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

  @Override
  public Object delete(final long tankId, final Continuation<? super Unit> $completion) {
    final String _sql = "delete from tank where tank_id=?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, tankId);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
