// Stand-in for SmartRefreshLayout 1.1.x (not served by Maven Central): only the members this app calls.
package com.scwang.smartrefresh.layout.api;

/** What a refresh layout hands to its header and footer when they are laid in. */
public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
