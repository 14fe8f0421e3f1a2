package unnamed

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

/**
 * UserAccountFlowMapCollector is a class that implements the FlowCollector
 * interface for collecting values of type Preferences and emitting them to
 * a delegate FlowCollector for values of type String?.
 *
 * @property collector The delegate FlowCollector for values of type String?.
 */
class UserAccountFlowMapCollector(private val collector: FlowCollector<String?>) : FlowCollector<Preferences> {
    /**
     * Emits the user account value retrieved from the provided [Preferences] object.
     *
     * @param value The [Preferences] object from which to read the value stored
     *              under [DataStoreRepo.CONFIG_USER_ACCOUNT]; null is emitted if it is absent.
     */
    override suspend fun emit(value: Preferences) {
        // Indexing Preferences returns null when the key is absent, so a missing account is passed
        // downstream as null rather than ending or failing the flow. The raw JSON string is
        // forwarded without parsing.
        collector.emit(value[DataStoreRepo.CONFIG_USER_ACCOUNT])
    }
}
