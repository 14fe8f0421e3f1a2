/*
 * Removes every entry from the given MutablePreferences.
 */
package unnamed

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun clearPreferences(preferences: MutablePreferences) {
    preferences.clear()
}
