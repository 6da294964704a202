/*
 * Generic callback that receives the item chosen from a list.
 */
package com.mivevan.juancash.ui.view.widget.pop.list;

public interface PopItemListener<T> {
    void onItemSelect(T item);
}
