/*
 * Turns a user search reply into Contacts for ContactSearchActivity. Both outcomes first call
 * onRefreshComplete on the list. For an HTTP 200 reply with a non-empty body, it reads
 * page_info.data and builds one Contact per item with Gson, then sets user_id, nick and
 * mobile_phone from the raw JSON. It appends each Contact to the activity's list and finally hands
 * the whole list to the adapter.
 */
package com.selrelio.ui.activitys.circle;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selrelio.entity.Contact;
import com.selrelio.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SearchUserCallback extends RequestCallBack<String> {
    final ContactSearchActivity activity;

    SearchUserCallback(ContactSearchActivity contactSearchActivity) {
        this.activity = contactSearchActivity;
    }

    @Override
    public final void onFailure(HttpException error, String msg) {
        this.activity.listView.onRefreshComplete();
        Logger.i("==" + error.getMessage());
    }

    @Override
    public final void onSuccess(ResponseInfo<String> response) {
        this.activity.listView.onRefreshComplete();
        Logger.i("==" + response.result);
        JSONObject pageInfo;
        if ((response != null) && (response.statusCode == 200) && (!TextUtils.isEmpty(response.result)))
            try {
                pageInfo = new JSONObject(response.result).getJSONObject("page_info");
                if (pageInfo != null) {
                    JSONArray data = pageInfo.getJSONArray("data");
                    if (data != null) {
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject item = data.getJSONObject(i);
                            Contact contact = new Gson().fromJson(item.toString(), Contact.class);
                            // optString never returns null, so these three fields are always set,
                            // even when the keys are absent, whatever Gson produced for them.
                            contact.setUser_id(item.optString("user_id"));
                            contact.setNick(item.optString("nick"));
                            contact.setMobile_phone(item.optString("mobile_phone"));
                            // Results are appended, not replaced. onAddClick swaps in a new list
                            // beforehand when a search should start again from page 1.
                            this.activity.contacts.add(contact);
                        }
                        this.activity.adapter.setContacts(this.activity.contacts);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }
}
