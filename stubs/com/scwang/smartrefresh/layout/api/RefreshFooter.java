// Stand-in for SmartRefreshLayout 1.0's RefreshFooter interface, which cannot be obtained.
// Implementations must be Views; SmartRefreshLayout shows one while loading more.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
