/*
 * Describes a nine-table SQLite schema for a Room database and supplies the hooks Room calls
 * around opening it. The delegate built in createOpenDelegate creates or drops the tables, starts
 * change tracking on open, and checks each live table against the expected column, key and index
 * layout. createInvalidationTracker and clearAllTables name the same nine tables, so any table
 * added to or removed from the schema has to change in all three places. The DAO accessors each
 * create one DAO on first call, passing this database, and return that same instance afterwards,
 * using a lock on this object for the first creation.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.database;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dao.AlertDAO;
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dao.AlertDAO_Impl;
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dao.CompanyDAO;
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dao.CompanyDAO_Impl;
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dao.DeviceDAO;
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dao.DeviceDAO_Impl;
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dao.NetworkDAO;
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dao.NetworkDAO_Impl;
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dao.NewDeviceDAO;
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dao.NewDeviceDAO_Impl;
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dao.SiteDAO;
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dao.SiteDAO_Impl;
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dao.SiteGroupDAO;
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dao.SiteGroupDAO_Impl;
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dao.TankDAO;
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dao.TankDAO_Impl;
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dao.TankGroupDAO;
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dao.TankGroupDAO_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database class that fills in the DAO accessors declared by DMDatabase and the schema,
 * tracking and converter hooks Room asks for while building and opening the database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DMDatabase_Impl extends DMDatabase {
  // Each DAO field stays null until its accessor first runs and is never reset afterwards;
  // volatile lets the unlocked null check in the accessor see an instance that another thread
  // fully built inside the synchronized block.
  private volatile DeviceDAO _deviceDAO;

  private volatile AlertDAO _alertDAO;

  private volatile CompanyDAO _companyDAO;

  private volatile NetworkDAO _networkDAO;

  private volatile NewDeviceDAO _newDeviceDAO;

  private volatile SiteDAO _siteDAO;

  private volatile SiteGroupDAO _siteGroupDAO;

  private volatile TankDAO _tankDAO;

  private volatile TankGroupDAO _tankGroupDAO;

  // Room calls this once while opening the database and uses the returned delegate to create,
  // migrate and validate the schema on the connection it opens.
  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // Schema version 14, then the identity hash and the legacy identity hash; the identity hash
    // must equal the value written into room_master_table below, because Room compares the stored
    // hash on open to detect a schema that differs from the one this code expects.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(14, "39837d0b5c64f760c68fdd0d884ae9d9", "d1d220abc58de404a82a1f4170dfd8a3") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // alert is keyed on alert_key alone, and every other column is nullable, so rows may carry
        // no device, time or company.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `alert` (`alert_key` INTEGER NOT NULL, `alert_device_key` INTEGER, `alert_severity` INTEGER, `alert_title` TEXT, `alert_time` INTEGER, `device_name` TEXT, `alert_message` TEXT, `alert_cleared` INTEGER, `last_sync` INTEGER, `class_name` TEXT, `company_key` INTEGER, PRIMARY KEY(`alert_key`))");
        // The three alert indexes are declared non-unique and ascending, and the same names and
        // column lists appear again in onValidateSchema, which must stay in step with these
        // statements.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_alert_key` ON `alert` (`alert_key`)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_alert_time` ON `alert` (`alert_time`)");
        // Composite index that lists alert_key first and alert_time second; the column order here
        // must match the order in the validation index list.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_alert_all` ON `alert` (`alert_key`, `alert_time`)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `company` (`company_name` TEXT, `company_key` INTEGER NOT NULL, `image_url` TEXT, `contact_name` TEXT, `contact_phone` TEXT, `contact_email` TEXT, `consider_options` INTEGER, `option_dashboard` INTEGER, `option_timeline` INTEGER, `option_hydip` INTEGER, `is_master` INTEGER, PRIMARY KEY(`company_key`))");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_company_key` ON `company` (`company_key`)");
        // nt_device uses a two-column key, so one device_key can appear once per company_key; for
        // example, device 7 may have a row under company 1 and another under company 2.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `nt_device` (`device_name` TEXT, `device_uid` TEXT, `device_key` INTEGER NOT NULL, `company_key` INTEGER NOT NULL, `path_id` INTEGER, `barcode` TEXT, `device_class_key` INTEGER, `last_gps_fix_lat` REAL, `last_gps_fix_lng` REAL, `last_gps_fix_alt` REAL, `last_sync_time` INTEGER, `last_sample_time` INTEGER, `serial` TEXT, `icon_url` TEXT, `severity` INTEGER, `class_name` TEXT, `network_id` TEXT, `site_id` TEXT, `migrated_to_sites` INTEGER, PRIMARY KEY(`device_key`, `company_key`))");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_device_key` ON `nt_device` (`device_key`)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_device_path_id` ON `nt_device` (`path_id`)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_device_company_key` ON `nt_device` (`company_key`)");
        // Composite index over device_key, path_id and company_key, in that order, alongside the
        // three single-column indexes declared just above.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_device_all` ON `nt_device` (`device_key`, `path_id`, `company_key`)");
        // network rows are unique per pair of network_id and network_company_id, so the same text
        // id can exist under several companies.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `network` (`network_id` TEXT NOT NULL, `network_name` TEXT, `network_company_id` INTEGER NOT NULL, PRIMARY KEY(`network_id`, `network_company_id`))");
        // new_device is keyed by a TEXT device_key, unlike nt_device whose device_key is INTEGER;
        // isMarkerSelected is the only NOT NULL column apart from that key.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `new_device` (`device_name` TEXT, `device_key` TEXT NOT NULL, `gps_latitude` REAL, `gps_longitude` REAL, `last_gps_fix_alt` REAL, `company_id` INTEGER, `network_id` TEXT, `site_id` TEXT, `isMarkerSelected` INTEGER NOT NULL, PRIMARY KEY(`device_key`))");
        // site is keyed by site_id together with site_company_id, and it declares no indexes.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `site` (`site_id` TEXT NOT NULL, `site_name` TEXT, `site_group` TEXT, `site_company_id` INTEGER NOT NULL, `site_network_id_string` TEXT, `site_radius` REAL, `site_gps_lat` REAL, `site_gps_lng` REAL, PRIMARY KEY(`site_id`, `site_company_id`))");
        // site_group and tank_group share an identical column layout and a three-part key of
        // group_uid, network_id and company_id, but they live in separate tables.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `site_group` (`group_name` TEXT, `group_uid` TEXT NOT NULL, `network_id` TEXT NOT NULL, `company_id` INTEGER NOT NULL, PRIMARY KEY(`group_uid`, `network_id`, `company_id`))");
        // A tank row is identified by four columns together: tank_id, tank_company_id,
        // tank_network_id and tank_site_id; tank_samples is stored as TEXT, and needLoadingSamples
        // is NOT NULL.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `tank` (`tank_id` TEXT NOT NULL, `tank_name` TEXT, `tank_company_id` INTEGER NOT NULL, `tank_network_id` TEXT NOT NULL, `tank_site_id` TEXT NOT NULL, `tank_asset_tag` TEXT, `tank_last_sample_time` REAL, `tank_last_sample_level` REAL, `tank_location` TEXT, `tank_unit_short` TEXT, `tank_unit_long` TEXT, `tank_samples` TEXT, `tank_max_capacity` REAL, `tank_safe_fill` REAL, `tank_group` TEXT, `tank_product` TEXT, `needLoadingSamples` INTEGER NOT NULL, PRIMARY KEY(`tank_id`, `tank_company_id`, `tank_network_id`, `tank_site_id`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `tank_group` (`group_name` TEXT, `group_uid` TEXT NOT NULL, `network_id` TEXT NOT NULL, `company_id` INTEGER NOT NULL, PRIMARY KEY(`group_uid`, `network_id`, `company_id`))");
        // room_master_table keeps a single row with id 42; INSERT OR REPLACE overwrites that row
        // instead of adding a second one when this step runs again.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '39837d0b5c64f760c68fdd0d884ae9d9')");
      }

      // Drops the nine entity tables and leaves room_master_table in place; Room follows this with
      // createAllTables when it rebuilds the schema destructively, so both lists must name the
      // same tables.
      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `alert`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `company`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `nt_device`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `network`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `new_device`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `site`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `site_group`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `tank`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `tank_group`");
      }

      // No seed rows or extra statements run after the tables are first created.
      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      // Runs on every open, including right after creation or migration, so table change
      // notifications work from the first query onward.
      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Prepares the tracker built by createInvalidationTracker on this connection; without this
        // step, observers of the nine tables would not be notified of writes.
        internalInitInvalidationTracker(connection);
      }

      // Runs before any migration steps on the connection.
      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Removes triggers that follow Room's full-text sync naming, so a migration can alter or
        // drop tables without stale triggers firing; createInvalidationTracker passes an empty
        // shadow-table map, so no table here is a full-text table.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      // Nothing runs after a migration; validation in onValidateSchema is what checks the result.
      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      // Builds the expected TableInfo for each table, reads the live one from the connection, and
      // returns a failure for the first table that differs, in the order alert, company,
      // nt_device, network, new_device, site, site_group, tank, tank_group; later tables are not
      // checked once one fails.
      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // Column arguments are name, declared type, not-null flag, position in the primary key (0
        // when the column is not part of the key), default value and origin; alert_key is not-null
        // at key position 1, matching PRIMARY KEY(alert_key).
        final Map<String, TableInfo.Column> _columnsAlert = new HashMap<String, TableInfo.Column>(11);
        _columnsAlert.put("alert_key", new TableInfo.Column("alert_key", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlert.put("alert_device_key", new TableInfo.Column("alert_device_key", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlert.put("alert_severity", new TableInfo.Column("alert_severity", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlert.put("alert_title", new TableInfo.Column("alert_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlert.put("alert_time", new TableInfo.Column("alert_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlert.put("device_name", new TableInfo.Column("device_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlert.put("alert_message", new TableInfo.Column("alert_message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlert.put("alert_cleared", new TableInfo.Column("alert_cleared", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlert.put("last_sync", new TableInfo.Column("last_sync", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlert.put("class_name", new TableInfo.Column("class_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlert.put("company_key", new TableInfo.Column("company_key", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // An empty foreign-key set means the live table must declare no foreign keys, as the
        // CREATE statements above declare none.
        final Set<TableInfo.ForeignKey> _foreignKeysAlert = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesAlert = new HashSet<TableInfo.Index>(3);
        // Index arguments are name, unique flag, columns and sort orders, with one order entry per
        // column; index_alert_all therefore carries two ASC entries for its two columns.
        _indicesAlert.add(new TableInfo.Index("index_alert_key", false, Arrays.asList("alert_key"), Arrays.asList("ASC")));
        _indicesAlert.add(new TableInfo.Index("index_alert_time", false, Arrays.asList("alert_time"), Arrays.asList("ASC")));
        _indicesAlert.add(new TableInfo.Index("index_alert_all", false, Arrays.asList("alert_key", "alert_time"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoAlert = new TableInfo("alert", _columnsAlert, _foreignKeysAlert, _indicesAlert);
        // Reads the actual columns, foreign keys and indexes of the alert table as they exist on
        // this connection.
        final TableInfo _existingAlert = TableInfo.read(connection, "alert");
        // Any difference in a column's type, not-null flag or key position, or in the foreign-key
        // or index sets, makes the two TableInfo values unequal and stops validation here.
        if (!_infoAlert.equals(_existingAlert)) {
          // The message names the table and its entity class and prints the expected and found
          // layouts one after the other, which is the quickest way to see which column or index
          // differs.
          return new RoomOpenDelegate.ValidationResult(false, "alert(com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalAlert).\n"
                  + " Expected:\n" + _infoAlert + "\n"
                  + " Found:\n" + _existingAlert);
        }
        // Sized for 11 columns, matching the 11 columns in the company CREATE statement.
        final Map<String, TableInfo.Column> _columnsCompany = new HashMap<String, TableInfo.Column>(11);
        _columnsCompany.put("company_name", new TableInfo.Column("company_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompany.put("company_key", new TableInfo.Column("company_key", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompany.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompany.put("contact_name", new TableInfo.Column("contact_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompany.put("contact_phone", new TableInfo.Column("contact_phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompany.put("contact_email", new TableInfo.Column("contact_email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompany.put("consider_options", new TableInfo.Column("consider_options", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompany.put("option_dashboard", new TableInfo.Column("option_dashboard", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompany.put("option_timeline", new TableInfo.Column("option_timeline", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompany.put("option_hydip", new TableInfo.Column("option_hydip", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompany.put("is_master", new TableInfo.Column("is_master", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysCompany = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesCompany = new HashSet<TableInfo.Index>(1);
        // company_key is both the primary key and the only indexed column of company; the index
        // must be present in the live table for validation to pass.
        _indicesCompany.add(new TableInfo.Index("index_company_key", false, Arrays.asList("company_key"), Arrays.asList("ASC")));
        final TableInfo _infoCompany = new TableInfo("company", _columnsCompany, _foreignKeysCompany, _indicesCompany);
        final TableInfo _existingCompany = TableInfo.read(connection, "company");
        if (!_infoCompany.equals(_existingCompany)) {
          return new RoomOpenDelegate.ValidationResult(false, "company(com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalCompany).\n"
                  + " Expected:\n" + _infoCompany + "\n"
                  + " Found:\n" + _existingCompany);
        }
        // Sized for 19 columns; device_key sits at key position 1 and company_key at key position
        // 2, in the same order as PRIMARY KEY(device_key, company_key).
        final Map<String, TableInfo.Column> _columnsNtDevice = new HashMap<String, TableInfo.Column>(19);
        _columnsNtDevice.put("device_name", new TableInfo.Column("device_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNtDevice.put("device_uid", new TableInfo.Column("device_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNtDevice.put("device_key", new TableInfo.Column("device_key", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNtDevice.put("company_key", new TableInfo.Column("company_key", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNtDevice.put("path_id", new TableInfo.Column("path_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNtDevice.put("barcode", new TableInfo.Column("barcode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNtDevice.put("device_class_key", new TableInfo.Column("device_class_key", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNtDevice.put("last_gps_fix_lat", new TableInfo.Column("last_gps_fix_lat", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNtDevice.put("last_gps_fix_lng", new TableInfo.Column("last_gps_fix_lng", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNtDevice.put("last_gps_fix_alt", new TableInfo.Column("last_gps_fix_alt", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNtDevice.put("last_sync_time", new TableInfo.Column("last_sync_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNtDevice.put("last_sample_time", new TableInfo.Column("last_sample_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNtDevice.put("serial", new TableInfo.Column("serial", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNtDevice.put("icon_url", new TableInfo.Column("icon_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNtDevice.put("severity", new TableInfo.Column("severity", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNtDevice.put("class_name", new TableInfo.Column("class_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNtDevice.put("network_id", new TableInfo.Column("network_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNtDevice.put("site_id", new TableInfo.Column("site_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNtDevice.put("migrated_to_sites", new TableInfo.Column("migrated_to_sites", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysNtDevice = new HashSet<TableInfo.ForeignKey>(0);
        // Four indexes are expected on nt_device; a live table that is missing any one of them
        // fails validation.
        final Set<TableInfo.Index> _indicesNtDevice = new HashSet<TableInfo.Index>(4);
        _indicesNtDevice.add(new TableInfo.Index("index_device_key", false, Arrays.asList("device_key"), Arrays.asList("ASC")));
        _indicesNtDevice.add(new TableInfo.Index("index_device_path_id", false, Arrays.asList("path_id"), Arrays.asList("ASC")));
        _indicesNtDevice.add(new TableInfo.Index("index_device_company_key", false, Arrays.asList("company_key"), Arrays.asList("ASC")));
        _indicesNtDevice.add(new TableInfo.Index("index_device_all", false, Arrays.asList("device_key", "path_id", "company_key"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoNtDevice = new TableInfo("nt_device", _columnsNtDevice, _foreignKeysNtDevice, _indicesNtDevice);
        final TableInfo _existingNtDevice = TableInfo.read(connection, "nt_device");
        if (!_infoNtDevice.equals(_existingNtDevice)) {
          return new RoomOpenDelegate.ValidationResult(false, "nt_device(com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalDevice).\n"
                  + " Expected:\n" + _infoNtDevice + "\n"
                  + " Found:\n" + _existingNtDevice);
        }
        // network_id is TEXT at key position 1 and network_company_id is INTEGER at key position
        // 2, and the table carries no indexes.
        final Map<String, TableInfo.Column> _columnsNetwork = new HashMap<String, TableInfo.Column>(3);
        _columnsNetwork.put("network_id", new TableInfo.Column("network_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetwork.put("network_name", new TableInfo.Column("network_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetwork.put("network_company_id", new TableInfo.Column("network_company_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysNetwork = new HashSet<TableInfo.ForeignKey>(0);
        // An empty index set means the live network table must have no indexes either.
        final Set<TableInfo.Index> _indicesNetwork = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNetwork = new TableInfo("network", _columnsNetwork, _foreignKeysNetwork, _indicesNetwork);
        final TableInfo _existingNetwork = TableInfo.read(connection, "network");
        if (!_infoNetwork.equals(_existingNetwork)) {
          return new RoomOpenDelegate.ValidationResult(false, "network(com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalNetwork).\n"
                  + " Expected:\n" + _infoNetwork + "\n"
                  + " Found:\n" + _existingNetwork);
        }
        final Map<String, TableInfo.Column> _columnsNewDevice = new HashMap<String, TableInfo.Column>(9);
        _columnsNewDevice.put("device_name", new TableInfo.Column("device_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewDevice.put("device_key", new TableInfo.Column("device_key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewDevice.put("gps_latitude", new TableInfo.Column("gps_latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewDevice.put("gps_longitude", new TableInfo.Column("gps_longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewDevice.put("last_gps_fix_alt", new TableInfo.Column("last_gps_fix_alt", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewDevice.put("company_id", new TableInfo.Column("company_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewDevice.put("network_id", new TableInfo.Column("network_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewDevice.put("site_id", new TableInfo.Column("site_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // isMarkerSelected is not-null yet has key position 0, because NOT NULL alone does not
        // make a column part of the primary key.
        _columnsNewDevice.put("isMarkerSelected", new TableInfo.Column("isMarkerSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysNewDevice = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesNewDevice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNewDevice = new TableInfo("new_device", _columnsNewDevice, _foreignKeysNewDevice, _indicesNewDevice);
        final TableInfo _existingNewDevice = TableInfo.read(connection, "new_device");
        if (!_infoNewDevice.equals(_existingNewDevice)) {
          return new RoomOpenDelegate.ValidationResult(false, "new_device(com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalNewDevice).\n"
                  + " Expected:\n" + _infoNewDevice + "\n"
                  + " Found:\n" + _existingNewDevice);
        }
        // site expects site_id at key position 1 and site_company_id at key position 2;
        // site_network_id_string is a plain nullable TEXT column.
        final Map<String, TableInfo.Column> _columnsSite = new HashMap<String, TableInfo.Column>(8);
        _columnsSite.put("site_id", new TableInfo.Column("site_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSite.put("site_name", new TableInfo.Column("site_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSite.put("site_group", new TableInfo.Column("site_group", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSite.put("site_company_id", new TableInfo.Column("site_company_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSite.put("site_network_id_string", new TableInfo.Column("site_network_id_string", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSite.put("site_radius", new TableInfo.Column("site_radius", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSite.put("site_gps_lat", new TableInfo.Column("site_gps_lat", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSite.put("site_gps_lng", new TableInfo.Column("site_gps_lng", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysSite = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesSite = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSite = new TableInfo("site", _columnsSite, _foreignKeysSite, _indicesSite);
        final TableInfo _existingSite = TableInfo.read(connection, "site");
        if (!_infoSite.equals(_existingSite)) {
          return new RoomOpenDelegate.ValidationResult(false, "site(com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalSite).\n"
                  + " Expected:\n" + _infoSite + "\n"
                  + " Found:\n" + _existingSite);
        }
        // Key positions 1 to 3 follow the order group_uid, network_id, company_id from the CREATE
        // statement.
        final Map<String, TableInfo.Column> _columnsSiteGroup = new HashMap<String, TableInfo.Column>(4);
        _columnsSiteGroup.put("group_name", new TableInfo.Column("group_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteGroup.put("group_uid", new TableInfo.Column("group_uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteGroup.put("network_id", new TableInfo.Column("network_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteGroup.put("company_id", new TableInfo.Column("company_id", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysSiteGroup = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesSiteGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSiteGroup = new TableInfo("site_group", _columnsSiteGroup, _foreignKeysSiteGroup, _indicesSiteGroup);
        final TableInfo _existingSiteGroup = TableInfo.read(connection, "site_group");
        if (!_infoSiteGroup.equals(_existingSiteGroup)) {
          return new RoomOpenDelegate.ValidationResult(false, "site_group(com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalSiteGroup).\n"
                  + " Expected:\n" + _infoSiteGroup + "\n"
                  + " Found:\n" + _existingSiteGroup);
        }
        // tank expects 17 columns, with key positions 1 to 4 on tank_id, tank_company_id,
        // tank_network_id and tank_site_id in the order of the CREATE statement's key.
        final Map<String, TableInfo.Column> _columnsTank = new HashMap<String, TableInfo.Column>(17);
        _columnsTank.put("tank_id", new TableInfo.Column("tank_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTank.put("tank_name", new TableInfo.Column("tank_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTank.put("tank_company_id", new TableInfo.Column("tank_company_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTank.put("tank_network_id", new TableInfo.Column("tank_network_id", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTank.put("tank_site_id", new TableInfo.Column("tank_site_id", "TEXT", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTank.put("tank_asset_tag", new TableInfo.Column("tank_asset_tag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Sample time is declared REAL here, while the time columns in nt_device are INTEGER;
        // declaring it INTEGER in the entity would make validation fail against an existing table
        // unless that table is migrated.
        _columnsTank.put("tank_last_sample_time", new TableInfo.Column("tank_last_sample_time", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTank.put("tank_last_sample_level", new TableInfo.Column("tank_last_sample_level", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTank.put("tank_location", new TableInfo.Column("tank_location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTank.put("tank_unit_short", new TableInfo.Column("tank_unit_short", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTank.put("tank_unit_long", new TableInfo.Column("tank_unit_long", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTank.put("tank_samples", new TableInfo.Column("tank_samples", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTank.put("tank_max_capacity", new TableInfo.Column("tank_max_capacity", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTank.put("tank_safe_fill", new TableInfo.Column("tank_safe_fill", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTank.put("tank_group", new TableInfo.Column("tank_group", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTank.put("tank_product", new TableInfo.Column("tank_product", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // needLoadingSamples is not-null with key position 0, so it is required but is not part of
        // the key.
        _columnsTank.put("needLoadingSamples", new TableInfo.Column("needLoadingSamples", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysTank = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesTank = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTank = new TableInfo("tank", _columnsTank, _foreignKeysTank, _indicesTank);
        final TableInfo _existingTank = TableInfo.read(connection, "tank");
        if (!_infoTank.equals(_existingTank)) {
          return new RoomOpenDelegate.ValidationResult(false, "tank(com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalTank).\n"
                  + " Expected:\n" + _infoTank + "\n"
                  + " Found:\n" + _existingTank);
        }
        // Expects the same four columns and key positions as site_group, but checks them against
        // the tank_group table.
        final Map<String, TableInfo.Column> _columnsTankGroup = new HashMap<String, TableInfo.Column>(4);
        _columnsTankGroup.put("group_name", new TableInfo.Column("group_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTankGroup.put("group_uid", new TableInfo.Column("group_uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTankGroup.put("network_id", new TableInfo.Column("network_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTankGroup.put("company_id", new TableInfo.Column("company_id", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysTankGroup = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesTankGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTankGroup = new TableInfo("tank_group", _columnsTankGroup, _foreignKeysTankGroup, _indicesTankGroup);
        final TableInfo _existingTankGroup = TableInfo.read(connection, "tank_group");
        if (!_infoTankGroup.equals(_existingTankGroup)) {
          return new RoomOpenDelegate.ValidationResult(false, "tank_group(com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalTankGroup).\n"
                  + " Expected:\n" + _infoTankGroup + "\n"
                  + " Found:\n" + _existingTankGroup);
        }
        // Reached only when all nine tables match their expected layout.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  // Room calls this to build the tracker that onOpen later prepares on each connection.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no table here is a full-text shadow table and no database views
    // are declared.
    final Map<String, String> shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    // The watched table names must match the tables created above; a table left out of this list
    // would not trigger change notifications.
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "alert","company","nt_device","network","new_device","site","site_group","tank","tank_group");
  }

  // Deletes every row from the nine entity tables while keeping the tables and the schema in
  // place.
  @Override
  public void clearAllTables() {
    // The false argument tells Room that no table declares foreign keys, which matches the empty
    // foreign-key sets checked in onValidateSchema.
    super.performClear(false, "alert","company","nt_device","network","new_device","site","site_group","tank","tank_group");
  }

  // Maps each DAO interface to the converter classes its implementation needs, so Room can check
  // them against the converters supplied when the database is built.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DeviceDAO.class, DeviceDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(AlertDAO.class, AlertDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(CompanyDAO.class, CompanyDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(NetworkDAO.class, NetworkDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(NewDeviceDAO.class, NewDeviceDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(SiteDAO.class, SiteDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(SiteGroupDAO.class, SiteGroupDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(TankDAO.class, TankDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(TankGroupDAO.class, TankGroupDAO_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // No auto-migration specs are declared, so the set is always empty.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Returns an empty list because no automatic migrations are declared here, so any upgrade path
  // to version 14 has to come from what the database builder is given.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Creates the DeviceDAO on first call and returns the same instance on every later call.
  @Override
  public DeviceDAO deviceDao() {
    // Fast path after the first call: it reads the volatile field without taking the lock.
    if (_deviceDAO != null) {
      return _deviceDAO;
    } else {
      // The lock is this database object, which every DAO accessor below shares, so first-time
      // creation of different DAOs takes place one at a time.
      synchronized(this) {
        // Checked again inside the lock because another thread may have created the DAO between
        // the unlocked check and acquiring the lock; without this check, two instances could be
        // built.
        if(_deviceDAO == null) {
          _deviceDAO = new DeviceDAO_Impl(this);
        }
        return _deviceDAO;
      }
    }
  }

  // Same lazy single-instance pattern as deviceDao, applied to AlertDAO.
  @Override
  public AlertDAO alertDao() {
    if (_alertDAO != null) {
      return _alertDAO;
    } else {
      synchronized(this) {
        if(_alertDAO == null) {
          _alertDAO = new AlertDAO_Impl(this);
        }
        return _alertDAO;
      }
    }
  }

  // Same lazy single-instance pattern, applied to CompanyDAO and the _companyDAO field.
  @Override
  public CompanyDAO companyDao() {
    if (_companyDAO != null) {
      return _companyDAO;
    } else {
      synchronized(this) {
        if(_companyDAO == null) {
          _companyDAO = new CompanyDAO_Impl(this);
        }
        return _companyDAO;
      }
    }
  }

  // Same lazy single-instance pattern, applied to NetworkDAO.
  @Override
  public NetworkDAO networkDao() {
    if (_networkDAO != null) {
      return _networkDAO;
    } else {
      synchronized(this) {
        if(_networkDAO == null) {
          _networkDAO = new NetworkDAO_Impl(this);
        }
        return _networkDAO;
      }
    }
  }

  // Same lazy single-instance pattern, applied to NewDeviceDAO.
  @Override
  public NewDeviceDAO newDeviceDao() {
    if (_newDeviceDAO != null) {
      return _newDeviceDAO;
    } else {
      synchronized(this) {
        if(_newDeviceDAO == null) {
          _newDeviceDAO = new NewDeviceDAO_Impl(this);
        }
        return _newDeviceDAO;
      }
    }
  }

  // Same lazy single-instance pattern, applied to SiteDAO.
  @Override
  public SiteDAO siteDao() {
    if (_siteDAO != null) {
      return _siteDAO;
    } else {
      synchronized(this) {
        if(_siteDAO == null) {
          _siteDAO = new SiteDAO_Impl(this);
        }
        return _siteDAO;
      }
    }
  }

  // Same lazy single-instance pattern, applied to SiteGroupDAO.
  @Override
  public SiteGroupDAO siteGroupDao() {
    if (_siteGroupDAO != null) {
      return _siteGroupDAO;
    } else {
      synchronized(this) {
        if(_siteGroupDAO == null) {
          _siteGroupDAO = new SiteGroupDAO_Impl(this);
        }
        return _siteGroupDAO;
      }
    }
  }

  // Same lazy single-instance pattern, applied to TankDAO.
  @Override
  public TankDAO tankDao() {
    if (_tankDAO != null) {
      return _tankDAO;
    } else {
      synchronized(this) {
        if(_tankDAO == null) {
          _tankDAO = new TankDAO_Impl(this);
        }
        return _tankDAO;
      }
    }
  }

  // Same lazy single-instance pattern, applied to TankGroupDAO.
  @Override
  public TankGroupDAO tankGroupDao() {
    if (_tankGroupDAO != null) {
      return _tankGroupDAO;
    } else {
      synchronized(this) {
        if(_tankGroupDAO == null) {
          // The implementation receives this database, as each DAO above does, so every DAO runs
          // against the same database instance.
          _tankGroupDAO = new TankGroupDAO_Impl(this);
        }
        return _tankGroupDAO;
      }
    }
  }
}
