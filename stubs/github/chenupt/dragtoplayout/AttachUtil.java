// Stand-in for DragTopLayout's AttachUtil (github.chenupt.dragtoplayout): a small working replacement
// written from its callers. Tells whether a list shows its very top, which is when DragTopLayout may
// take drags (see DragTopLayout.setTouchMode).
package github.chenupt.dragtoplayout;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;

public class AttachUtil {

	private AttachUtil() {
	}

	/**
	 * true when the list cannot scroll further up: empty, or its first item shows in full.
	 */
	public static boolean isRecyclerViewAttach(RecyclerView recyclerView) {
		return !recyclerView.canScrollVertically(-1);
	}

	/**
	 * true when the list is empty or its first item shows in full below the top padding.
	 */
	public static boolean isAdapterViewAttach(AbsListView listView) {
		if (listView.getChildCount() == 0) {
			return true;
		}
		View first = listView.getChildAt(0);
		return listView.getFirstVisiblePosition() == 0 && first.getTop() >= listView.getPaddingTop();
	}
}
