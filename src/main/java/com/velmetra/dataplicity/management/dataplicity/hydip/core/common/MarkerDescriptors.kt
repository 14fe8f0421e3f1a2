/*
 * Groups a marker's bitmap with its default map descriptor and an optional selected-state
 * descriptor.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.common

import android.graphics.Bitmap
import com.google.android.gms.maps.model.BitmapDescriptor

class MarkerDescriptors(
        var icon : Bitmap?,
        var descriptorDefault : BitmapDescriptor,
        var descriptorSelected : BitmapDescriptor?
)
