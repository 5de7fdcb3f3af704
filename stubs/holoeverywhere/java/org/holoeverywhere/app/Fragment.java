/*
 * Stand-in for HoloEverywhere's Fragment: a support-v4 Fragment whose subclasses take
 * HoloEverywhere's LayoutInflater and Activity.
 */
package org.holoeverywhere.app;

import android.os.Bundle;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import org.holoeverywhere.LayoutInflater;

public class Fragment extends android.support.v4.app.Fragment {

    @Override
    public final View onCreateView(android.view.LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return onCreateView(new LayoutInflater(inflater, inflater.getContext()), container,
                savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onAttach(android.app.Activity activity) {
        super.onAttach(activity);
        onAttach((Activity) activity);
    }

    public void onAttach(Activity activity) {
    }

    public Activity getSupportActivity() {
        return (Activity) getActivity();
    }

    public MenuInflater getMenuInflater() {
        return getActivity().getMenuInflater();
    }
}
