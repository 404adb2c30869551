package com.eldanex.commerce.ui.home;

/** The home screen as the other version's banner code names it; MainActivity is this version's home. */
public interface HomeActivity {
}
