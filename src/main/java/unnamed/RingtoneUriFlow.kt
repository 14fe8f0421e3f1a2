package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * <p>Implementation of {@link kotlinx.coroutines.flow.Flow} for preference key of ringtone URI.</p>
 */
class RingtoneUriFlow(private val upstream: Flow<Preferences>): Flow<String?> {
    /**
     * Each upstream Preferences snapshot yields exactly one emission, so repeated URIs are not
     * deduplicated here.
     */
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(RingtoneUriMapCollector(collector))
    }
}
