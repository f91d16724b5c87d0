/*
 * Lets the user pick contacts from a sorted, searchable list, then adds them to an existing group,
 * creates a new group or opens a one-to-one chat. Contacts arrive through a loader, and the search
 * box re-filters them on each edit. Each selection is held twice: selectedContacts feeds the
 * horizontal strip and the ok button, and selectedIds is handed to the contact adapter to mark
 * checked rows. In add mode (type 1), existing member ids are preloaded into selectedIds. The ok
 * button builds a JSON body and posts it, and the reply is handled by CreateGroupCallback or
 * AddGroupMemberCallback.
 */
package com.selrelio.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.selrelio.adapter.CheckContactAdapter;
import com.selrelio.adapter.ContactAdapter;
import com.selrelio.base.BaseFragment;
import com.selrelio.config.AppConfig;
import com.selrelio.entity.Contact;
import com.selrelio.entity.UiContact;
import com.selrelio.solmevex.R;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.SeqGenerator;
import com.selrelio.ui.activitys.chat.ChatActivity;
import com.selrelio.ui.activitys.chat.loader.SortedContactLoader;
import com.selrelio.ui.view.ClearEditText;
import com.selrelio.ui.view.HorizontalListView;
import com.selrelio.ui.view.SideBar;
import com.selrelio.utils.DialogUtil;
import com.selrelio.utils.HttpUtil;
import com.selrelio.utils.JHDDataManager;

import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SelectContactFragment extends BaseFragment implements LoaderManager.LoaderCallbacks, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * The only loader this fragment starts; the id is passed to initLoader.
     */
    private static final int CONTACT_LOADER_ID = 1;

    private Button okButton;

    /**
     * The full loaded list; it is assigned only in onLoadFinished and is what filterContacts
     * narrows.
     */
    private List<UiContact> contacts;
    private ClearEditText searchEdit;

    /**
     * Value 1 selects add-member mode; any other value creates a group or opens a direct chat.
     */
    private int type;
    /**
     * Target group for add-member mode; read from arguments or saved state.
     */
    private String groupId;

    ListView contactList;
    ContactAdapter contactAdapter;

    /**
     * Contacts chosen in this session, in tap order; it feeds the strip, the count on the ok
     * button and the request built on ok.
     */
    ArrayList<UiContact> selectedContacts;
    /**
     * User ids the contact adapter treats as selected. Preloaded member ids map to themselves and
     * tapped ids map to null, so only the keys carry meaning.
     */
    HashMap<String, String> selectedIds = new HashMap<String, String>();
    CheckContactAdapter selectedAdapter;

    private HorizontalListView selectedList;
    private TextView createGroupEmpty;
    private LinearLayout contactLayout;

    private SideBar sideBar;
    private TextView dialogText;
    protected TextView nameView;

    /**
     * Posts a create-group request whose body holds one {"dst_user_id"} entry per contact under
     * "group_user", plus a "group" object with group_type 1.
     */
    private static void createGroup(final List<Contact> contacts, final Activity activity) {
        RequestParams requestParams = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            for (Contact c : contacts) {
                JSONObject object = new JSONObject();
                object.put("dst_user_id", c.getUser_id());
                jsonArray.put(object);
            }
            jsonObject.put("group_user", jsonArray);
            JSONObject groupJson = new JSONObject();
            groupJson.put("group_type", 1);
            jsonObject.put("group", groupJson);
            // The body is encoded as UTF-8; if building it fails, the exception is only printed
            // and the request below is still sent.
            StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
            requestParams.setBodyEntity(entity);
        } catch (UnsupportedCharsetException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The query carries a new sequence number, the current user's id and access token;
        // getUser() must not be null here.
        String url = "http://" + AppConfig.serverHost + ":80/v1/groups/create_group?seq=" + SeqGenerator.generateSeq() + "&user_id=" + JHDDataManager.getInstance().getUser().userID + "&access_token=" + JHDDataManager.getInstance().getUser().access_token;

        // The dialog is shown before the request, and both callback paths dismiss it.
        DialogUtil.creatDialog(activity);
        HttpUtil.getInstance().httpRequest(HttpMethod.post, url, requestParams, new CreateGroupCallback(activity, contacts));
    }

    /**
     * Same request shape as createGroup but without the "group" object; the target group travels
     * as group_id in the query.
     */
    private static void addGroupMember(final List<Contact> contacts, final String groupId, final Activity activity) {
        RequestParams requestParams = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            for (Contact c : contacts) {
                JSONObject object = new JSONObject();
                object.put("dst_user_id", c.getUser_id());
                jsonArray.put(object);
            }
            jsonObject.put("group_user", jsonArray);
            StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
            requestParams.setBodyEntity(entity);
        } catch (UnsupportedCharsetException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "http://" + AppConfig.serverHost + ":80/v1/groups/add_group_member?seq=" + SeqGenerator.generateSeq() + "&user_id=" + JHDDataManager.getInstance().getUser().userID + "&group_id=" + groupId + "&access_token=" + JHDDataManager.getInstance().getUser().access_token;

        DialogUtil.creatDialog(activity);
        HttpUtil.getInstance().httpRequest(HttpMethod.post, url, requestParams, new AddGroupMemberCallback(activity, contacts, groupId));
    }

    /**
     * Packs the existing member ids, the mode and the group id under the keys that onCreate reads
     * back.
     */
    public static Fragment newInstance(ArrayList<String> ids, int type, String groupId) {
        Fragment f = new SelectContactFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("arg_list", ids);
        args.putInt("arg_type", type);
        args.putString("group_id", groupId);
        f.setArguments(args);
        return f;
    }

    /**
     * Keeps contacts whose nickname contains the filter, case-sensitively; e.g. "an" keeps "Dan"
     * but not "Anna". Contacts with an empty nickname never match, and an empty filter shows the
     * full list. selectedIds is passed each time so checked rows stay checked.
     */
    public final void filterContacts(String filter) {
        if (!TextUtils.isEmpty(filter)) {
            List<UiContact> newContactList = new ArrayList<UiContact>();
            for (UiContact contact : contacts) {
                if (!TextUtils.isEmpty(contact.getNickName())) {
                    if (contact.getNickName().contains(filter)) {
                        newContactList.add(contact);
                    }
                }
            }
            contactAdapter.setContacts(newContactList, selectedIds);
        } else {
            contactAdapter.setContacts(contacts, selectedIds);
        }
    }

    /**
     * Redraws both adapters from the current selection and switches the header between the
     * selected strip and the search area.
     */
    public final void refreshSelected() {
        contactAdapter.setContacts(contacts, selectedIds);
        selectedAdapter.setContacts(selectedContacts);
        // Scrolls the strip to its newest item; with nothing selected the index is -1.
        selectedList.setSelection(selectedAdapter.getCount() - 1);
        if (selectedContacts.size() > 0) {
            selectedList.setVisibility(View.VISIBLE);
            contactLayout.setVisibility(View.GONE);
            // Example: three selections format R.string.ok_count with 3.
            okButton.setText(String.format(getString(R.string.ok_count), selectedContacts.size()));
            okButton.setClickable(true);
        } else {
            selectedList.setVisibility(View.GONE);
            contactLayout.setVisibility(View.VISIBLE);
            // Clearing the box fires ContactSearchWatcher, which restores the unfiltered list.
            searchEdit.setText("");

            okButton.setText(R.string.ok);
            okButton.setClickable(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loader starts only once the activity exists, because onLoadFinished updates views
        // created in onCreateView; initLoader reuses a loader that already has this id.
        getLoaderManager().initLoader(CONTACT_LOADER_ID, null, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_left:
                getActivity().finish();
                break;
            case R.id.select_ok:
                // The current user's own id is dropped from the request; if no user is logged in,
                // every selected contact is kept.
                List<Contact> newGroupContacts = new ArrayList<Contact>();
                for (UiContact contact : selectedContacts) {
                    if (JHDDataManager.getInstance().getUser() == null || !String.valueOf(JHDDataManager.getInstance().getUser().userID).equals(contact.getContact().getUser_id())) {
                        newGroupContacts.add(contact.getContact());
                    }
                }
                // In add mode the request is sent whatever the count, including zero contacts.
                if (type == 1) {
                    addGroupMember(newGroupContacts, groupId, getActivity());
                } else {
                    // More than one contact creates a group, exactly one opens a direct chat, and
                    // none does nothing.
                    if (newGroupContacts.size() > 1) {
                        createGroup(newGroupContacts, getActivity());
                    } else if (newGroupContacts.size() == 1) {
                        // 单聊
                        Contact contact = newGroupContacts.get(0);
                        // The direct chat is opened by the contact's user id with mode 1.
                        ChatActivity.start(getActivity(), contact.getUser_id(), 1);
                        getActivity().finish();
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This local list shadows the selectedIds field; the map is reached through
        // this.selectedIds below.
        ArrayList<String> selectedIds = null;
        // On first creation the values come from the arguments, later from saved state under the
        // same keys.
        if (savedInstanceState == null) {
            selectedIds = getArguments().getStringArrayList("arg_list");
            type = getArguments().getInt("arg_type");
            groupId = getArguments().getString("group_id");
        } else {
            selectedIds = savedInstanceState.getStringArrayList("arg_list");
            type = savedInstanceState.getInt("arg_type");
            groupId = savedInstanceState.getString("group_id");
        }
        // Existing members are preloaded only in add mode and only into the map, so they show as
        // checked but are neither counted nor sent again.
        if (type == 1 && selectedIds != null) {
            for (String id : selectedIds) {
                this.selectedIds.put(id, id);
            }
        }
    }

    @Override
    public Loader<List<UiContact>> onCreateLoader(int id, Bundle args) {
        // SortedContactLoader supplies the List<UiContact> that onLoadFinished receives.
        return new SortedContactLoader(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.fragment_selectcontact, container, false);
        nameView = (TextView) layout.findViewById(R.id.name);
        contactLayout = (LinearLayout) layout.findViewById(R.id.contact_ly);
        searchEdit = (ClearEditText) layout.findViewById(R.id.searchEdit);
        contactList = (ListView) layout.findViewById(R.id.selectcontactlist);
        selectedList = (HorizontalListView) layout.findViewById(R.id.imgList);
        createGroupEmpty = (TextView) layout.findViewById(R.id.create_group_empty);
        sideBar = (SideBar) layout.findViewById(R.id.sideBar);
        dialogText = (TextView) layout.findViewById(R.id.dialogText);

        contactList.setOnItemClickListener(this);
        layout.findViewById(R.id.ly_left).setOnClickListener(this);

        okButton = (Button) layout.findViewById(R.id.select_ok);
        okButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(new ContactSearchWatcher(this));
        selectedList.setOnItemClickListener(new SelectedItemClickListener(this));

        LinearLayout linearLayout = (LinearLayout) layout.findViewById(R.id.ly_left);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nameView.getLayoutParams();
        // LayoutMarginListener waits for the first layout, when the left container's width is
        // known, to set the title margins.
        linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutMarginListener(this, linearLayout, params));
        sideBar.setHintView(dialogText);

        contactAdapter = new ContactAdapter(getActivity());
        contactList.setAdapter(contactAdapter);
        selectedAdapter = new CheckContactAdapter(getActivity());
        // selectedContacts is created here, so onClick, onItemClick and refreshSelected need
        // onCreateView to have run first.
        selectedContacts = new ArrayList<UiContact>();
        selectedList.setListAdapter(selectedAdapter);
        sideBar.setListener(new SideBarTouchListener(this));

        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This also drops the preloaded member ids, which only onCreate puts back.
        if (selectedIds != null) {
            selectedIds.clear();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows whose id is -1 are ignored; the contact is looked up by row id, not by position.
        if (id != -1L) {
            UiContact contact = (UiContact) contactAdapter.getItem((int) id);
            // A row absent from the adapter's selectedMap is added to both the map and the list; a
            // present one is removed from both.
            if (!contactAdapter.selectedMap.containsKey(contact.getContact().getUser_id())) {
                selectedIds.put(contact.getContact().getUser_id(), null);
                selectedContacts.add(contact);
            } else {
                selectedIds.remove(contact.getContact().getUser_id());
                selectedContacts.remove(contact);
            }
            refreshSelected();
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The loader's result is cast back to the list type returned by onCreateLoader.
        List<UiContact> list = (List<UiContact>) data;
        // Results that arrive while the fragment is detached are ignored.
        if (getActivity() != null) {
            if (list.size() == 0) {
                createGroupEmpty.setVisibility(View.VISIBLE);
            } else {
                createGroupEmpty.setVisibility(View.GONE);
            }
            contacts = list;
            // Re-applying the current search text means a reload keeps the user's filter.
            String filter = searchEdit.getText().toString();
            filterContacts(filter);
        }
    }
}
