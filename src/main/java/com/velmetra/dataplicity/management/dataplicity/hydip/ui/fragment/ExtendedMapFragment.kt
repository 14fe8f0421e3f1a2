package com.velmetra.dataplicity.management.dataplicity.hydip.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.maps.SupportMapFragment
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.TouchableWrapper

/**
 * Map fragment that tells its listener when its view has been created and about every touch on
 * the map, before the map handles it.
 */
class ExtendedMapFragment : SupportMapFragment() {

    private var listener: MapFragmentListener? = null

    /**
     * Set this before the view is created, or onViewCreated has no listener to tell.
     */
    fun setListener(listener: MapFragmentListener?) {
        this.listener = listener
    }

    /**
     * Wraps the map view so touches are seen on their way to the map.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val mapView = super.onCreateView(inflater, container, savedInstanceState)
        val wrapper = TouchableWrapper(requireContext(), object : TouchableWrapper.UpdateMapAfterUserInterection {
            override fun onUpdateMapAfterUserInterection(ev: MotionEvent) {
                listener?.onFragmentViewTouched(ev)
            }
        })
        // The wrapper becomes the fragment's view, so getView returns it rather than the map view.
        wrapper.addView(mapView)
        return wrapper
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called after super, so the view exists by the time the listener hears of it.
        listener?.onViewCreated()
    }

    interface MapFragmentListener {
        fun onViewCreated()
        fun onFragmentViewTouched(event: MotionEvent)
    }
}
