// Stand-in for CountryPicker (com.sahooz.library:countrypicker), which Maven Central does not serve;
// told when the country list cannot be read.
package com.sahooz.library;

public interface ExceptionCallback {
    void onIOException();

    void onJSONException();
}
