/*
 * Restores the dashboard map's expanded or collapsed size without animation, then makes the toggle
 * view flip, animate and store that state on each tap, keeping the current Boolean in the view's
 * tag.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.fragment.main

import com.velmetra.dataplicity.management.dataplicity.hydip.databinding.FragmentMainDashboardBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.DataStoreRepo

suspend fun applyMapExpandState(fragment: DashboardFragment, mapExpandOn: Boolean) {
        fragment.binding.expandCollapseView.tag = mapExpandOn
        fragment.animateSizeToggle(mapExpandOn, animate = false)

        fragment.binding.expandCollapseView.setOnClickListener {

            // The cast relies on the tag set above; a tag that isn't a Boolean would throw here.
            val newState = !(fragment.binding.expandCollapseView.tag as Boolean)
            fragment.animateSizeToggle(newState, true)
            fragment.binding.expandCollapseView.tag = newState
            CoroutineScope(Dispatchers.IO).launch {
                DataStoreRepo.setDashboardMapExpandOn(newState)
            }
        }

    }
