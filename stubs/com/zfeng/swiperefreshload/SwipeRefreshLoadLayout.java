// Stand-in for the SwipeRefreshLoad widget (com.zfeng.swiperefreshload): a small working replacement
// written from its callers. It is the support library's SwipeRefreshLayout (pull down to refresh,
// OnRefreshListener, setColorScheme, setProgressViewOffset, setRefreshing) plus "load more": when the
// RecyclerView inside is scrolled to its end, LoadMoreListener.loadMore() is called once, and again
// only after setLoadMore(false) or setRefreshing(false) ended that load.
package com.zfeng.swiperefreshload;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Holds one RecyclerView as its direct child, like SwipeRefreshLayout. Load more starts when that
 * list, scrolled or dragged towards its end, can go no further, and not while a refresh runs.
 * isRefreshing() is true while either a refresh or a load more runs, and setRefreshing(false) ends
 * both, because a caller that only knows "a page request came back" ends it that way.
 */
public class SwipeRefreshLoadLayout extends SwipeRefreshLayout {

	public interface LoadMoreListener {
		void loadMore();
	}

	private LoadMoreListener loadMoreListener;
	private boolean loadMore;

	private final RecyclerView.OnScrollListener endListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			if (dy > 0 && !recyclerView.canScrollVertically(1)) {
				startLoadMore();
			}
		}
	};

	public SwipeRefreshLoadLayout(Context context) {
		super(context);
	}

	public SwipeRefreshLoadLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	/**
	 * true marks a load more as running; false ends it, so reaching the end again loads again.
	 */
	public void setLoadMore(boolean loadMore) {
		this.loadMore = loadMore;
	}

	@Override
	public void setRefreshing(boolean refreshing) {
		if (!refreshing) {
			loadMore = false;
		}
		super.setRefreshing(refreshing);
	}

	@Override
	public boolean isRefreshing() {
		return super.isRefreshing() || loadMore;
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		if (child instanceof RecyclerView) {
			((RecyclerView) child).addOnScrollListener(endListener);
		}
	}

	@Override
	public void onViewRemoved(View child) {
		super.onViewRemoved(child);
		if (child instanceof RecyclerView) {
			((RecyclerView) child).removeOnScrollListener(endListener);
		}
	}

	/**
	 * A drag that goes on past the end of the list: the list scrolls no further, so only this
	 * nested-scroll report tells that the user pulls up at the end.
	 */
	@Override
	public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
		super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
		if (dyUnconsumed > 0 && !target.canScrollVertically(1)) {
			startLoadMore();
		}
	}

	private void startLoadMore() {
		if (loadMore || super.isRefreshing() || loadMoreListener == null) {
			return;
		}
		loadMore = true;
		loadMoreListener.loadMore();
	}
}
