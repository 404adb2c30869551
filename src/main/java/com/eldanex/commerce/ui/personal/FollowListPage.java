/*
 * The followed-users page: refresh requests the signed-in user's follow list, and a FollowList
 * event is handled on the main thread.
 */
package com.eldanex.commerce.ui.personal;

import com.eldanex.commerce.sdk.bean.FollowList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** The users the signed-in user follows. */
public class FollowListPage extends UserListPage {

    FollowListPage(AttentionActivity activity) {
        super(activity);
    }

    @Override
    void refresh() {
        // Unlike the fans request, this passes two more arguments, "50" and "1".
        request.reqUserFollowList(userId(), "1", "50", "1");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowList(FollowList result) {
        if (result.isSuccess()) {
            show(result.list);
        }
    }
}
