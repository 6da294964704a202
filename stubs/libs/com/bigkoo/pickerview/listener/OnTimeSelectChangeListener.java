// Stand-in for Android-PickerView 4.1.x (com.contrarywind:Android-PickerView / wheelview), which Maven Central does not serve;
// told the date each time a wheel settles.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
