/*
 * Reads the stored alert mode integer and, only when one is present, replaces result with the
 * NotificationSetting that getByValue gives for it; otherwise result stays unchanged.
 */
package unnamed

import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.NotificationSetting

import kotlin.jvm.internal.Ref

internal suspend fun DataStoreRepo.fetchNotificationSetting(result: Ref.ObjectRef<NotificationSetting>) {
    getIntFlowFirst(DataStoreRepo.CONFIG_ALERT_MODE)?.let { intValue ->
        result.element = NotificationSetting.getByValue(intValue)
    }
}
