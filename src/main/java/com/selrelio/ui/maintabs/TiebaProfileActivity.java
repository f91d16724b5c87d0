/*
 * Shows one topic in full, with its comments below it and an input bar for adding a comment.
 * onCreate reads the TiebaInfo passed in the launching intent, fills a header view added above the
 * comment list, lays out up to three photo thumbnails and starts UserProfileLoadTask. loadComments
 * is the blocking fetch that builds Comment objects from a feed page. The comments list is shared
 * by the adapter, loadComments and the send button, and stays null until loadComments or the send
 * button creates it. The edit text, emote panel and soft keyboard are toggled so that only one way
 * of typing shows at a time.
 */
package com.selrelio.ui.maintabs;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.selrelio.adapter.CommentAdapter;
import com.selrelio.base.BaseActivity;
import com.selrelio.config.AppConfig;
import com.selrelio.dialog2.FeedMoreListener;
import com.selrelio.dialog2.FeedMorePopup;
import com.selrelio.dialog2.OtherFeedListener;
import com.selrelio.dialog2.OtherFeedPopup;
import com.selrelio.entity.Comment;
import com.selrelio.entity.TiebaInfo;
import com.selrelio.solmevex.R;
import com.selrelio.ui.view.CircleImageView;
import com.selrelio.ui.view.EmoteInputView;
import com.selrelio.ui.view.EmoticonsEditText;
import com.selrelio.ui.view.EmoticonsTextView;
import com.selrelio.ui.view.HandyTextView;
import com.selrelio.utils.Logger;
import com.selrelio.utils.NetworkImpl;
import com.selrelio.utils.Utils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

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

public class TiebaProfileActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemClickListener, FeedMoreListener, OtherFeedListener {

    /**
     * The topic shown on this screen, taken from the intent extras; every header field is filled
     * from it.
     */
    TiebaInfo tiebaInfo;
    List<Comment> comments = null;
    ListView listView;
    private View headerView;
    private CircleImageView avatarView;
    private HandyTextView userNameText;
    private HandyTextView timeText;
    private HandyTextView groupNameText;
    private HandyTextView commentCountText;
    private EmoticonsTextView contentText;
    private ImageView image1;
    private ImageView image2;
    private ImageView image3;
    private View imageContainer;
    private HandyTextView imageCountTip;
    private OtherFeedPopup thumbnailLoader;
    private int thumbnailSize;
    private LinearLayout imageLayout;
    private FeedMorePopup inputHelper;
    protected DisplayImageOptions displayOptions;
    CommentAdapter commentAdapter;
    private EmoticonsTextView replyPrefixText;
    private ImageView emoteButton;
    private Button sendButton;

    private EmoticonsEditText editText;
    private EmoteInputView emoteInput;

    /**
     * Hides the emote panel first, so the panel and the soft keyboard never show together, then
     * asks the input method to show the keyboard for editText.
     */
    private void showKeyboard() {
        if (emoteInput.isShown()) {
            emoteInput.setVisibility(View.GONE);
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * Uses the window token of whichever view holds focus, so callers request focus before calling
     * this.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // One placeholder drawable covers empty URIs, loading and failures. Images are cached in
        // memory and on disk and decoded at an integer sample size.
        displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_item_icon)
                .showImageOnLoading(R.drawable.default_item_icon).showImageOnFail(R.drawable.default_item_icon)
                .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        listView = (ListView) findViewById(R.id.feedprofile_lv_list);
        replyPrefixText = (EmoticonsTextView) findViewById(R.id.feedprofile_etv_editertitle);
        emoteButton = (ImageView) findViewById(R.id.feedprofile_iv_emote);
        sendButton = (Button) findViewById(R.id.feedprofile_btn_send);
        editText = (EmoticonsEditText) findViewById(R.id.feedprofile_eet_editer);
        emoteInput = (EmoteInputView) findViewById(R.id.feedprofile_eiv_input);
        LayoutInflater inflater = LayoutInflater.from(this);
        headerView = inflater.inflate(R.layout.include_tieba_profile, null);
        avatarView = (CircleImageView) headerView.findViewById(R.id.id_tieba_user_iv_avatar);
        userNameText = (HandyTextView) headerView.findViewById(R.id.id_tieba_user_name);
        timeText = (HandyTextView) headerView.findViewById(R.id.id_tieba_user_time);
        commentCountText = (HandyTextView) headerView.findViewById(R.id.tieba_comment_num);
        groupNameText = (HandyTextView) headerView.findViewById(R.id.id_tieba_group_name);
        contentText = (EmoticonsTextView) headerView.findViewById(R.id.tieba_tv_content);
        image1 = (ImageView) headerView.findViewById(R.id.tieba_iv_image1);
        image2 = (ImageView) headerView.findViewById(R.id.tieba_iv_image2);
        image3 = (ImageView) headerView.findViewById(R.id.tieba_iv_image3);
        imageContainer = headerView.findViewById(R.id.tieba_img_view);
        imageCountTip = (HandyTextView) headerView.findViewById(R.id.tieba_image_count_tip);
        // Each of the three thumbnails gets its own click listener class.
        image1.setOnClickListener(new ProfileImageClickListener(this));
        image2.setOnClickListener(new ProfileAlbumClickListener(this));
        image3.setOnClickListener(new ProfileAlbumThirdClickListener(this));
        imageLayout = (LinearLayout) headerView.findViewById(R.id.tieba_layout_image);
        listView.setOnItemClickListener(this);
        editText.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        emoteButton.setOnClickListener(this);
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            // tiebaInfo is read only when extras exist. The header code below dereferences it, so
            // the activity must be started with this extra.
            tiebaInfo = (TiebaInfo) extras.getSerializable("com.selrelio.solmevex.EXTRA_INFO1");
            setHeaderTitle("详情");
        }
        hideHeaderBackButton();
        emoteInput.setEditText(editText);
        // The header is added before setAdapter, which ListView requires on older Android
        // versions.
        listView.addHeaderView(headerView);
        // The adapter starts with whatever comments holds, which is null on first launch. The send
        // button swaps in a new adapter once it creates the list.
        commentAdapter = new CommentAdapter(this, comments);
        listView.setAdapter(commentAdapter);
        if (tiebaInfo.avatar != null) {
            imageLoader.displayImage(tiebaInfo.avatar, avatarView, displayOptions);
        }
        userNameText.setText(tiebaInfo.uname);
        SimpleDateFormat mFormatter = new SimpleDateFormat(Utils.TIME_FORMAT);
        // tiebaInfo.time is in epoch milliseconds and is formatted with the pattern in
        // Utils.TIME_FORMAT.
        timeText.setText(mFormatter.format(tiebaInfo.time));
        groupNameText.setText(tiebaInfo.title);
        contentText.setText(tiebaInfo.description);
        commentCountText.setText(String.valueOf(tiebaInfo.commentnum));
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // image1's layout params object is reused: its height is set to a third of the screen
        // width and then applied to imageLayout. Example: a screen 1080 px wide gives a 360 px
        // row.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image1.getLayoutParams();
        params.height = metrics.widthPixels / 3;
        imageLayout.setLayoutParams(params);
        // Thumbnails fill in order: one photo shows image1, two add image2, and three add image3
        // and its container. More than three also shows the total on imageCountTip; for example, 5
        // photos show three images and the tip "5". Unused slots are INVISIBLE rather than GONE,
        // so the row keeps its spacing.
        if (tiebaInfo.photos != null && tiebaInfo.photos.length > 0) {
            image1.setVisibility(View.VISIBLE);
            imageLoader.displayImage(tiebaInfo.photos[0], image1, displayOptions, null);
            if (tiebaInfo.photos.length > 1) {
                image2.setVisibility(View.VISIBLE);
                imageLoader.displayImage(tiebaInfo.photos[1], image2, displayOptions, null);
                if (tiebaInfo.photos.length > 2) {
                    imageContainer.setVisibility(View.VISIBLE);
                    image3.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(tiebaInfo.photos[2], image3, displayOptions, null);
                    if (tiebaInfo.photos.length > 3) {
                        imageCountTip.setVisibility(View.VISIBLE);
                        imageCountTip.setText(String.valueOf(tiebaInfo.photos.length));
                    } else {
                        imageCountTip.setVisibility(View.INVISIBLE);
                    }
                } else {
                    imageContainer.setVisibility(View.INVISIBLE);
                    image3.setVisibility(View.INVISIBLE);
                    imageCountTip.setVisibility(View.INVISIBLE);
                }
            } else {
                image2.setVisibility(View.INVISIBLE);
                imageContainer.setVisibility(View.INVISIBLE);
                image3.setVisibility(View.INVISIBLE);
                imageCountTip.setVisibility(View.INVISIBLE);
            }
        } else {
            image1.setVisibility(View.INVISIBLE);
            image2.setVisibility(View.INVISIBLE);
            imageContainer.setVisibility(View.INVISIBLE);
            image3.setVisibility(View.INVISIBLE);
            imageCountTip.setVisibility(View.INVISIBLE);
        }
        // Converts 120 dp to pixels at the current density, e.g. 360 px at density 3.0. The result
        // is used for both the width and the height of the thumbnail popup.
        thumbnailSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120,
                getResources().getDisplayMetrics());
        thumbnailLoader = new OtherFeedPopup(this, thumbnailSize, thumbnailSize);
        thumbnailLoader.setListener(this);
        inputHelper = new FeedMorePopup(this);
        inputHelper.setListener(this);
        // The load task starts last, after the header already shows the topic.
        executeTask(new UserProfileLoadTask(this));
    }

    /**
     * Fetches one fixed feed page and turns its entries into comments, stopping at the topic's
     * commentnum. Returns true as soon as a response body arrives, whatever parsing does next;
     * returns false with no network or on IOException.
     */
    public final Boolean loadComments() {
        Boolean result = false;
        String content = null;
        if (NetworkImpl.checkNetAvailable(context)) {
            try {
                HttpGet get = new HttpGet("http://" + AppConfig.feedHost + "/album/1733789/masn/p/5/48/");
                HttpClient client = new DefaultHttpClient();
                HttpResponse response = client.execute(get);
                HttpEntity httpEntity = response.getEntity();
                content = EntityUtils.toString(httpEntity, HTTP.UTF_8);
                if (content != null) {
                    result = true;
                }
            } catch (IOException e) {
                Logger.d("IOException is : " + e.toString());
                e.printStackTrace();
            }
            try {
                if (content != null) {
                    JSONObject jsonObject = new JSONObject(content);
                    JSONObject dataJSONObject = jsonObject.getJSONObject("data");
                    JSONArray array = dataJSONObject.getJSONArray("blogs");
                    // comments is created only when it is null and the feed has entries. With an
                    // empty array it stays as it was and nothing is added.
                    if (comments == null && array != null && array.length() > 0) {
                        comments = new ArrayList<Comment>();
                    }
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        Comment comment = new Comment();
                        comment.user_id = object.isNull("uid") ? 0 : object.getInt("uid");
                        // The entry index is appended to the nick only when unm is present.
                        comment.user_nick = object.isNull("unm") ? "" : object.getString("unm") + i;
                        comment.head_images = new String[1];
                        // Avatars cycle through the default list by entry index, wrapping around
                        // via the modulo.
                        comment.head_images[0] = AppConfig.defaultAvatars[i % AppConfig.defaultAvatars.length];
                        comment.content = object.isNull("msg") ? "" : object.getString("msg");
                        comment.time = System.currentTimeMillis() - (long) (Math.random() * 10000000);
                        comments.add(comment);
                        // Stops after commentnum comments. With commentnum 3, entries 0, 1 and 2
                        // are added; with commentnum 0 or 1, exactly one is added.
                        if (i + 1 < tiebaInfo.commentnum) {
                        } else {
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onBackPressed() {
        // The first press closes an open emote panel; only a press with the panel already closed
        // finishes the activity.
        if (emoteInput.isShown()) {
            emoteInput.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    /**
     * Returns false so the touch still reaches the view's normal click handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.feedprofile_eet_editer:
                showKeyboard();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedprofile_eet_editer:
                showKeyboard();
                break;
            case R.id.feedprofile_iv_emote:
                // Focus comes first so that the keyboard and hideKeyboard act on editText. The
                // button then toggles between the emote panel and the keyboard.
                editText.requestFocus();
                if (emoteInput.isShown()) {
                    showKeyboard();
                } else {
                    hideKeyboard();
                    emoteInput.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.feedprofile_btn_send:
                // Input is trimmed, so text made only of whitespace counts as empty and brings up
                // the prompt toast.
                String tmp = editText.getText().toString().trim();
                if (TextUtils.isEmpty(tmp)) {
                    showToastMessage("请输入评论内容");
                    editText.requestFocus();
                } else {
                    String replyPrefix = null;
                    // check reply status
                    if (replyPrefixText.isShown()) {
                        // A reply prefix is used only while its view is visible, and it is placed
                        // before the typed text.
                        replyPrefix = replyPrefixText.getText().toString().trim();
                    }
                    String sendString;
                    if (TextUtils.isEmpty(replyPrefix)) {
                        sendString = tmp;
                    } else {
                        sendString = replyPrefix + tmp;
                    }
                    Comment comment = new Comment();
                    // The new comment takes the signed-in user's id, nick and first image URL from
                    // the inherited user field.
                    comment.user_id = user.userID;
                    comment.user_nick = user.nick;
                    comment.content = sendString;
                    comment.time = System.currentTimeMillis();
                    comment.head_images = new String[1];
                    comment.head_images[0] = user.imageUrl[0];
                    // If nothing has been loaded yet, a list and a fresh adapter are created here
                    // so the insert has somewhere to go.
                    if (comments == null) {
                        comments = new ArrayList<Comment>();
                        commentAdapter = new CommentAdapter(this, comments);
                        listView.setAdapter(commentAdapter);
                    }
                    // Inserted at index 0, so the newest comment sits first, just below the
                    // header.
                    comments.add(0, comment);
                    commentAdapter.notifyDataSetChanged();
                }
                // reset editer view
                replyPrefixText.setText(null);
                // This reset runs for both empty and sent input. It clears any reply prefix and
                // closes both the emote panel and the keyboard.
                replyPrefixText.setVisibility(View.GONE);
                editText.setText(null);
                emoteInput.setVisibility(View.GONE);
                hideKeyboard();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCopy(View view) {
        // Copies the topic's description, not comment text, using the text-only
        // ClipboardManager.setText.
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(tiebaInfo.description);
        showToastMessage("已成功复制文本");
    }

    @Override
    public void onDelete(View view) {
        // Delete only closes this screen.
        finish();
    }

    @Override
    public void onLike(View view) {
    }

    @Override
    public void onComment(View view) {
        // Same toggle as the emote button: focuses editText, then switches between the emote panel
        // and the keyboard.
        editText.requestFocus();
        if (emoteInput.isShown()) {
            showKeyboard();
        } else {
            hideKeyboard();
            emoteInput.setVisibility(View.VISIBLE);
        }
    }
}
