// Stand-in for Android-PickerView 4.1.x (com.contrarywind:Android-PickerView / wheelview), which Maven Central does not serve;
// the items a WheelView shows.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
