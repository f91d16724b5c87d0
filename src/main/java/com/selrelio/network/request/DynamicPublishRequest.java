/*
 * Publishes a post made of a text description and image URLs. The constructor stores both, along
 * with the listener and the current access token. buildBody assembles the JSON body from them plus
 * the logged-in user's id, and the lifecycle callbacks go straight to a non-null listener.
 */
package com.selrelio.network.request;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.entity.User;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.RequestCallback;
import com.selrelio.utils.JHDDataManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//发表动态
public final class DynamicPublishRequest extends BaseRequest {

    RequestCallback listener;

    String path = "/selfdynamic/add_info";

    public HttpMethod method = HttpMethod.post;
    public HttpMethod requestParams = method;

    String desc;

    String[] imageUrls;

    public DynamicPublishRequest(RequestCallback listener, String desc, String[] imageUrls) {
        this.desc = desc;
        this.imageUrls = imageUrls;
        this.listener = listener;
        this.accessToken = JHDDataManager.getInstance().getUser().access_token;
    }

    @Override
    public String buildBody() {
        JSONObject postJson = new JSONObject();
        // The user id comes from the data manager when the body is built, not at construction, so
        // it reflects whoever is logged in at that moment.
        User pUserInfo = JHDDataManager.getInstance().getUser();
        try {
            postJson.put("user_id", pUserInfo.userID);

            JSONArray bodyList = new JSONArray();
            // imageUrls must be non-null; an empty array still yields "image_urls": [], and each
            // URL keeps its position, so two URLs land at indices 0 and 1.
            for (int i = 0; i < imageUrls.length; i++) {
                bodyList.put(i, imageUrls[i]);
            }

            postJson.put("image_urls", bodyList);

            // A null or empty description leaves the "desc" key out entirely instead of sending an
            // empty string.
            if (desc != null && desc.length() > 0) {
                postJson.put("desc", desc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postJson.toString();
    }

    @Override
    public void onLoading(long count, long current, boolean update) {
        if (listener != null) {
            listener.requestLoading(count, current, update);
        }
    }

    @Override
    public void onFailure(HttpException requestError, String response) {
        if (listener != null) {
            listener.requestResultFailure(requestError, response);
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        if (listener != null) {
            listener.requestResultSuccess(responseInfo);
        }
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public void onStart() {
        if (listener != null) {
            listener.requestStart();
        }
    }
}
