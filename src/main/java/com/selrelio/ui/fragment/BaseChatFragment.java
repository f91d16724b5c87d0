/*
 * Runs a chat screen: loader 1 feeds messages from a MessageLoader into a ChatMessageAdapter, and
 * loader 2 and a SignatureLoadTask start alongside it in onActivityCreated. The input bar switches
 * between keyboard and press-to-speak modes and opens a "more" area that shows either the emoticon
 * pager or the function menu grid. Text, pictures, camera shots and location results all go
 * through sendMessageWithExtra, which runs a MessageSendTask in the background. loadMode is set
 * while scrolling and read when a load finishes, to choose where the list lands. When the view is
 * destroyed, the unsent draft is saved through a SaveHistoryTask.
 */
package com.selrelio.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selrelio.adapter.ChatMessageAdapter;
import com.selrelio.adapter.ExpressionAdapter;
import com.selrelio.adapter.ViewPagerAdapter2;
import com.selrelio.base.BaseFragment;
import com.selrelio.entity.ChatFunctionMenuItem;
import com.selrelio.entity.HistoryMessage;
import com.selrelio.entity.UiMessage;
import com.selrelio.solmevex.R;
import com.selrelio.ui.activitys.chat.loader.MessageLoader;
import com.selrelio.ui.activitys.chat.message.VoicePlayClickListener;
import com.selrelio.ui.activitys.chat.message2.ChatFunctionMenuFactory;
import com.selrelio.ui.activitys.chat.message2.MessagePager;
import com.selrelio.ui.activitys.chat.message2.MessageSendTask;
import com.selrelio.ui.activitys.chat.message2.MessageSender;
import com.selrelio.ui.activitys.help.HelpActivity;
import com.selrelio.ui.activitys.maplocation.LocationSendActivity;
import com.selrelio.ui.view.ChatFunctionMenuGridView;
import com.selrelio.ui.view.ChatMenuListener;
import com.selrelio.ui.view.EmoticonsEditText;
import com.selrelio.ui.view.ImagePickPopup;
import com.selrelio.ui.view.JHDRefreshListView;
import com.selrelio.ui.view.PhotoActionListener;
import com.selrelio.utils.FileUtil;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.PictureUtil;
import com.selrelio.utils.SmileUtils;
import com.selrelio.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public abstract class BaseChatFragment extends BaseFragment implements
        LoaderCallbacks<List<UiMessage>>, View.OnClickListener, AbsListView.OnScrollListener,
        PhotoActionListener, ChatMenuListener {

    public static String TAG;
    protected View rootView;
    ImageView face_normal_view, face_checked_view;
    private ViewPager facePager;
    Button more_btn;
    protected ChatFunctionMenuGridView functionMenuGrid;
    EmoticonsEditText mEditTextContent;
    JHDRefreshListView mListView;
    ChatMessageAdapter messageAdapter;
    View buttonSetModeKeyboard;
    private RelativeLayout edittext_layout;
    private View buttonSetModeVoice;
    protected RelativeLayout rootLayout;
    View buttonSend;
    private View buttonPressToSpeak;
    protected TextView nameTextView;
    View recordingContainer;
    TextView recordingHint;
    ImageView micImage;
    LinearLayout face_container;
    View more;
    PowerManager.WakeLock wakeLock;
    /**
     * Where the list goes after a load: 1 jumps to the newest message, 2 keeps the view steady
     * after older messages are added on top, 3 jumps to the top once and then falls back to 0, and
     * 0 leaves the selection alone.
     */
    private int loadMode = 1;
    protected String name;
    /**
     * Chat type: it defaults to 1 and is replaced in onCreate. It is passed to MessageLoader,
     * MessageSendTask, MessageSender and HelpActivity, so all of them see the same conversation
     * kind.
     */
    protected int type = 1;
    private ImagePickPopup functionMenuPopup;
    /**
     * The camera writes its picture to this path, so the path must survive in the saved instance
     * state until request 1 comes back.
     */
    protected String captureFilePath;
    /**
     * Paging state shared with every MessageLoader built in onCreateLoader; onAddClick enlarges it
     * before reloading.
     */
    public MessagePager chatDataManager;
    /**
     * The first visible window height seen; checkWindowHeight compares every later height against
     * it.
     */
    int lastWindowHeight;
    Handler handler = new EmotionGroupTwoListener(this);
    ImageView userinfo;
    TextView speakTextView;
    /**
     * Host activity stored in onAttach; send tasks, the image popup, HelpActivity and toasts use
     * it.
     */
    Activity activity;

    /**
     * Plain send with an empty extra string.
     */
    private void sendMessage(String content, int type) {
        sendMessageWithExtra(content, type, "");
    }

    /**
     * Builds a single emoticon page that holds every name in SmileUtils.faceImgNames, with
     * "delete_expression" added as the last cell. The adapter is handed to the click listener so a
     * tapped position can be mapped back to its name.
     */
    private View createExpressionView() {
        View root = View.inflate(getActivity(), R.layout.expression_gridview,
                null);
        GridView mGridView = (GridView) root.findViewById(R.id.gridview);
        List<String> ids = new ArrayList<>();
        for (String faceName : SmileUtils.faceImgNames) {
            ids.add(faceName);
        }
        ids.add("delete_expression");
        ExpressionAdapter expressionAdapter = new ExpressionAdapter(
                getActivity(), ids);
        mGridView.setAdapter(expressionAdapter);
        mGridView.setOnItemClickListener(new ExpressionItemClickListener(this, expressionAdapter));
        return root;
    }

    // Posts a message when the visible window height changes, e.g. when the soft keyboard opens or closes
    static void checkWindowHeight(BaseChatFragment fragment) {
        Rect rect = new Rect();
        fragment.rootLayout.getWindowVisibleDisplayFrame(rect);
        // In this method lastWindowHeight is set only while it is zero. Example: a baseline of
        // 1800 and a keyboard-open height of 1100 posts message 1; a later height of 1800 matches
        // the baseline and posts nothing.
        int height = rect.height();
        if (fragment.lastWindowHeight == 0)
            fragment.lastWindowHeight = height;
        else if (fragment.lastWindowHeight != height)
            fragment.handler.sendEmptyMessage(1);
    }

    @Override
    public final void onLongPress() {

    }

    @Override
    public final boolean canLongPress() {
        return true;
    }

    /**
     * Pull to load more: the page grows first, then restartLoader makes onCreateLoader build a new
     * MessageLoader that reads the larger page.
     */
    @Override
    public final void onAddClick() {
        chatDataManager.increasePageSize();
        getLoaderManager().restartLoader(1, null, this);
    }

    /**
     * The ids match those built in getFunctionMenuItems. Items 3 and 8 both open
     * LocationSendActivity and are told apart by the "type" extra and by request codes 5 and 6.
     */
    @Override
    public final void handleFunctionMenuItem(int id) {
        switch (id) {
            case 9:
                HelpActivity.start(activity, type, name);
                break;
            case 3:
                Intent mapIntent = new Intent(getActivity(),
                        LocationSendActivity.class);
                mapIntent.putExtra("type", 3);
                startActivityForResult(mapIntent, 5);
                break;
            case 2:
                // 如果已经打开了先关掉
                Utils.hideKeyboard(getActivity());
                if (functionMenuPopup != null && functionMenuPopup.isShowing()) {
                    functionMenuPopup.dismiss();
                }
                // A new popup is built on every tap, with this fragment as its listener, so its
                // buttons come back to onClick as btn_picture and btn_take_picture.
                functionMenuPopup = new ImagePickPopup(activity, this);
                // 显示窗口
                functionMenuPopup.showAtLocation((View) rootView.findViewById(R.id.root_layout),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                return;
            case 8:
                Intent intent = new Intent(getActivity(),
                        LocationSendActivity.class);
                intent.putExtra("type", 8);
                // This result comes back in onActivityResult case 6, where the "extras" path is
                // sent as message type 2.
                startActivityForResult(intent, 6);
                break;
        }
    }

    /**
     * The sender id is the current user's userID and the recipient is name. this.type is the chat
     * type and the type parameter is the message kind. Each call makes its own cached thread pool
     * on Honeycomb and later, so a send does not wait behind the default serial AsyncTask
     * executor.
     */
    protected final void sendMessageWithExtra(String content, int type,
                                              String extra) {
        // Message type 7 leaves the typed text in the box; every other type clears it before the
        // task starts.
        if (7 != type)
            mEditTextContent.getText().clear();
        String me = String.valueOf(JHDDataManager.getInstance().getUser().userID);
        MessageSendTask task = new MessageSendTask(activity, me, name, content, this.type, type, extra);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(Executors.newCachedThreadPool(),
                    new Void[0]);
        else
            task.execute(new Void[0]);
    }

    /**
     * If either panel is open, both are closed and true is returned; only when both are already
     * hidden does the decision pass to BaseFragment.
     */
    @Override
    public final boolean isAllowed() {
        if (functionMenuGrid.getVisibility() == View.VISIBLE
                || face_container.getVisibility() == View.VISIBLE) {
            functionMenuGrid.setVisibility(View.GONE);
            face_container.setVisibility(View.GONE);
            return true;
        } else {
            return super.isAllowed();
        }
    }

    /**
     * The order added here, 9, 2, 8, 3, is the order the items appear in the grid.
     */
    @Override
    public final List<ChatFunctionMenuItem> getFunctionMenuItems() {
        List<ChatFunctionMenuItem> items = new ArrayList<ChatFunctionMenuItem>();
        items.add(ChatFunctionMenuFactory
                .createFunctionItem(9));
        items.add(ChatFunctionMenuFactory
                .createFunctionItem(2));
        items.add(ChatFunctionMenuFactory
                .createFunctionItem(8));
        items.add(ChatFunctionMenuFactory
                .createFunctionItem(3));
        return items;
    }

    /**
     * The history loader uses id 2 and its own ChatContactCallbacks, so its results never reach
     * this fragment's onLoadFinished. It must keep an id different from the message loader's 1.
     */
    protected void initHistoryLoader() {
        LoaderManager loadMgr = getLoaderManager();
        LoaderManager.LoaderCallbacks callback = new ChatContactCallbacks(
                this);
        loadMgr.initLoader(2, null, callback);
    }

    /**
     * Loader 1 is started with this fragment as its callbacks, so results arrive in
     * onLoadFinished. The signature task runs on its own pool before the history loader is set up.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LoaderManager loadMgr = getLoaderManager();
        LoaderManager.LoaderCallbacks<List<UiMessage>> callbacks = this;
        loadMgr.initLoader(1, null, callbacks);
        AsyncTask<Object, Object, Object> task = new SignatureLoadTask(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(Executors.newCachedThreadPool(),
                    new Void[0]);
        else
            task.execute(new Void[0]);
        initHistoryLoader();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are dropped here, before any request code is looked at.
        if (Activity.RESULT_OK != resultCode)
            return;

        // Request 7 closes the host activity; no case below matches 7.
        if (requestCode == 7) {
            getActivity().finish();
        }

        switch (requestCode) {
            // With EXTRA_OUTPUT set, the picture sits at the path chosen before launch, so
            // captureFilePath is sent as type 2 and the intent is not read.
            case 1:
                if (Activity.RESULT_OK == resultCode)
                    sendMessage(captureFilePath, 2);
                break;

            case 2:
                if (data == null || data.getData() == null)
                    return;

                // The returned Uri is turned into a file path. An empty path or a missing file
                // shows the "can't find pictures" toast and sends nothing.
                String selectedImageUri = PictureUtil.getImagePath(getActivity(), data.getData());
                if (!TextUtils.isEmpty(selectedImageUri) && MessageSendTask.isExistingFile(selectedImageUri)){
                    sendMessage(selectedImageUri, 2);
                } else {
                    Toast.makeText(activity, getResources().getString(R.string.cant_find_pictures), Toast.LENGTH_LONG).show();
                }
                break;

            case 6:
                // Requests 6, 5 and 8 all carry their result in the "extras" string. An empty
                // value sends nothing.
                String graffitiPath = data.getStringExtra("extras");
                if (TextUtils.isEmpty(graffitiPath))
                    return;
                sendMessage(graffitiPath, 2);
                break;

            case 5:
                String location = data.getStringExtra("extras");
                if (TextUtils.isEmpty(location))
                    return;
                // A location from request 5 goes out as message type 5, and the request 8 value
                // below goes out as type 6.
                sendMessage(location, 5);
                break;

            case 8:
                String extra_earth = data.getStringExtra("extras");
                if (TextUtils.isEmpty(extra_earth))
                    return;
                sendMessage(extra_earth, 6);
                break;

            default:
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Voice mode hides the keyboard, text box and send button and shows press-to-speak
            // with the function grid. Note that the "more" container that holds the grid is hidden
            // at the same time.
            case R.id.btn_set_mode_voice:
                Utils.hideKeyboard(getActivity());
                edittext_layout.setVisibility(View.GONE);
                more.setVisibility(View.GONE);
                v.setVisibility(View.GONE);
                buttonSetModeKeyboard.setVisibility(View.VISIBLE);
                buttonSend.setVisibility(View.GONE);
                more_btn.setVisibility(View.VISIBLE);
                buttonPressToSpeak.setVisibility(View.VISIBLE);
                face_normal_view.setVisibility(View.VISIBLE);
                face_checked_view.setVisibility(View.INVISIBLE);
                functionMenuGrid.setVisibility(View.VISIBLE);
                face_container.setVisibility(View.GONE);
                break;

            case R.id.btn_set_mode_keyboard:
                edittext_layout.setVisibility(View.VISIBLE);
                more.setVisibility(View.GONE);
                v.setVisibility(View.GONE);
                buttonSetModeVoice.setVisibility(View.VISIBLE);
                mEditTextContent.requestFocus();
                buttonPressToSpeak.setVisibility(View.GONE);
                // Keyboard mode offers Send only when a draft is present. For example, a leftover
                // "hi" shows Send, and an empty box shows the more button.
                if (TextUtils.isEmpty(mEditTextContent.getText())) {
                    more_btn.setVisibility(View.VISIBLE);
                    buttonSend.setVisibility(View.GONE);
                } else {
                    more_btn.setVisibility(View.GONE);
                    buttonSend.setVisibility(View.VISIBLE);
                }

                break;

            case R.id.btn_send:
                sendMessage(mEditTextContent.getText().toString(),
                        1);
                break;
            // Tapping the text box closes the more area and resets the emoticon toggle, so the
            // keyboard does not open on top of the panel.
            case R.id.et_sendmessage:
                if (more.getVisibility() == View.VISIBLE) {
                    more.setVisibility(View.GONE);
                    face_normal_view.setVisibility(View.VISIBLE);
                    face_checked_view.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.ly_left:
                Utils.hideKeyboard(getActivity());
                getActivity().finish();
                break;
            // Opens the more area with the emoticon page in place of the function grid, and hides
            // the keyboard so the two do not overlap.
            case R.id.iv_emoticons_normal:
                more.setVisibility(View.VISIBLE);
                face_normal_view.setVisibility(View.INVISIBLE);
                face_checked_view.setVisibility(View.VISIBLE);
                functionMenuGrid.setVisibility(View.GONE);
                face_container.setVisibility(View.VISIBLE);
                Utils.hideKeyboard(getActivity());

                break;
            case R.id.iv_emoticons_checked:
                face_normal_view.setVisibility(View.VISIBLE);
                face_checked_view.setVisibility(View.INVISIBLE);
                functionMenuGrid.setVisibility(View.VISIBLE);
                face_container.setVisibility(View.GONE);
                more.setVisibility(View.GONE);

                break;
            // Three-way toggle: a closed area opens with the function grid, an open area showing
            // emoticons switches to the grid, and an open area showing the grid closes.
            case R.id.btn_more:
                Utils.hideKeyboard(getActivity());
                if (more.getVisibility() == View.GONE) {
                    Utils.hideKeyboard(getActivity());
                    more.setVisibility(View.VISIBLE);
                    functionMenuGrid.setVisibility(View.VISIBLE);
                    face_container.setVisibility(View.GONE);
                } else {
                    if (face_container.getVisibility() == View.VISIBLE) {
                        face_container.setVisibility(View.GONE);
                        functionMenuGrid.setVisibility(View.VISIBLE);
                        face_normal_view.setVisibility(View.VISIBLE);
                        face_checked_view.setVisibility(View.INVISIBLE);
                    } else {
                        more.setVisibility(View.GONE);
                    }

                }
                // Posts message 1 to the handler after 100 ms, the same message checkWindowHeight
                // sends when the height changes.
                handler.sendEmptyMessageDelayed(1, 100);
                break;

            case R.id.btn_picture:
                if (functionMenuPopup != null) {
                    functionMenuPopup.dismiss();
                    functionMenuPopup = null;
                }
                Intent intent = null;
                // Below KitKat a GET_CONTENT image chooser is used, and from KitKat on an
                // ACTION_PICK on external images. Both come back as request 2 and are resolved to
                // a path there.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                } else {
                    intent = new Intent(
                            Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
                startActivityForResult(intent, 2);
                break;

            case R.id.btn_take_picture:
                if (functionMenuPopup != null) {
                    functionMenuPopup.dismiss();
                    functionMenuPopup = null;
                }
                // The capture path is built from the user's id and the current millis, and is
                // stored in captureFilePath before the camera starts so that request 1 can find
                // the file. Without an SD card, only a toast is shown.
                if (Utils.isExitsSdcard()) {
                    File imageDir = new File(FileUtil.getUserImageCacheDir(String
                            .valueOf(JHDDataManager.getInstance().getUser().userID)));
                    imageDir.mkdirs();
                    captureFilePath = FileUtil.getUserCaptureCacheFilePath(
                            String.valueOf(JHDDataManager.getInstance().getUser().userID),
                            String.valueOf(System.currentTimeMillis()));
                    File output = new File(captureFilePath);
                    try {
                        FileUtil.checkDirectory(output.getParentFile());
                    } catch (Exception ex) {
                    }
                    Uri uri = Uri.fromFile(output);
                    Intent cmd = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                            .putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(cmd, 1);
                } else {
                    String hint = getResources().getString(
                            R.string.sd_card_does_not_exist);
                    Toast.makeText(getActivity(), hint, Toast.LENGTH_SHORT)
                            .show();
                }
                break;
        }
    }

    /**
     * On first creation the chat partner and type come from the arguments, which must be present.
     * After recreation they come from the bundle written in onSaveInstanceState, together with the
     * pending camera path.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            name = getArguments().getString("arg_user");
            type = getArguments().getInt("arg_type");
        } else {
            name = savedInstanceState.getString("arg_user");
            type = savedInstanceState.getInt("arg_type");
            captureFilePath = savedInstanceState.getString("capture_file_path");
        }
        // A fresh pager is created per fragment instance and marked with setExhausted before any
        // loader reads it.
        chatDataManager = new MessagePager();
        chatDataManager.setExhausted();

    }

    @Override
    public Loader<List<UiMessage>> onCreateLoader(int instance, Bundle args) {
        // Each load, including every restartLoader from onAddClick, gets a new MessageLoader over
        // the same chatDataManager, name and type.
        return new MessageLoader(getActivity(), chatDataManager, name, type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_chat, container, false);
        this.userinfo = (ImageView) rootView.findViewById(R.id.userinfo);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.root_layout);
        recordingContainer = rootView.findViewById(R.id.recording_container);
        micImage = (ImageView) rootView.findViewById(R.id.mic_image);
        recordingHint = (TextView) rootView.findViewById(R.id.recording_hint);
        mListView = (JHDRefreshListView) rootView.findViewById(R.id.list);
        mEditTextContent = (EmoticonsEditText) rootView.findViewById(R.id.et_sendmessage);
        buttonSetModeKeyboard = rootView.findViewById(R.id.btn_set_mode_keyboard);
        edittext_layout = (RelativeLayout) rootView.findViewById(R.id.edittext_layout);
        buttonSetModeVoice = rootView.findViewById(R.id.btn_set_mode_voice);
        buttonSend = rootView.findViewById(R.id.btn_send);
        buttonPressToSpeak = rootView.findViewById(R.id.btn_press_to_speak);
        facePager = (ViewPager) rootView.findViewById(R.id.vPager);
        face_container = (LinearLayout) rootView
                .findViewById(R.id.ll_face_container);
        face_normal_view = (ImageView) rootView.findViewById(R.id.iv_emoticons_normal);
        face_checked_view = (ImageView) rootView.findViewById(R.id.iv_emoticons_checked);
        functionMenuGrid = (ChatFunctionMenuGridView) rootView
                .findViewById(R.id.chat_function_grid);

        functionMenuGrid.setMenuListener(this);
        mListView.setLoadListener(this);
        functionMenuGrid.rebuildAdapter();
        more_btn = (Button) rootView.findViewById(R.id.btn_more);
        face_normal_view.setVisibility(View.VISIBLE);
        face_checked_view.setVisibility(View.INVISIBLE);
        more = rootView.findViewById(R.id.more);
        speakTextView = (TextView) rootView.findViewById(R.id.tv_speak);

        nameTextView = (TextView) rootView.findViewById(R.id.name);
        // 表情list

        List<View> views = new ArrayList<View>();
        // The pager holds a single page, the one built by createExpressionView.
        views.add(createExpressionView());
        facePager.setAdapter(new ViewPagerAdapter2(views));
        buttonPressToSpeak.setOnTouchListener(new VoiceTouchListener(this));
        mEditTextContent.setOnClickListener(new SearchModeClickListener(this));
        mEditTextContent.addTextChangedListener(new SearchInputWatcher(this));
        ViewTreeObserver layoutObserver = rootLayout.getViewTreeObserver();
        layoutObserver.addOnGlobalLayoutListener(new GlobalLayoutRefresher(this));
        mListView.setOnScrollListener(this);

        PowerManager pm = (PowerManager) getActivity().getSystemService(
                Context.POWER_SERVICE);
        // Released in onPause whenever it is held.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "");
        face_normal_view.setOnClickListener(this);
        face_checked_view.setOnClickListener(this);
        buttonSend.setOnClickListener(this);
        buttonSetModeVoice.setOnClickListener(this);
        buttonSetModeKeyboard.setOnClickListener(this);
        more_btn.setOnClickListener(this);
        mEditTextContent.setOnClickListener(this);
        rootView.findViewById(R.id.ly_left).setOnClickListener(this);
        LinearLayout ll_row = (LinearLayout) rootView.findViewById(R.id.ly_left);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) nameTextView.getLayoutParams();
        ll_row.getViewTreeObserver().addOnGlobalLayoutListener(new MarginLayoutListener(this, ll_row, lp));

        messageAdapter = new ChatMessageAdapter(getActivity());
        mListView.setAdapter(messageAdapter);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The draft is read before the listeners and adapter are cleared, and is saved in the
        // background together with the partner name and chat type.
        String contString = mEditTextContent.getText().toString();
        HistoryMessage histroy = new HistoryMessage();
        histroy.setName(name);
        histroy.setType(type);

        AsyncTask<Object, Object, Object> task = new SaveHistoryTask(this, contString, histroy);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(Executors.newCachedThreadPool(),
                    new Void[0]);
        else
            task.execute(new Void[0]);

        // Listeners and the adapter are detached so the destroyed list and menu no longer point
        // back at this fragment; messageAdapter stays null until onCreateView runs again.
        functionMenuGrid.setMenuListener(null);
        mListView.setOnScrollListener(null);
        mListView.setOnTouchListener(null);
        mListView.setAdapter(null);
        messageAdapter = null;
    }

    @Override
    public void onLoadFinished(Loader<List<UiMessage>> loader,
                               List<UiMessage> messages) {
        // A load that finishes after the fragment has left its activity is ignored.
        if (getActivity() == null)
            return;
        mListView.onRefreshComplete();
        // The old count is needed for mode 2. Example: 20 rows shown, the reload returns 40, so
        // row 40 - 20 = 20 (the former first message) is placed 20 px from the top.
        int oldSize = messageAdapter.getCount();
        messageAdapter.setMessages(messages);
        if (loadMode == 1)
            mListView.setSelection(messageAdapter.getCount());
        else if (loadMode == 2)
            mListView.setSelectionFromTop(messageAdapter.getCount() - oldSize,
                    20);
        else if (loadMode == 3) {
            loadMode = 0;
            mListView.setSelection(0);
        }

        // Every loaded list is handed to MessageSender with the partner name and chat type.
        MessageSender.getInstance().processMessageList(name, messages, type);
        // The group flag of the first message decides whether the userinfo icon is hidden; an
        // empty list leaves it as it is.
        if ((!messages.isEmpty())
                && messages.get(0).isIn_the_group())
            userinfo.setVisibility(View.GONE);
    }

    @Override
    public void onLoaderReset(Loader<List<UiMessage>> loader) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing only when held avoids releasing a lock that was never acquired.
        if (this.wakeLock.isHeld())
            this.wakeLock.release();
        // Voice playback is tracked in static fields, so the clip playing anywhere is stopped when
        // this screen pauses.
        if ((VoicePlayClickListener.playing)
                && (VoicePlayClickListener.current != null))
            VoicePlayClickListener.current.stopPlaying();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys must match the ones read in onCreate.
        outState.putString("arg_user", name);
        outState.putInt("arg_type", type);
        outState.putString("capture_file_path", captureFilePath);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Mode 3 is left untouched until onLoadFinished clears it. Example: first=10, visible=10,
        // total=21 gives 20 >= 20, so mode 1. A list that fits on screen also gets 1, because the
        // bottom test runs before the top test.
        if (loadMode != 3)
            if (firstVisibleItem + visibleItemCount >= totalItemCount - 1)
                loadMode = 1;
            else if (firstVisibleItem == 0)
                loadMode = 2;
            else
                loadMode = 0;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Touch scrolling or a fling hides the keyboard and closes every input panel; the idle
        // state changes nothing.
        switch (scrollState) {
            case SCROLL_STATE_TOUCH_SCROLL:
            case SCROLL_STATE_FLING:
                Utils.hideKeyboard(activity);
                more.setVisibility(View.GONE);
                face_normal_view.setVisibility(View.VISIBLE);
                face_checked_view.setVisibility(View.INVISIBLE);
                face_container.setVisibility(View.GONE);
                functionMenuGrid.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
