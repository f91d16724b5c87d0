/*
 * Lets the user search for other users and opens the profile of the chosen result. onCreate binds
 * a CircleContactAdapter to the refresh list and requests page 1 at once. searchUsers sends the
 * query, and SearchUserCallback appends the parsed Contacts to the contacts field and then pushes
 * that list into the adapter. The callback reads listView, contacts and adapter directly, which is
 * why those fields are package-visible.
 */
package com.selrelio.ui.activitys.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.http.RequestParams;
import com.selrelio.adapter.CircleContactAdapter;
import com.selrelio.base.BaseActivity;
import com.selrelio.config.AppConfig;
import com.selrelio.entity.Contact;
import com.selrelio.entity.User;
import com.selrelio.solmevex.R;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.SeqGenerator;
import com.selrelio.ui.maintabs.UserProfileActivity;
import com.selrelio.ui.view.ClearEditText;
import com.selrelio.ui.view.JHDRefreshListView;
import com.selrelio.ui.view.PhotoActionListener;
import com.selrelio.utils.HttpUtil;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ContactSearchActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, PhotoActionListener {
    private ClearEditText searchEdit;
    JHDRefreshListView listView;
    List<Contact> contacts = new ArrayList<>();
    CircleContactAdapter adapter;
    /**
     * Only onAddClick writes page, setting it to 1. searchUsers takes its page number as a
     * parameter instead of reading this field.
     */
    private int page;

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
        searchUsers(1);
    }

    private void searchUsers(int page) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("seq", SeqGenerator.generateSeq());
        params.addQueryStringParameter("user_id", String.valueOf(JHDDataManager.getInstance().getUser().userID));
        params.addQueryStringParameter("page", String.valueOf(page));
        // q is the raw text of the search box at call time. It is sent even when the box is empty.
        params.addQueryStringParameter("q", searchEdit.getText().toString());
        params.addQueryStringParameter("access_token", JHDDataManager.getInstance().getUser().access_token);
        HttpUtil.getInstance().httpRequest(HttpMethod.get, "http://" + AppConfig.serverHost + ":80/v1/search/user", params, new SearchUserCallback(this));
    }

    /**
     * Registered through setLoadListener. It starts over from page 1 with a new, empty contacts
     * list, so that the callback's appends build fresh results instead of adding to earlier ones.
     */
    @Override
    public final void onAddClick() {
        page = 1;
        contacts = new ArrayList<>();
        searchUsers(page);
    }

    @Override
    public final void onLongPress() {
    }

    @Override
    public final boolean canLongPress() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Contact contact = (Contact) parent.getItemAtPosition(position);
        if (contact != null) {
            // The clicked Contact is copied into a new User before the profile opens. A null item
            // from the adapter does nothing.
            UserProfileActivity.start(this, Utils.contactToUser(contact, new User()));
        }
    }
}
