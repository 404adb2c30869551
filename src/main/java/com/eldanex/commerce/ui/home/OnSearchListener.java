/*
 * Package-private callback interface with one method taking a name string and a history flag.
 */
package com.eldanex.commerce.ui.home;

interface OnSearchListener {
    void onSearch(String name, boolean isOpenHistory);
}
