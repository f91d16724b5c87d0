/*
 * Turns a nearby-people response into entries in NearbyPeopleActivity's users, maleUsers and
 * femaleUsers lists, then updates the list view. With result code 0, the data block's total_count
 * sets total and each element of its data array becomes a User; page then advances and the adapter
 * is created or notified. A network failure or a non-zero code calls onLoadFailed and swaps a
 * visible loading view to the bad-network state. Both callbacks finish by ending the refresh
 * indicator when the list view exists.
 */
package com.selrelio.ui.maintabs;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selrelio.adapter.NearbyPeopleAdapter;
import com.selrelio.entity.Result;
import com.selrelio.entity.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class NearbyPeopleResponseHandler extends RequestCallBack<String> {
    final NearbyPeopleActivity activity;

    NearbyPeopleResponseHandler(NearbyPeopleActivity aty) {
        activity = aty;
    }

    @Override
    public    final void onLoading(long total, long current, boolean isUploading){
    }
    @Override
    public    final void onFailure(HttpException error, String msg){
        activity.onLoadFailed();
        if(activity.loadingView.isShown()){
            activity.loadingView.showBadNetwork();
        }
        if(activity.refreshListView != null)
        {
            activity.refreshListView.onRefreshComplete();
        }
    }
    @Override
    public    final void onStart(){
        super.onStart();
    }
    @Override
    public    final void onSuccess(ResponseInfo<String> response){
        JSONObject jsonobject;
        try{
            Result result = new Result();
            result.parseJson(new JSONObject(response.result));
            if(result.resultCode == 0)
            {
                jsonobject = new JSONObject(response.result);
                if(activity.users == null)
                {
                    activity.users = new ArrayList<>();
                }
                JSONObject data = null;
                if(!jsonobject.isNull("data"))
                {
                    data = jsonobject.getJSONObject("data");
                }
                // A missing data block or total_count gives a total of 0.
                activity.total = data == null || data.isNull("total_count") ? 0 : data.getInt("total_count");
                // Without a data block the success path stops here: page stays the same, the
                // adapter is untouched, and the loading view is left as it is.
                if(data != null){
                    JSONArray jsonarray = data.getJSONArray("data");
                    for(int i = 0; i < jsonarray.length(); i++){
                        JSONObject userJson = jsonarray.getJSONObject(i);
                        User user = new User();
                        user.parseUser(userJson);
                        activity.users.add(user);
                        // Gender 1 also goes to maleUsers and gender 2 to femaleUsers, while any
                        // other value is kept only in users. Both lists must already exist, since
                        // they are never created here.
                        if(user.gender == 1)
                        {
                           activity.maleUsers.add(user);
                        } else
                        if(user.gender == 2)
                        {
                            activity.femaleUsers.add(user);
                        }
                    }

                    // page advances even when the data array is empty; for example, 1 becomes 2.
                    activity.page = 1+activity.page;
                    if(activity.userAdapter == null){
                        activity.userAdapter = new NearbyPeopleAdapter(activity.context, activity.users);
                        activity.refreshListView.setAdapter(activity.userAdapter);
                    }else{
                        activity.userAdapter.notifyDataSetChanged();
                    }

                    activity.loadingView.hide();
                }
            } else
            {
                activity.onLoadFailed();
                if(activity.loadingView.isShown())
                {
                    activity.loadingView.showBadNetwork();
                }
            }
        }catch(Exception exception){
            // A parse error skips onLoadFailed, unlike the other failure paths, and only switches
            // a visible loading view to bad network.
            exception.printStackTrace();
            if(activity.loadingView.isShown())
            {
                activity.loadingView.showBadNetwork();
            }
        }
        if(activity.refreshListView != null)
        {
            activity.refreshListView.onRefreshComplete();
        }
    }
}
