/*
 * Shows a grid of six service categories. prepareListData builds each one as an icon, a label and
 * an index, and the list is handed to the grid adapter with the row_grid layout.
 */
package com.ixrerix;

import Adapter.MenuGridViewAdapter;

import Utility.GroupItems;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

public class WHActivity extends Activity {

    MenuGridViewAdapter menuGridViewAdapter;
    List<GroupItems> listDataHeader;
    GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workhorse);

        // This must run before the adapter is built, because the adapter receives listDataHeader,
        // which would otherwise still be null.
        prepareListData();
        gridView = (GridView) findViewById(R.id.gridMenu);
        menuGridViewAdapter = new MenuGridViewAdapter(this,R.layout.row_grid,listDataHeader);
        gridView.setAdapter(menuGridViewAdapter);
    }

    private void prepareListData() {
        listDataHeader = new ArrayList<GroupItems>();

        // The third argument runs from 0 to 5 in insertion order, so it matches each item's
        // position in the list.
        listDataHeader.add(new GroupItems(R.drawable.electrician_icon,"Electrician",0));
        listDataHeader.add(new GroupItems(R.drawable.appliances,"Appliance Repair",1));
        listDataHeader.add(new GroupItems(R.drawable.carpenter_icon,"Carpenter",2));
        listDataHeader.add(new GroupItems(R.drawable.plumber,"Plumbing",3));
        listDataHeader.add(new GroupItems(R.drawable.pest_cantrol_icon,"Pest Control",4));
        listDataHeader.add(new GroupItems(R.drawable.paint_icon,"Painting",5));
    }
}
