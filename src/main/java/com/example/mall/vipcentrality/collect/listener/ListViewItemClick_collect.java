/*
 * Toggles a row's selection through ListViewAdapter_collect when a list item is clicked, but only
 * while selectable mode is on; otherwise a click does nothing.
 */
package com.example.mall.vipcentrality.collect.listener;

import android.view.View;
import android.widget.AdapterView;

import com.example.mall.vipcentrality.collect.adapter.ListViewAdapter_collect;

public class ListViewItemClick_collect implements AdapterView.OnItemClickListener {
    ListViewAdapter_collect adapter;
    private boolean isSelectable;
    public ListViewItemClick_collect(ListViewAdapter_collect adapter) {
        this.adapter = adapter;
    }
    /**
     * Sets the local flag and the adapter's own mode together, so the two cannot drift apart.
     */
    public void setSelectable(boolean b) {
        this.isSelectable=b;
        adapter.setSelectable(b);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(isSelectable){
            adapter.changeItemSelectStatus(view,position);
        }
    }
}
