package com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.velmetra.dataplicity.management.dataplicity.hydip.R
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.DMDatabaseUtil
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalTank
import com.velmetra.dataplicity.management.dataplicity.hydip.databinding.ActivityTankDetailsBinding
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.BaseActivity
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity.viewmodel.TankChartViewModel
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.TankChartView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.DataStoreRepo

/**
 * One tank from the local database: its chart card and its favourite toggle. A favourite change
 * sets RESULT_OK, so the screen that opened it refreshes its marks.
 */
class TankDetailsActivity : BaseActivity() {
    private lateinit var binding: ActivityTankDetailsBinding
    private var extraTankUid: String? = null

    // TankChartView reads the same instance from this activity's store to keep each tank's mode.
    private val chartViewModel: TankChartViewModel by viewModels { TankChartViewModel.TankChartViewModelFactory() }

    override fun getPageName(): String? = "TankDetails"

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is null when the extra is absent, and prepareViews then closes the screen.
        extraTankUid = intent.getStringExtra(EXTRA_TANK_UID)
        super.onCreate(savedInstanceState)
        binding = ActivityTankDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        prepareViews()
    }

    private fun prepareViews() {
        abBackButton?.visibility = View.VISIBLE

        val uid = extraTankUid
        if (uid == null) {
            finish()
            return
        }

        // The work is cancelled with lifecycleScope if the activity is destroyed first.
        lifecycleScope.launch {
            val t = withContext(Dispatchers.IO) { DMDatabaseUtil.getTankByUid(this@TankDetailsActivity, uid) }
            // A uid that is not in the database closes the screen with a notice.
            if (t == null) {
                Toast.makeText(this@TankDetailsActivity, "This tank is no longer available", Toast.LENGTH_LONG).show()
                finish()
                return@launch
            }
            abTitleView?.text = t.tankName
            binding.tankNameLabel.text = t.tankName
            showChart(t)

            // The switch is set before its listener, so restoring the stored state writes nothing.
            val faved = withContext(Dispatchers.IO) { DataStoreRepo.getFavedTankIds().contains(uid) }
            setFavIcon(faved)
            binding.favToggle.isChecked = faved
            binding.favToggle.setOnCheckedChangeListener { _, isChecked -> favChangeRequested(isChecked) }
        }
    }

    /**
     * The samples are always asked for again when the chart shows, and the screen opens on the
     * chart the first time; after that the mode the user picked is kept by the view model.
     */
    private fun showChart(t: LocalTank) {
        t.needLoadingSamples = true
        if (!chartViewModel.tankChartModes.containsKey(t)) chartViewModel.tankChartModes[t] = true

        val cv = TankChartView()
        cv.setDeviceData(listOf(t))
        binding.chartsHolder.removeAllViews()
        // Any earlier chart is replaced, so only this tank's view shows.
        binding.chartsHolder.addView(cv.renderView(this))
    }

    private fun setFavIcon(faved: Boolean) {
        binding.favIcon.setImageResource(if (faved) R.drawable.icon_favourite_on else R.drawable.icon_favourit_off)
    }

    private fun favChangeRequested(faved: Boolean) {
        val uid = extraTankUid ?: return
        lifecycleScope.launch {
            val stored = withContext(Dispatchers.IO) {
                val tankIds = DataStoreRepo.getFavedTankIds()
                // The contains check keeps the stored list free of duplicate ids.
                if (faved && !tankIds.contains(uid)) tankIds.add(uid)
                if (!faved) tankIds.remove(uid)
                DataStoreRepo.setFavedTankIds(tankIds)
                // Read back after storing, so the icon shows what was saved rather than what was
                // asked for.
                DataStoreRepo.getFavedTankIds().contains(uid)
            }
            setFavIcon(stored)
            // Set on every toggle, even one that stored no change.
            setResult(RESULT_OK)
        }
    }

    companion object {
        const val EXTRA_TANK_UID = "tank_uid"
    }
}
