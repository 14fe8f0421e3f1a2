/*
 * Maps a Preferences flow to the value of one string key: collecting wraps the downstream
 * collector, so each emission yields value[key], or null when the key is unset.
 */
package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * <p>Implementation of {@link kotlinx.coroutines.flow.Flow} for string preference key.</p>
 */
class StringFlowFirstFlow(
    private val upstream: Flow<Preferences>,
    private val key: Preferences.Key<String>
): Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(StringFlowFirstMapCollector(collector, key))
    }
}
