package com.velmetra.dataplicity.management.dataplicity.hydip.core.network

import android.util.Log
import com.google.gson.JsonParseException
import com.google.gson.annotations.Expose
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * An abstract class that can be used to create custom JSON-encodable messages. It implements an underlying `Gson` library and
 * is used by other classes here to add json-encoded capabilities to message data. You can use it by extending it.
 * Then you can do MyObject.serialize() to get the string, and AbstractMessage.fromJsonString(jsString, type) to read it back.
 *
 *
 * Recommendation for use: Make the fields of your object key=value-type fields with simple values. Then serialization and
 * reading back should happen without incident. If you plan to use complex types, you need to be aware, that GSON will try
 * to guess those types and sometimes it fails and you'll have a hard time fixing that.
 *
 *
 * TO EXCLUDE A FIELD FROM BEING SERIALIZED, ANNOTATE WITH `@Expose(serialize=false)`
 */
open class AbstractMessage {
    @Transient
    @Expose(serialize = false, deserialize = false)
    protected var listStringType = object : TypeToken<ArrayList<String?>?>() {}.type

    /**
     * Serializes this object to JSON string. Note that you can EXCLUDE fields from being serialized by annotating them with
     * `@Expose(serialize=false)`.
     *
     * @return JSON string
     */
    fun serialize(): String {
        // Uses the exposed-only Gson, so fields lacking an @Expose annotation are left out of the
        // string.
        return GsonProvider.out.toJson(this)
    }

    companion object {
        /**
         * This method can be used to quickly transform a model object to jsonString. You can exclude fields from serialization by
         * annotating them with `@Expose(serialize=false)`.
         *
         * @param obj
         * the object whose json-string you want to get
         * @return
         */
        fun serialize(obj: Any?): String {
            return GsonProvider.out.toJson(obj)
        }

        /**
         * Convert the JSON string to an object of the given type, making use of a GSON library. To clarify: This creates a new
         * object and then fills it with the values it finds in the jsonString. `typeOfT` tells the library which type
         * to create, including whether it must create a `double` or an `int` or whatever.
         *
         * @param jsonString
         * @param typeOfT
         * @return the parsed object, or null if parsing failed
         *
         * @see Gson.fromJson
         */
        fun <T> fromJsonString(jsonString: String, typeOfT: Type): T? {
            var result: T?
            try {
                // Reading uses the Gson that ignores @Expose, so every field with a matching name
                // is filled, exposed or not.
                result = GsonProvider.input.fromJson<T?>(jsonString, typeOfT)
            } catch (jpe: JsonParseException) {
                Log.e(AbstractMessage::class.java.getName(), "error", jpe)
                result = null
            } catch (e: Exception) {
                Log.e(AbstractMessage::class.java.getName(), "error", e)
                result = null
            }

            return result
        }

        /**
         * A shortcut method that creates a temporary type token for the parsing.
         *
         * @param jsonString
         * @param typeOfT
         * @return
         */
        fun <T> fromJsonString(jsonString: String, typeOfT: T): T? {
            try {
                // T is erased at runtime, so the runtime class of the typeOfT value supplies the
                // concrete type to parse into.
                val tokenType: Type = typeOfT?.let { it::class.java } ?: object : TypeToken<T?>() {}.getType()
                return GsonProvider.input.fromJson<T?>(jsonString, tokenType)
            } catch (jpe: JsonParseException) {
                // Only JsonParseException is caught here; other exceptions reach the caller,
                // unlike the Type overload.
                Log.e(AbstractMessage::class.java.getName(), "error", jpe)
            }
            return null
        }
    }
}
