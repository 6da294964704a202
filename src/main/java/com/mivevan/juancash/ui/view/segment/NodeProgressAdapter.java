/*
 * Supplies the item count and item list that SegmentView measures and draws.
 */
package com.mivevan.juancash.ui.view.segment;

import java.util.List;

public interface NodeProgressAdapter<T> {
    int getCount();
    List<T> getData();
}
