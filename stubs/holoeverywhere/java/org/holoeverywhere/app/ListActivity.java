/*
 * Stand-in for HoloEverywhere's ListActivity: an Activity whose default content (list_content)
 * holds the list, the progressContainer and the internalEmpty views.
 */
package org.holoeverywhere.app;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import org.holoeverywhere.R;
import org.holoeverywhere.widget.ListView;

public class ListActivity extends Activity {
    private ListView mList;

    public ListView getListView() {
        if (mList == null) {
            setContentView(R.layout.list_content);
            mList = (ListView) findViewById(android.R.id.list);
            mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onListItemClick(mList, view, position, id);
                }
            });
        }
        return mList;
    }

    public void setListAdapter(ListAdapter adapter) {
        getListView().setAdapter(adapter);
    }

    protected void onListItemClick(ListView l, View v, int position, long id) {
    }
}
