// Stand-in for the "geek" Banner library (package com.geek.banner; no artifact found on Maven Central).
// One banner entry. The public names of this class are not known from the app (it used shrunk ones); they are chosen here.
package com.geek.banner.loader;

public interface BannerEntry<T> {
    String getBannerTitle();
}
