/*
 * A LifeControlFragment whose onCreateCustomView returns null, so it builds no view of its own.
 */
package com.eldanex.commerce.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class GameWebFragment extends LifeControlFragment {


    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }
}
