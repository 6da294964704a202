// Stand-in for CountryPicker (com.sahooz.library:countrypicker), which Maven Central does not serve;
// an entry that a PyAdapter sorts and groups by the first letter of its pinyin / Latin spelling.
package com.sahooz.library;

public interface PyEntity {
    String getPinyin();
}
