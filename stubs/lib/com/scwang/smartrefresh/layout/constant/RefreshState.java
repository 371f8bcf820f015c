// Stand-in for SmartRefreshLayout 1.0.3 (not served here): only the members this app calls.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh, ReleaseToRefresh, Refreshing,
    PullToUpLoad, ReleaseToLoad, Loading, LoadFinish
}
