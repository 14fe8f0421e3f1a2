/*
 * Holds a Ringtone, its Uri and a silent flag. The constructor sets all three once, getters are
 * the only access, and nothing here checks that the three values agree.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.common;

import android.media.Ringtone;
import android.net.Uri;

public class RingtoneData {
    private Ringtone ringtone;
    private Uri uri;
    private boolean silent;

    public RingtoneData(Ringtone ringtone, Uri uri, boolean silent) {
        this.ringtone = ringtone;
        this.uri = uri;
        this.silent = silent;
    }

    public Ringtone getRingtone() {
        return ringtone;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isSilent() {
        return silent;
    }
}
