/*
 * Holds shared network constants.
 */
@file:JvmName("DMServiceKt")

package com.velmetra.dataplicity.management.dataplicity.hydip.core.network

// json strings not used very often
private val JSON_ERROR_CODE = "code"
private val JSON_ERROR_MESSAGE = "message"
private val JSON_ERROR_FIELD = "error"

val LOG_API_CALLS = true

const val TIMEOUT_CONNECTION_ESTABLISH = 30 * 1000
const val TIMEOUT_CONNECTION_READ = 30 * 1000

/**
 * Sums to 12163, which is outside the HTTP status range, so ApiInterceptor's synthetic response is
 * never successful.
 */
val RESPONSE_CODE_DISCONNECTED = 1337 + 10826
