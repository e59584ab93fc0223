// Stand-in for SmartRefreshLayout 1.0's RefreshHeader interface, which cannot be obtained.
// Implementations must be Views; SmartRefreshLayout shows one while refreshing.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
