// Stand-in for SmartRefreshLayout's RefreshLayout (com.scwang.smartrefresh.layout 1.1.x), a library no registry here serves.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

/** What refresh/load-more listeners get: the layout, to end the refresh or load-more. */
public interface RefreshLayout {

    ViewGroup getLayout();

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    /** true: the list is complete, pulling up loads no more. */
    RefreshLayout setNoMoreData(boolean noMoreData);

    /** Starts a refresh as a pull-down would. */
    boolean autoRefresh();

    /** Starts a load-more as a pull-up would. */
    boolean autoLoadMore();
}
