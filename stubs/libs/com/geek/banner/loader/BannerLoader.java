// Stand-in for the "geek" Banner library (package com.geek.banner; no artifact found on Maven Central).
// Makes and binds the view of each banner page. Method names chosen here (the app used shrunk ones).
package com.geek.banner.loader;

import android.content.Context;
import android.view.View;

public abstract class BannerLoader<T, V extends View> {
    public abstract V createView(Context context, int position);

    public abstract void loadView(Context context, BannerEntry<?> entry, int position, V view);
}
