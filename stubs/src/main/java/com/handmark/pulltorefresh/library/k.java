// Stand-in for the obfuscated pull-to-refresh listener (com.handmark.pulltorefresh.library.k): called when the user pulls to refresh.
package com.handmark.pulltorefresh.library;

import android.view.View;

public interface k<V extends View> {
	void a(PullToRefreshBase<V> refreshView);
}
