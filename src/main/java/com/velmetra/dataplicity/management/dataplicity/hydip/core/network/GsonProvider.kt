/*
 * Builds three separate Gson instances lazily on first access and reuses them afterwards. out
 * writes only @Expose fields, without HTML escaping, so AbstractMessage.serialize skips
 * unannotated fields. input reads every field without that filter, and db uses default settings.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.network

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonProvider {
    private var _dbGson: Gson? = null
    val db: Gson
        get() {
            if (_dbGson == null) _dbGson = GsonBuilder().create()

            return _dbGson!!
        }

    private var _outGson: Gson? = null
    val out: Gson
        get() {
            if (_outGson == null) {
                _outGson = GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .disableHtmlEscaping()
                    .create()
            }

            return _outGson!!
        }

    private var _inGson: Gson? = null
    val input: Gson
        get() {
            if (_inGson == null) {
                _inGson = GsonBuilder()
                    .disableHtmlEscaping()
                    .create()
            }

            return _inGson!!
        }
}
