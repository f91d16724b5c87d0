/*
 * Shows the list of users being followed. Each onResume sends a FollowingListRequest with this
 * activity as its callback. requestResultSuccess parses the JSON reply, turns every Contact into a
 * UiContact with a sort letter, sorts them and installs a new ContactListFragment over them. It
 * then sends message 0 to AttentionHandler, which chooses between the list and the empty layout by
 * contact count. The loading view is made visible in onCreate and hidden again by the success and
 * failure callbacks.
 */
package com.selrelio.ui.activitys.attention;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.base.BaseActivity;
import com.selrelio.network.request.FollowingListRequest;
import com.selrelio.seq.RequestCallback;
import com.selrelio.entity.Contact;
import com.selrelio.entity.PageInfo;
import com.selrelio.entity.Result;
import com.selrelio.entity.UiContact;
import com.selrelio.solmevex.R;
import com.selrelio.ui.view.LoadingView;
import com.selrelio.utils.CharacterParser;
import com.selrelio.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AttentionActivity extends BaseActivity implements RequestCallback {

    /**
     * Built as a field initializer, so it binds to the Looper of the thread that creates the
     * activity.
     */
    Handler attentionHandler = new AttentionHandler(this);
    FollowingListRequest presenter;
    RelativeLayout emptyLayout;
    LoadingView loadingView;
    ContactListFragment contactFragment;
    List<UiContact> contacts;

    /**
     * A fresh request object is built on every call, so each resume fetches the list again from
     * the start.
     */
    private void loadContacts() {
        presenter = new FollowingListRequest(this);
        presenter.execute(presenter.method);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On each touch-down, Utils.isShouldHideKeyboard decides from the focused view and the
        // event whether to hide the keyboard. The event is then always passed on to super.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (Utils.isShouldHideKeyboard(v, event)) {
                Utils.hideKeyboard(this);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_chat);
        this.setTitle(R.string.attention_list);
        this.hideHeaderBackButton();
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setVisibility(View.VISIBLE);
        this.emptyLayout = (RelativeLayout) findViewById(R.id.attention_empty_layout);
    }

    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so returning to this
        // screen refreshes the list.
        loadContacts();
    }

    public void requestLoading(long total, long current, boolean isUploading) {
    }

    public void requestResultFailure(HttpException error, String message) {
        // The server message is shown as given, and the previously installed fragment and contacts
        // stay as they were.
        Toast.makeText(this.context, message, Toast.LENGTH_LONG).show();
        loadingView.setVisibility(View.GONE);
    }

    public void requestResultSuccess(ResponseInfo<String> response) {
        FragmentTransaction transaction = null;
        Result result = new Result();

        try {
            JSONObject json = new JSONObject(response.result);
            result.parseJson(json);
            String data;
            // Only resultCode 0 is read further; any other code just toasts result.desc.
            if (result.resultCode == 0) {
                PageInfo pageInfo = new PageInfo();
                pageInfo.parseJson(json);
                JSONObject pageJson = json.getJSONObject("page_info");
                data = pageJson.optString("data");
                Gson gson = new Gson();
                // page_info.data holds a JSON array that Gson decodes as List<Contact> through
                // ContactTypeToken.
                List list = (List) gson.fromJson(data, (new ContactTypeToken(this)).getType());
                contacts = new ArrayList();
                Iterator iterator = list.iterator();

                while (iterator.hasNext()) {
                    Contact contact = (Contact) iterator.next();
                    UiContact uiContact = new UiContact();
                    uiContact.setContact(contact);
                    // The friend nickname wins when it is non-empty; otherwise the contact's own
                    // nick is used.
                    String nickName = TextUtils.isEmpty(contact.getFriend_nick()) ? contact.getNick() : contact.getFriend_nick();
                    uiContact.setNickName(nickName);
                    if (!TextUtils.isEmpty(uiContact.getNickName())) {
                        String selling = CharacterParser.getInstance().getSelling(uiContact.getNickName());
                        // Takes the first character of CharacterParser's spelling of the nickname,
                        // upper-cased. A spelling starting with "z" gives "Z", one starting with a
                        // digit gives "#", and an empty nickname also gets "#".
                        String letter = selling.substring(0, 1).toUpperCase();
                        if (letter.matches("[A-Z]")) {
                            uiContact.setSortLetters(letter.toUpperCase());
                        } else {
                            uiContact.setSortLetters("#");
                        }
                    } else {
                        uiContact.setSortLetters("#");
                    }
                    contacts.add(uiContact);
                }
                // Order comes from UiContact's own compareTo.
                Collections.sort(contacts);
                contactFragment = new ContactListFragment(contacts);
                transaction = this.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.chat_container, contactFragment);
                // Lets the replace go through even when the reply arrives after the activity saved
                // its state; such a change may then be lost on restore.
                transaction.commitAllowingStateLoss();
                attentionHandler.sendEmptyMessage(0);
            } else {
                data = result.desc;
                Toast.makeText(this.context, "" + data, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, getString(R.string.server_failure_text), Toast.LENGTH_LONG).show();
        }
        // Reached after the success branch, the error-code branch and the JSONException branch
        // alike.
        loadingView.setVisibility(View.GONE);
    }

    public void requestStart() {
    }
}
