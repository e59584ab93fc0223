// Stand-in for SmartRefreshLayout 1.0's RefreshLayout interface, which cannot be obtained.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout finishRefresh(int delayed); // ends the refresh after delayed ms

    RefreshLayout finishRefresh(boolean success); // ends the refresh at once

    RefreshLayout finishLoadmore(int delayed); // ends the load-more after delayed ms
}
