/*
 * Retains the fragment and restores its arguments: onCreate passes readArguments either the bundle
 * saved under a fixed key or the original arguments, and onSaveInstanceState lets subclasses add
 * to the arguments before storing them under that key. It also records ViewPager menu visibility
 * and forwards each change to onDisplayStateChanged.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment

abstract class BaseRestorableFragment : Fragment() {
    private val SAVED_INSTANCE = "savedInstance"

    override fun onCreate(savedInstanceState: Bundle?) {
        setRetainInstance(true)
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // On recreation, the saved bundle is null if no arguments existed when state was
            // saved.
            readArguments(savedInstanceState.getBundle(SAVED_INSTANCE))
        } else {
            readArguments(arguments)
        }
    }

    protected open fun isActivityThere(): Boolean {
        return activity != null && activity?.isFinishing == false
    }

    /**
     * Keeps track of whether the fragment
     * is currently visible in a ViewPager.
     */
    override fun setMenuVisibility(isVisibleToUser: Boolean) {
        super.setMenuVisibility(isVisibleToUser)
        // The flag is set before the callback, so overrides read the new value.
        this.isVisibleInViewPager = isVisibleToUser
        onDisplayStateChanged(isVisibleToUser)
    }

    var isVisibleInViewPager = false
        private set

    protected abstract fun readArguments(args: Bundle?)
    protected open fun onDisplayStateChanged(isVisibleToUser: Boolean) {}
    protected open fun onSupplementSaveInstanceState(outState: Bundle?) {}

    open fun onVisibleInPager() {}

    override fun onSaveInstanceState(outState: Bundle) {
        val arguments = arguments
        // Subclasses write into the arguments bundle itself, which may be null.
        onSupplementSaveInstanceState(arguments)
        outState.putBundle(SAVED_INSTANCE, arguments)
    }

    protected open val pageName: String?
        protected get() = null
}
