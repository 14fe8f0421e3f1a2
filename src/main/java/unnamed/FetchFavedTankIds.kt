/*
 * Loads the CONFIG_FAVED_TANKS string through getStringFlowFirst and, if it parses as a JSON list
 * of strings, stores that list in result.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.AbstractMessage

import java.util.ArrayList

import kotlin.jvm.internal.Ref

internal suspend fun DataStoreRepo.fetchFavedTankIds(result: Ref.ObjectRef<ArrayList<String>>) {
    val json = getStringFlowFirst(DataStoreRepo.CONFIG_FAVED_TANKS)
    val type = object : TypeToken<ArrayList<String?>?>() {}.type
    // A null string returns early, and a null parse result skips the assignment, so result keeps
    // the list it already held.
    AbstractMessage.fromJsonString<ArrayList<String>>(json ?: return, type)?.let { tankIds ->
        result.element = tankIds
    }
}
