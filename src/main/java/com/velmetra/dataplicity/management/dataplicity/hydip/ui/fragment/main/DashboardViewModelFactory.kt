/*
 * Acts as a zero-argument function that yields a ViewModelProvider.Factory, so it can be passed
 * wherever a factory-producer lambda is expected.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.fragment.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Holding the owner as a Lazy defers resolving it until the factory is actually requested.
 */
class DashboardViewModelFactory(
    private val thisViewModels: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelProvider.Factory> {
    // Prefer the owner's default factory, falling back to the fragment's own
    override fun invoke(): ViewModelProvider.Factory =
        (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: thisViewModels.defaultViewModelProviderFactory
}
