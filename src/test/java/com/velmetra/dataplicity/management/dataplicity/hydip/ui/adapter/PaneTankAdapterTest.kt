/*
 * Runs under Robolectric to check that PaneTankAdapter's first row shows a tank's name, its level
 * and its safe fill amount as text.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.adapter

import android.widget.BaseAdapter
import android.widget.FrameLayout
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalHydipData
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.texts
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PaneTankAdapterTest {

    @Test
    fun theFirstRowIsInflatedWithNameLevelAndSafeFill() {
        val context = RuntimeEnvironment.getApplication()
        val adapter: BaseAdapter = PaneTankAdapter(context).apply {
            setData(mutableListOf(LocalHydipData().apply { name = "Diesel"; level = 12.5; maxLevel = 200.0; safeFillPercentage = 80.0 }))
        }
        // A level of 12.5 shows as "13", so it is rounded to a whole number. Safe fill is 80
        // percent of a 200 maximum, giving "160".
        assertEquals(listOf("Diesel", "13", "160"), texts(adapter.getView(0, null, FrameLayout(context))))
    }
}
