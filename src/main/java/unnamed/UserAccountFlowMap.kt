package unnamed

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Class UserAccountFlowMap is a wrapper class for a Flow<Preferences> that maps
 * the preferences to a Flow<String?> representing the user account.
 * It implements the Flow interface.
 *
 * @property flow The underlying Flow<Preferences> that this class wraps.
 */
class UserAccountFlowMap(private val flow: Flow<Preferences>) : Flow<String?> {
    /**
     * Collects the user account flow and passes it to the given [collector].
     *
     * @param collector the flow collector that will receive the flow values
     */
    override suspend fun collect(collector: FlowCollector<String?>) {
        // Each collection wraps its own collector, so every upstream Preferences snapshot yields
        // exactly one String? downstream. Values are not deduplicated, so unrelated preference
        // changes re-emit the same account string.
        flow.collect(UserAccountFlowMapCollector(collector))
    }
}
