// Stand-in for Android-PickerView 4.1.x (com.contrarywind:Android-PickerView / wheelview), which Maven Central does not serve;
// told the index a WheelView settles on.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
