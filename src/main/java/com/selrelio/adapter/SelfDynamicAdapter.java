/*
 * Shows a list of SelfDynamic posts and handles liking them. Merged thumbnails are built from each
 * post's local images whenever the list is set, keyed by position. Rows without a thumbnail
 * download the post's images instead, and SelfDynamicHandler later puts the result into the image
 * view recorded in the views map. FeedMorePopup reports comment and like actions back here, and
 * both act on selectedIndex. A like first sends a check request, then an add or a delete depending
 * on its result code, and a successful change updates the count and asks the handler to redraw the
 * list.
 */
package com.selrelio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrelio.JHDApplication;
import com.selrelio.dialog2.FeedMoreListener;
import com.selrelio.dialog2.FeedMorePopup;
import com.selrelio.entity.Praise;
import com.selrelio.entity.Result;
import com.selrelio.entity.SelfDynamic;
import com.selrelio.solmevex.R;
import com.selrelio.seq.RequestCallback;
import com.selrelio.network.request.DeletePraiseRequest;
import com.selrelio.network.request.PraiseRequest;
import com.selrelio.ui.view.HandyTextView;
import com.selrelio.utils.FileDownload_Upload;
import com.selrelio.utils.FileUtil;
import com.selrelio.utils.ImageUtil;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class SelfDynamicAdapter extends BaseAdapter implements RequestCallback, FeedMoreListener {
    /**
     * The position the popup actions apply to. onComment, onLike and the praise responses all
     * index dynamics with it, so it must hold the right row before those run and until the
     * responses arrive.
     */
    int selectedIndex;
    Context context;
    ArrayList<SelfDynamic> dynamics = new ArrayList<SelfDynamic>();
    /**
     * One merged thumbnail per position, filled by generateThumbnails. A missing entry makes
     * getView download the post's images.
     */
    HashMap<Integer, Bitmap> thumbnails = new HashMap<Integer, Bitmap>();
    /**
     * Maps each position to the avatarView last bound for it, so SelfDynamicHandler can place a
     * finished thumbnail in that row's image view.
     */
    HashMap<Integer, View> views = new HashMap<Integer, View>();

    OnCommentListener callback;
    FeedMorePopup morePopup;

    protected ImageLoader imageLoader = JHDApplication.getInstance().imageLoader;

    final int typeOne = 1;
    final int typeTwo = 2;

    public SelfDynamicAdapter(Context context, OnCommentListener callback, ArrayList<SelfDynamic> dynamics) {
        this.context = context;
        this.callback = callback;
        this.dynamics = dynamics;
        // Thumbnails are built synchronously, before the first getView, so rows with local images
        // can show them at once.
        generateThumbnails();

        // The popup reports comment and like taps back through this adapter's FeedMoreListener
        // methods.
        morePopup = new FeedMorePopup(context);
        morePopup.setListener(this);
    }

    /**
     * The map is cleared and rebuilt so its keys match positions in the current list. Each post's
     * locationImages are merged into one bitmap. An exception ends the loop, so that post and
     * every later one has no entry, and getView falls back to downloading for them.
     */
    private void generateThumbnails() {
        this.thumbnails.clear();
        try {
            for (int i = 0; i < dynamics.size(); i++) {
                SelfDynamic dynamic = dynamics.get(i);
                ArrayList<Bitmap> thumbnails = new ArrayList<Bitmap>();
                for (int j = 0; j < dynamics.get(i).getLocationImages().size(); j++) {
                    thumbnails.add(ImageUtil.zoomBitmap(dynamics.get(i).getLocationImages().get(j), 200, 200));
                }

                Bitmap thumbnail = ImageUtil.mergeThumbnailBitmap(dynamic.locationImages);
                this.thumbnails.put(i, thumbnail);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<SelfDynamic> getDynamics() {
        return dynamics;
    }

    /**
     * Thumbnails must be regenerated before notifying, because getView reads them by position.
     */
    public void setDynamics(ArrayList<SelfDynamic> dynamics) {
        this.dynamics = dynamics;
        generateThumbnails();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dynamics.size();
    }

    @Override
    public Object getItem(int position) {
        return dynamics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DynamicViewHolder holder = null;
        if (convertView == null) {
            holder = new DynamicViewHolder(this);
            convertView = View.inflate(context, R.layout.item_self_photos_list, null);
            // As bound below, nameView shows the day, contentView the month, timeView the
            // description, commentCountView the like count and praiseCountView the comment count.
            holder.nameView = (TextView) convertView.findViewById(R.id.day_time);
            holder.contentView = (TextView) convertView.findViewById(R.id.month_time);
            holder.timeView = (TextView) convertView.findViewById(R.id.desc);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.photos);
            holder.picView = (ImageView) convertView.findViewById(R.id.user_layout_morewindows);
            holder.commentCountView = (HandyTextView) convertView.findViewById(R.id.like_text);
            holder.praiseCountView = (HandyTextView) convertView.findViewById(R.id.comment_text);
            holder.position = position;
            convertView.setTag(holder);
        } else {
            holder = (DynamicViewHolder) convertView.getTag();
        }

        // 加入views
        views.put(position, holder.avatarView);
        // The image view is recorded before this check so a download that finishes later can find
        // it. Without a thumbnail, the post's imageUrls are downloaded into the user's image cache
        // directory, and ThumbnailMergeListener is told the position. This needs a signed-in user,
        // since getUser().userID names that directory.
        if (thumbnails.get(position) == null) {
            // 缩略图还没生成时先下载图片
            FileDownload_Upload.downloadFiles(dynamics.get(position).imageUrls,
                    new ThumbnailMergeListener(this, position), FileUtil.getUserImageCacheDir(String
                            .valueOf(JHDDataManager.getInstance().getUser().userID)));
        } else {
            holder.avatarView.setImageBitmap(thumbnails.get(position));
        }
        holder.timeView.setText(dynamics.get(position).desc);
        holder.contentView.setText(Utils.getMonthForLong(dynamics.get(position).time));
        holder.nameView.setText(Utils.getDayForLong(dynamics.get(position).time));
        // Listeners are rebuilt on every bind, and picView's tag is reset to this position, so a
        // recycled row never carries an old position.
        convertView.setOnClickListener(new CommentClickListener(this));
        holder.picView.setTag(position);
        holder.picView.setOnClickListener(new PopupClickListener(this));

        SelfDynamic SelfDynamic = dynamics.get(position);

        // A count of -1 displays as zero; for example, praise_count -1 shows "0" followed by
        // like_text. Other values are shown as stored.
        if (SelfDynamic.praise_count == -1) {
            holder.commentCountView.setText("0" + context.getResources().getString(R.string.like_text));
        } else {
            holder.commentCountView.setText(SelfDynamic.praise_count
                    + context.getResources().getString(R.string.like_text));
        }

        if (SelfDynamic.comment_count == -1) {
            holder.praiseCountView.setText("0" + context.getResources().getString(R.string.comment_text) + "");
        } else {

            holder.praiseCountView.setText(SelfDynamic.comment_count
                    + context.getResources().getString(R.string.comment_text) + "");
        }

        return convertView;
    }

    @Override
    public void onComment(View view) {
        if (callback != null) {
            // Does nothing without a callback; otherwise it passes the post at selectedIndex.
            SelfDynamic dynamic = dynamics.get(selectedIndex);

            callback.onComment(dynamic);
        }
    }

    // 点赞interface
    Praise praise;
    /**
     * The three tasks are told apart in requestResultSuccess by comparing each one's sequence with
     * the seq of the parsed response.
     */
    PraiseRequest praiseTask; // 点赞请求任务
    PraiseRequest praiseRetryTask; // 点赞请求任务
    DeletePraiseRequest cancelPraiseTask; // 取消点赞请求任务

    @Override
    public void onLike(View view) {
        // 点赞
        praise = new Praise();
        // The like targets the selected post for the current user. The same Praise object is
        // reused by the add request if the check finds no existing like.
        praise.type = 1;
        praise.info_id = dynamics.get(selectedIndex).selfDynamicID;
        praise.user_id = JHDDataManager.getInstance().getUser().userID;
        praiseTask = new PraiseRequest(this, praise);
        // The first request only checks for an existing like; it does not add one.
        praiseTask.usePraiseCheckPath();
        praiseTask.execute(praiseTask.method);

    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * adapter, so list refreshes run there.
     */
    Handler handler = new SelfDynamicHandler(this);

    @Override
    public void requestStart() {

    }

    @Override
    public void requestLoading(long current, long count, boolean isUploading) {

    }

    @Override
    public void requestResultFailure(HttpException error, String resultStr) {

    }

    @Override
    public void requestResultSuccess(ResponseInfo<String> response) {
        // Each response is parsed into a Result and routed by its seq to the check, add or delete
        // branch.
        Result result = new Result();
        try {
            JSONObject jsonObject = new JSONObject(response.result);
            result.parseJson(jsonObject); // 解析返回的json数据
            if (praiseTask.sequence.equals(result.seq)) {

                // Code 30001 means a like already exists, so a delete is sent with the response's
                // praise_id and the parsed userID. Code 30002 means no like yet, so an add request
                // follows. Any other code ends the flow silently.
                if (result.resultCode == 30001) {// 已经有过点赞了

                    // 已经点过赞了，然后再发送一个取消点赞请求
                    long praise_id = jsonObject.getLong("praise_id");
                    cancelPraiseTask = new DeletePraiseRequest(this, result.userID, praise_id);
                    cancelPraiseTask.execute(cancelPraiseTask.method);
                } else if (result.resultCode == 30002) {// 还没有进行点赞
                    // 发送点赞请求
                    // 检测完了，再添加点赞信息
                    praiseRetryTask = new PraiseRequest(this, praise);
                    praiseRetryTask.usePraiseAddPath();
                    praiseRetryTask.execute(praiseRetryTask.method);

                }

            } else if (praiseRetryTask != null && praiseRetryTask.sequence.equals(result.seq)) {

                // On a successful add, the count rises by one (for example 4 becomes 5), and a
                // what 2 message makes the handler redraw the list. Any other code shows the raw
                // response text.
                if (result.resultCode == 0) {// 点赞情况下

                    dynamics.get(selectedIndex).praise_count = dynamics.get(selectedIndex).praise_count + 1;
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                    Toast.makeText(context, context.getResources().getString(R.string.like_success), Toast.LENGTH_LONG)
                            .show();

                } else {
                    Toast.makeText(context, String.valueOf(response.result), Toast.LENGTH_LONG).show();

                }

            } else if (cancelPraiseTask != null && cancelPraiseTask.sequence.equals(result.seq)) {
                if (result.resultCode == 0) {// 取消点赞

                    // On a successful delete, the count drops by one, for example from 5 to 4,
                    // followed by the same redraw.
                    dynamics.get(selectedIndex).praise_count = dynamics.get(selectedIndex).praise_count - 1;
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                    Toast.makeText(context, context.getResources().getString(R.string.like_delete), Toast.LENGTH_LONG)
                            .show();

                } else {

                    Toast.makeText(context, String.valueOf(response.result), Toast.LENGTH_LONG).show();

                }
            }

        } catch (JSONException e) {

            e.printStackTrace();
            // A malformed response shows the exception message instead of updating anything.
            Toast.makeText(context, String.valueOf(e.getMessage()), Toast.LENGTH_LONG).show();
        }

    }

}
