/*
 * Mutable pair of a LocalDevice and a pane state, defaulting to null and false.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.common;

import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalDevice;

public class PaneData {
    public LocalDevice deviceData;
    public boolean paneState;
}
