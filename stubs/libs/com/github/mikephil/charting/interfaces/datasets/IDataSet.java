// Stand-in for MPAndroidChart's IDataSet (the library is not served): entries of a data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {

    int getEntryCount();

    T getEntryForIndex(int index);

    /** Position of the entry in the set, -1 when it is not there. */
    int getEntryIndex(T e);

    boolean isHighlightEnabled();
}
