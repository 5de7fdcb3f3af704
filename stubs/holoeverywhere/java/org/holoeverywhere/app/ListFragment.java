/*
 * Stand-in for HoloEverywhere's ListFragment: a Fragment whose default view (list_content) holds
 * the list and the progressContainer shown until setListShown(true).
 */
package org.holoeverywhere.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.R;
import org.holoeverywhere.widget.ListView;

public class ListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_content, container, false);
        ((ListView) view.findViewById(android.R.id.list)).setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        onListItemClick(getListView(), v, position, id);
                    }
                });
        return view;
    }

    public ListView getListView() {
        return (ListView) getView().findViewById(android.R.id.list);
    }

    public void setListAdapter(ListAdapter adapter) {
        getListView().setAdapter(adapter);
    }

    public void setListShown(boolean shown) {
        setListShown(shown, true);
    }

    public void setListShownNoAnimation(boolean shown) {
        setListShown(shown, false);
    }

    private void setListShown(boolean shown, boolean animate) {
        View progress = getView().findViewById(R.id.progressContainer);
        View list = getListView();
        if (animate) {
            progress.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                    shown ? android.R.anim.fade_out : android.R.anim.fade_in));
            list.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                    shown ? android.R.anim.fade_in : android.R.anim.fade_out));
        }
        progress.setVisibility(shown ? View.GONE : View.VISIBLE);
        list.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public void onListItemClick(ListView l, View v, int position, long id) {
    }
}
