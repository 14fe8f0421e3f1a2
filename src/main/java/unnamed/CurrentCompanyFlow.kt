/*
 * Exposes a Preferences flow as a String? flow of the current-company value; each collect call
 * collects the source through a new CurrentCompanyCollector.
 */
package unnamed

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CurrentCompanyFlow(
    private val source: Flow<Preferences>
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        source.collect(CurrentCompanyCollector<Any?>(collector))
    }
}
