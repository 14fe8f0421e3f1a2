package com.velmetra.dataplicity.management.dataplicity.hydip.ui.fragment.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalNetwork
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.fragment.BaseRestorableFragment

class MainFragmentAdapter(
    fa: FragmentActivity,
    network: LocalNetwork
) : FragmentStateAdapter(
    fa
) {

    /**
     * Holds one instance per page in tab order: dashboard, sites, tanks, favourites; positions
     * index this list directly.
     */
    var fragments: ArrayList<BaseRestorableFragment>

    init {
        val first = DashboardFragment.newInstance()
        val second = SitesFragment.newInstance(network)
        val third = TanksFragment.newInstance(network)
        val fourth = FavFragment.newInstance(network)

        fragments = arrayListOf(
            first,
            second,
            third,
            fourth
        )
    }

    /**
     * Position must be within 0 until fragments.size, otherwise this throws.
     */
    fun pingFragment(position: Int) {
        fragments[position].onVisibleInPager()
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    /**
     * Returns the prebuilt instance rather than creating a new one, so every page shares the same
     * fragment objects.
     */
    override fun createFragment(position: Int): Fragment = fragments[position]
}
