/*
 * Exposes a Preferences flow as a String? flow; each collect call collects the source through a
 * new AuthTokenCollector.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import androidx.datastore.preferences.core.Preferences

class AuthTokenFlow(
    private val source: Flow<Preferences>
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        source.collect(AuthTokenCollector<Any?>(collector))
    }
}
