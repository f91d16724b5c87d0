/*
 * Builds a search screen with the same layout, ClearEditText and refresh list as
 * ContactSearchActivity. It binds a CircleContactAdapter and registers itself as the list's load
 * and item-click listener. onCreate sends no request.
 */
package com.selrelio.ui.activitys.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selrelio.adapter.CircleContactAdapter;
import com.selrelio.base.BaseActivity;
import com.selrelio.entity.Contact;
import com.selrelio.solmevex.R;
import com.selrelio.ui.view.ClearEditText;
import com.selrelio.ui.view.JHDRefreshListView;
import com.selrelio.ui.view.PhotoActionListener;

import java.util.ArrayList;
import java.util.List;

public class GroupSearchActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, PhotoActionListener {
    private ClearEditText searchEdit;
    private JHDRefreshListView listView;
    private List<Contact> contacts = new ArrayList<>();
    private CircleContactAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactsearch);
        hideHeaderBackButton();
        searchEdit = (ClearEditText) findViewById(R.id.searchEdit);
        listView = (JHDRefreshListView) findViewById(R.id.contactList);
        adapter = new CircleContactAdapter(this);
        listView.setAdapter(adapter);
        listView.setLoadListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public final void onAddClick() {
    }

    @Override
    public final void onLongPress() {
    }

    @Override
    public final boolean canLongPress() {
        // Always returns true, as the PhotoActionListener contract asks of every implementer here.
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only a view with id back is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
