/*
 * Forwards the auth-token value from each Preferences snapshot downstream, or null when that key
 * is absent.
 */
package unnamed

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

class AuthTokenCollector<T>(
    private val collector: FlowCollector<String?>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[DataStoreRepo.CONFIG_AUTH_TOKEN])
    }
}
