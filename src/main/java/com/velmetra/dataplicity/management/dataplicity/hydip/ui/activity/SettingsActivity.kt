/*
 * Lets the user switch notification alerts on or off and pick a notification sound with the system
 * ringtone picker. Each change is written to DataStoreRepo first. setupPickers then reads the
 * stored values back and redraws the switch, button and sound label, so the screen mirrors what is
 * stored rather than the tap itself. The picker's answer comes back through onActivityResult,
 * which stores the chosen sound or a silent flag and then runs the same refresh.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.google.common.base.Strings
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.NotificationSetting
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.RingtoneData
import com.velmetra.dataplicity.management.dataplicity.hydip.databinding.ActivitySettingsBinding
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import unnamed.DataStoreRepo

class SettingsActivity : BaseActivity() {

    companion object {
        /**
         * Ties the picker launch to its result; onActivityResult ignores results with any other
         * request code.
         */
        private const val REQUEST_RINGTONE = 0x05
    }

    internal lateinit var binding: ActivitySettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        prepareViews()
    }


    override fun getPageName(): String? {
        return "Settings"
    }

    private fun prepareViews() {
        setupPickers()
        // setupPickers also sets isChecked, which fires this listener when the value changes. That
        // writes the same stored value back and refreshes once more.
        binding.alertsSettingSwitch.setOnCheckedChangeListener { _, checked ->
            lifecycleScope.launch {
                // Only Full and None are written from the switch.
                val setting = if (checked) NotificationSetting.Full else NotificationSetting.None
                DataStoreRepo.setNotifocationSetting(setting)
                withContext(Dispatchers.Main) {
                    onSettingChange()
                }
            }
        }

        binding.notificationButton.setOnClickListener {
            lifecycleScope.launch {
                // A missing setting counts as disabled. Taps do nothing unless the stored setting
                // is Full, matching the dimmed look from setupPickers.
                val alertsEnabled: Boolean = DataStoreRepo.getNotifocationSetting()?.let { it == NotificationSetting.Full } ?: false
                if (alertsEnabled) {
                    val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION)
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true)
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    // When a stored sound or silent choice exists, its ringtone is played as a
                    // preview, and its URI is passed so the picker opens on the current choice.
                    getUserSelectedRingtone()?.apply {
                        this.ringtone?.play()
                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, this.uri);
                    }
                    startActivityForResult(intent, REQUEST_RINGTONE)
                }
            }
        }

        binding.menuBackButton.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Runs after every stored change so the views are redrawn from storage.
     */
    internal fun onSettingChange() {
        setupPickers()
    }

    /**
     * Reads the setting, title and silent flag off the main thread's event order and applies them
     * together. Example: setting None, title "Chime", silent false gives an unchecked switch, a
     * button at alpha 0.4 on grey and the label "Chime". An empty title shows "default", and
     * silent true shows "None" whatever the title is.
     */
    private fun setupPickers() {
        lifecycleScope.launch {
            val setting: NotificationSetting? = DataStoreRepo.getNotifocationSetting()
            val title: String? = DataStoreRepo.getRingtoneTitleFlow().first()
            val isSilent: Boolean? = DataStoreRepo.getRingtoneSilentFlow().first()

            //update UI
            val alertsEnabled: Boolean = setting?.let { it == NotificationSetting.Full } ?: false
            withContext(Dispatchers.Main) {
                binding.alertsSettingSwitch.isChecked = alertsEnabled
                binding.notificationButton.alpha = if (alertsEnabled) 1f else 0.4f
                val soundName = if (Strings.isNullOrEmpty(title)) "default" else title
                binding.notificationSoundName.text = if (isSilent == true) "None" else soundName
                binding.notificationButton.setBackgroundColor(if (alertsEnabled) Color.TRANSPARENT else Color.parseColor("#dddddd"))

            }

        }

    }

    /**
     * Returns null only when no URI is stored and the silent flag is not true. Example: an empty
     * URI with silent true gives data with no ringtone, no URI and silent set.
     */
    internal suspend fun getUserSelectedRingtone(): RingtoneData? {
        val uriString = DataStoreRepo.getRingtoneUriFlow().first()
        val isSilentBoolean = DataStoreRepo.getRingtoneSilentFlow().first()
        var ringtoneUri: Uri? = null
        var ringtone: Ringtone? = null
        if (!Strings.isNullOrEmpty(uriString)) {
            ringtoneUri = Uri.parse(uriString)
            ringtone = RingtoneManager.getRingtone(this, ringtoneUri)
        }
        return if (ringtoneUri != null || isSilentBoolean == true) {
            RingtoneData(ringtone, ringtoneUri, isSilentBoolean == true)
        } else null
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker leaves every stored value unchanged.
        if (requestCode == REQUEST_RINGTONE && resultCode == Activity.RESULT_OK) {
            val notificationSound =
                data?.getParcelableExtra<Uri>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            val name = RingtoneManager.getRingtone(this, notificationSound)?.getTitle(this);
                lifecycleScope.launch {
                    // A non-null URI means a real sound was picked, so the silent flag is cleared
                    // alongside storing its URI and title.
                    if (notificationSound != null) {
                        DataStoreRepo.setRingtoneUri(notificationSound.toString())
                        DataStoreRepo.setRingtoneTitle(name)
                        DataStoreRepo.setRingtoneSilent(false)
                    } else {
                        DataStoreRepo.setRingtoneUri(null)
                        DataStoreRepo.setRingtoneTitle(null)
                        DataStoreRepo.setRingtoneSilent(true)
                    }
                    withContext(Dispatchers.Main) {
                        onSettingChange()
                    }
                }
        }
    }

}
