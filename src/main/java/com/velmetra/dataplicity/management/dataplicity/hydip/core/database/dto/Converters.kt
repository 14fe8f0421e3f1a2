package com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto

/**
 * The type converters that DMDatabase names. Every entity field maps straight to an SQLite type
 * (see the *_Impl DAOs), so it holds none.
 */
class Converters
