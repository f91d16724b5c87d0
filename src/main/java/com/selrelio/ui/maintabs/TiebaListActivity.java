/*
 * Shows a pull-to-refresh list of topics built from a remote feed. onCreate connects the list's
 * click, load and refresh listeners to this activity and starts TiebaLoadTask. The list-action
 * callbacks start TiebaRefreshTask or TiebaReloadTask, while loadTopics and loadMoreTopics are the
 * blocking fetch-and-parse steps. Both loaders share tiebaList and pageIndex: each successful
 * fetch advances pageIndex, so the next request asks for the following feed page. Each topic gets
 * text from the feed plus a randomised avatar, comment count, time and photo count.
 */
package com.selrelio.ui.maintabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.selrelio.adapter.TiebaAdapter;
import com.selrelio.base.BaseActivity;
import com.selrelio.config.AppConfig;
import com.selrelio.entity.TiebaInfo;
import com.selrelio.solmevex.R;
import com.selrelio.ui.view.JHDRefreshListView;
import com.selrelio.ui.view.LoadingView;
import com.selrelio.ui.view.OnLoadMoreListener;
import com.selrelio.ui.view.PhotoActionListener;
import com.selrelio.utils.Logger;
import com.selrelio.utils.NetworkImpl;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TiebaListActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnLoadMoreListener,
        PhotoActionListener {

    JHDRefreshListView listView;
    TiebaAdapter adapter;
    /**
     * Backing list for the adapter. loadTopics rewrites it in place and loadMoreTopics appends to
     * it, so the adapter sees their changes only once it is notified.
     */
    ArrayList<TiebaInfo> tiebaList = new ArrayList<>();
    /**
     * Counts successful fetches. The requested page is pageIndex % 10 + 1, so requests cycle
     * through pages 1 to 10.
     */
    private int pageIndex = 0;
    LoadingView loadingView;
    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        inflater = LayoutInflater.from(context);
        listView = (JHDRefreshListView) findViewById(R.id.id_user_listview);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        listView.setOnItemClickListener(this);
        listView.setLoadListener(this);
        listView.setRefreshListener(this);
        listView.enableLoadMore();
        // The list starts out empty, so the load task runs here. The else branch would bind
        // existing rows at once, with no fetch.
        if (tiebaList.isEmpty()) {
            executeTask(new TiebaLoadTask(this));
        } else {
            loadingView.hide();
            adapter = new TiebaAdapter(context, tiebaList);
            listView.setAdapter(adapter);
        }
        setTitle(R.string.tieba);
        // The header's right-hand text action is handled by TiebaListCreateListener.
        setHeaderRightText("发布", new TiebaListCreateListener(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        listView.getHeaderViewsCount();
    }

    /**
     * Runs a blocking GET with a new DefaultHttpClient on each call and decodes the body as UTF-8.
     * Network failures surface as IOException, and the call has to run off the Android main
     * thread.
     */
    private static String fetchContent(String url) throws IOException {
        HttpGet get = new HttpGet(url);
        HttpClient client = new DefaultHttpClient();
        HttpResponse response = client.execute(get);
        HttpEntity httpEntity = response.getEntity();
        return EntityUtils.toString(httpEntity, HTTP.UTF_8);
    }

    /**
     * Long press is always allowed and starts TiebaRefreshTask; the add action starts
     * TiebaReloadTask instead.
     */
    @Override
    public final boolean canLongPress() {
        return true;
    }

    @Override
    public final void onLongPress() {
        executeTask(new TiebaRefreshTask(this));
    }

    @Override
    public final void onAddClick() {
        executeTask(new TiebaReloadTask(this));
    }

    /**
     * Returns true when a feed body arrived and parsed, or when parsing failed while tiebaList
     * still holds rows. Without network it returns false and leaves the list alone.
     */
    public final Boolean loadTopics() {
        Boolean result = false;
        String content = null;
        if (NetworkImpl.checkNetAvailable(context)) {
            try {
                // Example: pageIndex 12 requests page 3 (12 % 10 + 1). pageIndex advances only
                // when a body arrives, so a failed request asks for the same page next time.
                content = fetchContent("http://" + AppConfig.feedHost + "/album/1733789/masn/p/" + (pageIndex % 10 + 1) + "/48/");
                if (content != null) {
                    pageIndex++;
                }
            } catch (IOException e) {
                Logger.d("IOException is : " + e.toString());
                e.printStackTrace();
            }
            try {
                if (content != null) {
                    JSONObject mJsonObject = new JSONObject(content);
                    JSONObject dataJSONObject = mJsonObject.getJSONObject("data");
                    JSONArray array = dataJSONObject.getJSONArray("blogs");
                    if (tiebaList == null && array != null && array.length() > 0) {
                        tiebaList = new ArrayList<TiebaInfo>();
                    }
                    TiebaInfo info;
                    int size = tiebaList.size();
                    // x falls between 1 and 21 and shifts every avatar index, so each refresh
                    // picks a different run of default avatars.
                    int x = (int) (Math.random() * 21) + 1;
                    // On refresh the old first row is dropped and the new first row becomes the
                    // group header. size was read before the removal, so it is decremented to
                    // match the shorter list.
                    if (size > 0) {
                        tiebaList.remove(0);
                        tiebaList.get(0).isshowgroup = 1;
                        tiebaList.get(0).groupname = "热门话题";
                        size--;
                    }
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = null;
                        object = array.getJSONObject(i);

                        // While old rows remain, they are reused from the end backward, from index
                        // size - 1 down to 0. A reused row keeps its title and uname but takes new
                        // feed fields and a new avatar. Once old rows run out, new rows are
                        // appended. Example: with 3 remaining rows, the first three items
                        // overwrite rows 2, 1 and 0, and later items are added at the end.
                        if (size > 0) {
                            info = tiebaList.get(size - 1);
                            info.avatar = AppConfig.defaultAvatars[(tiebaList.size() + i + x) % AppConfig.defaultAvatars.length];
                            size--;
                        } else {
                            info = new TiebaInfo();
                            tiebaList.add(info);
                            // New rows take their avatar index and title number from the list size
                            // just after the add. Example: the row added to an empty list sees a
                            // size of 1.
                            info.avatar = AppConfig.defaultAvatars[(tiebaList.size() + x) % AppConfig.defaultAvatars.length];
                            info.title = "话题" + (tiebaList.size() + 1);
                            // The list number is appended only when unm is present; a null unm
                            // gives an empty name.
                            info.uname = object.isNull("unm") ? "" : object.getString("unm") + (tiebaList.size() + 1);
                        }
                        info.uid = object.isNull("uid") ? 0 : object.getInt("uid");
                        info.description = object.isNull("msg") ? "" : object.getString("msg");
                        // Comment counts fall between 0 and 47, and times fall up to 10,000,000 ms
                        // (about 2.8 hours) before now.
                        info.commentnum = (int) (Math.random() * 48);
                        info.time = System.currentTimeMillis() - (long) (Math.random() * 10000000);

                        // About one item in five takes the multi-photo branch; the others get
                        // exactly one photo, taken from their isrc.
                        if (Math.random() > 0.8) {
                            // up to five photos
                            int pnum = (int) (Math.random() * 6);
                            // Example: with 48 items and i = 45, a draw of 5 is cut to 3, so the
                            // photo loop reads no index past 47.
                            if (pnum + i > array.length()) {
                                pnum = array.length() - i;
                            }
                            if (pnum != 0) {
                                info.photos = new String[pnum];
                                for (int j = 0; j < pnum; j++) {
                                    info.photos[j] = object.isNull("isrc") ? "" : object.getString("isrc");
                                    // The inner loop advances i, so the items it reads into this
                                    // row's photos are not turned into rows of their own by the
                                    // outer loop.
                                    object = array.getJSONObject(i);
                                    i++;
                                }
                            }
                        } else {
                            // one image
                            info.photos = new String[1];
                            info.photos[0] = object.isNull("isrc") ? "" : object.getString("isrc");
                        }
                    }
                }
                // false when the feed could not be fetched: TiebaLoadTask then shows the error, not an empty list's first row
                result = content != null;
            } catch (JSONException e) {
                // A parse failure still reports success when the list has rows, so rows updated
                // before the error stay shown.
                if (tiebaList != null && tiebaList.size() > 0) {
                    result = true;
                }
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Load-more from the list only cancels running tasks and closes the list's loading indicator;
     * it fetches nothing itself.
     */
    @Override
    public final void onLoadMore() {
        cancelTasks();
        listView.onRefreshComplete();
    }

    /**
     * Unlike loadTopics, this never reuses or removes rows: every feed item is appended as a new
     * topic after the existing ones, with the same page cycling and pageIndex advance.
     */
    public final Boolean loadMoreTopics() {
        Boolean result = false;
        String content = null;
        if (NetworkImpl.checkNetAvailable(context)) {
            try {
                content = fetchContent("http://" + AppConfig.feedHost + "/album/1733789/masn/p/" + (pageIndex % 10 + 1) + "/48/");
                if (content != null) {
                    pageIndex++;
                }
            } catch (IOException e) {
                Logger.d("IOException is : " + e.toString());
                e.printStackTrace();
            }
            try {
                if (content != null) {
                    JSONObject mJsonObject = new JSONObject(content);
                    JSONObject dataJSONObject = mJsonObject.getJSONObject("data");
                    JSONArray array = dataJSONObject.getJSONArray("blogs");
                    if (tiebaList == null && array != null && array.length() > 0) {
                        tiebaList = new ArrayList<TiebaInfo>();
                    }
                    int size = tiebaList.size();
                    // Here x falls between 0 and 20, with no +1 offset.
                    int x = (int) (Math.random() * 21);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = null;
                        object = array.getJSONObject(i);
                        TiebaInfo info;
                        info = new TiebaInfo();
                        tiebaList.add(info);
                        info.uid = object.isNull("uid") ? 0 : object.getInt("uid");
                        info.title = "话题" + (tiebaList.size() + 1);
                        info.uname = object.isNull("unm") ? "" : object.getString("unm") + (tiebaList.size() + 1);
                        info.avatar = AppConfig.defaultAvatars[(tiebaList.size() + x) % AppConfig.defaultAvatars.length];
                        info.description = object.isNull("msg") ? "" : object.getString("msg");
                        info.time = System.currentTimeMillis() - (long) (Math.random() * 10000000);
                        info.commentnum = (int) (Math.random() * 48);

                        // Uses the same photo grouping as loadTopics, except that i is advanced
                        // before the next item is read.
                        if (Math.random() > 0.8) {
                            int pnum = (int) (Math.random() * 6);
                            if (pnum + i > array.length()) {
                                pnum = array.length() - i;
                            }
                            if (pnum != 0) {
                                info.photos = new String[pnum];
                                for (int j = 0; j < pnum; j++) {
                                    info.photos[j] = object.isNull("isrc") ? "" : object.getString("isrc");
                                    i++;
                                    object = array.getJSONObject(i);
                                }
                            }
                        } else {
                            info.photos = new String[1];
                            info.photos[0] = object.isNull("isrc") ? "" : object.getString("isrc");
                        }
                    }
                }
                result = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
