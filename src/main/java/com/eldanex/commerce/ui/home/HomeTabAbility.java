/*
 * Two-method callback contract: changeTabAbility takes a position, alertSearchDialog takes none.
 */
package com.eldanex.commerce.ui.home;

public interface HomeTabAbility {
    void changeTabAbility(int pos);
    void alertSearchDialog();
}
