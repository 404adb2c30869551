package com.eldanex.commerce.helper;

import java.util.HashSet;
import java.util.Set;

/** A set of view ids whose clicks need a signed-in user. */
public class ViewClickFilter {

    private final Set<Integer> viewIds = new HashSet<Integer>();

    public void setViewIds(int... ids) {
        viewIds.clear();
        for (int id : ids) {
            viewIds.add(id);
        }
    }

    public boolean contains(int viewId) {
        return viewIds.contains(viewId);
    }
}
