/*
 * Parses a help search response into HelpSearchActivity's helpList and updates its list UI. Only
 * responses with result code 0 and a seq equal to the activity's seqId are applied. Their
 * page_info block gives total_count and a data array whose entries become Help objects tagged with
 * the activity's searchType. A non-empty page is appended, or replaces the list while refreshing
 * is set, and page advances by one; empty pages and non-zero codes show the empty state, and
 * errors show the network error.
 */
package com.selrelio.ui.maintabs;

import android.graphics.Color;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selrelio.adapter.HelpFeedAdapter;
import com.selrelio.entity.Help;
import com.selrelio.entity.Result;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class HelpSearchResponseHandler extends RequestCallBack<String> {
    final HelpSearchActivity activity;

    HelpSearchResponseHandler(HelpSearchActivity aty) {
        activity = aty;
    }

    @Override
    public    final void onLoading(long total, long current, boolean isUploading){
    }
    @Override
    public    final void onFailure(HttpException error, String msg){
        activity.checkEmpty();
        activity.finishLoading();
        if(activity.listView != null)
        {
            activity.listView.onRefreshComplete();
        }
        activity.showNetError();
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
            // The body is parsed twice: once into Result for resultCode and seq, and once below as
            // a raw JSONObject for page_info.
            result.parseJson(new JSONObject(response.result));
            if(result.resultCode == 0){
                jsonobject = new JSONObject(response.result);
                // ignore responses that belong to an older request
                if(result.seq.equals(activity.seqId)){
                    if(activity.helpList == null)
                    {
                        activity.helpList = new ArrayList<>();
                    }
                    JSONObject pageInfo = null;
                    if(!jsonobject.isNull("page_info"))
                    {
                        pageInfo = jsonobject.getJSONObject("page_info");
                    }
                    if(pageInfo != null){
                        // total_count falls back to 0 when it is absent or null, but data must
                        // exist, because getJSONArray throws and the catch block takes over.
                        activity.totalCount = pageInfo.isNull("total_count") ? 0 : pageInfo.getInt("total_count");
                        JSONArray jsonarray = pageInfo.getJSONArray("data");
                        if(jsonarray.length() > 0){
                            // The old entries are cleared only after the new page proves
                            // non-empty, so a refresh that returns nothing keeps them.
                            if(activity.refreshing)
                                activity.helpList.clear();
                            for(int k = 0; k < jsonarray.length(); k++){
                                JSONObject helpJson = jsonarray.getJSONObject(k);
                                Help help = new Help();
                                help.helpType = activity.searchType;
                                help.parseJson(helpJson);
                                activity.helpList.add(help);
                            }
                            // Example: page 1 becomes 2 after this page, while empty, mismatched
                            // or failed responses leave it as it is.
                            activity.page = 1 + activity.page;
                            // The adapter is built over helpList on the first non-empty page;
                            // later pages only notify it.
                            if(activity.adapter == null){
                                activity.adapter = new HelpFeedAdapter(activity.context, activity.helpList);
                                activity.listView.setAdapter(activity.adapter);
                            }else{
                                activity.adapter.notifyDataSetChanged();
                            }
                            activity.bgLayout.setBackgroundColor(Color.WHITE);
                            activity.loadingView.hide();
                        } else {
                            activity.showEmptyState();
                        }
                    } else {
                        activity.showEmptyState();
                    }
                }
            } else {
                activity.showEmptyState();
            }
            if(activity.listView != null)
            {
                activity.listView.onRefreshComplete();
            }
        }catch(Exception exception){
            exception.printStackTrace();
            activity.checkEmpty();
            if(activity.listView != null)
            {
                activity.listView.onRefreshComplete();
            }
            activity.showNetError();
            return;
        }
        finally
        {
            activity.finishLoading();
            if(activity.listView != null)
            {
                activity.listView.onRefreshComplete();
            }
        }
    }
}
