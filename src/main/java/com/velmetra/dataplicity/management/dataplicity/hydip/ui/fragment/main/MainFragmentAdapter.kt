/*
 * Backs a four-page ViewPager2 with dashboard, sites, tanks and favourites fragments, the last
 * three built for one LocalNetwork. A list keeps the current fragment per page: it is filled at
 * construction and overwritten in createFragment. pingFragment re-reads it from the fragment
 * manager before notifying that page it is visible.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.fragment.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalNetwork
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.fragment.BaseRestorableFragment

class MainFragmentAdapter(
    private val fa: FragmentActivity,
    private val network: LocalNetwork
) : FragmentStateAdapter(
    fa
) {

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
     * FragmentStateAdapter tags attached pages "f" plus the item id, so position 1 gives "f1". A
     * restored fragment found there replaces the stale list entry, so the page on screen gets
     * onVisibleInPager.
     */
    fun pingFragment(position: Int) {
        (fa.supportFragmentManager.findFragmentByTag("f${getItemId(position)}") as? BaseRestorableFragment)
            ?.let { fragments[position] = it }
        fragments[position].onVisibleInPager()
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    /**
     * Creates a new instance for the page and keeps it in the list at that position.
     */
    override fun createFragment(position: Int): Fragment {
        val fragment = newFragment(position)
        fragments[position] = fragment
        return fragment
    }

    /**
     * Positions above 2 all fall through to FavFragment.
     */
    private fun newFragment(position: Int): BaseRestorableFragment = when (position) {
        0 -> DashboardFragment.newInstance()
        1 -> SitesFragment.newInstance(network)
        2 -> TanksFragment.newInstance(network)
        else -> FavFragment.newInstance(network)
    }
}
