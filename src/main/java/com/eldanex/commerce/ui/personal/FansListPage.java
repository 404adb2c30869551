/*
 * The follower list page: refresh requests the signed-in user's followers, and the FollowerList
 * event is handled on the main thread.
 */
package com.eldanex.commerce.ui.personal;

import com.eldanex.commerce.sdk.bean.FollowerList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** The signed-in user's fans. */
public class FansListPage extends UserListPage {

    FansListPage(AttentionActivity activity) {
        super(activity);
    }

    @Override
    void refresh() {
        request.reqUserFollowerList(userId(), "1");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowerList(FollowerList result) {
        // A failed result leaves the current list unchanged.
        if (result.isSuccess()) {
            show(result.list);
        }
    }
}
