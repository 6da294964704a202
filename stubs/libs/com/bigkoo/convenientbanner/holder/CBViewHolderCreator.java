// Stand-in for ConvenientBanner 2.1.x (com.bigkoo:convenientbanner), which Maven Central does not serve;
// joins with the copied CBPageAdapter / CBLoopScaleHelper in src/main/java.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

/** Makes the page holders: the page layout to inflate and the holder that binds it. */
public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}
