/*
 * Base ListView that shows each user's guagua_name in a simple text row. Subclasses implement
 * refresh using the shared RoomRequest and pass the users they get to show. Attaching the page to
 * the window registers it on the event bus and refreshes it; detaching unregisters it.
 */
package com.eldanex.commerce.ui.personal;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.bean.UserBean;
import com.eldanex.commerce.sdk.http.RoomRequest;

import java.util.List;

/** A page of the follow/fans screen: the users' names; it listens on the bus while it is on screen. */
abstract class UserListPage extends ListView {

    protected final RoomRequest request;
    private final ArrayAdapter<String> adapter;

    UserListPage(Context context) {
        super(context);
        request = new RoomRequest();
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
        setAdapter(adapter);
    }

    /** Asks for the list again. */
    abstract void refresh();

    protected final String userId() {
        // The current user's ID from UserManager, as a string for subclass requests.
        return String.valueOf(UserManager.getUserID());
    }

    protected final void show(List<UserBean> users) {
        // Clearing first makes each call replace the rows instead of appending to them.
        adapter.clear();
        for (UserBean user : users) {
            adapter.add(user.guagua_name);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration comes before refresh, so the page is on the bus before its request goes
        // out.
        EventBusManager.getInstance().register(this);
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBusManager.getInstance().unregister(this);
        super.onDetachedFromWindow();
    }
}
