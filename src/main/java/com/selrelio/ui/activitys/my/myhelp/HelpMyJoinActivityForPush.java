/*
 * Shows one help application and lets the user act on it. The application either arrives as a list
 * record together with its help, or is rebuilt from a push notification. onCreate fills
 * applyPeople and help from the intent, refreshState sets the state label and button captions from
 * the help type and state, and loadPeople fetches the full record. The buttons send a received or
 * not-received status, delete the record, open chat or open the help profile, and every request
 * stores a fresh seq. Leaving through the header or the back key returns applyPeople with its
 * helpType as the result code.
 */
package com.selrelio.ui.activitys.my.myhelp;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.selrelio.base.BaseActivity;
import com.selrelio.config.AppConfig;
import com.selrelio.dialog.BaseDialog;
import com.selrelio.entity.ApplyPeople;
import com.selrelio.entity.Help;
import com.selrelio.entity.PushLoveInfo;
import com.selrelio.entity.User;
import com.selrelio.solmevex.R;
import com.selrelio.seq.SeqGenerator;
import com.selrelio.ui.activitys.chat.ChatActivity;
import com.selrelio.ui.maintabs.UserProfileActivity;
import com.selrelio.ui.maintabs.help.HelpProfileActivity;
import com.selrelio.ui.view.HandyTextView;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.Utils;

import org.apache.http.entity.ByteArrayEntity;

public class HelpMyJoinActivityForPush extends BaseActivity implements View.OnClickListener{
    /**
     * The help this application belongs to. It is built from the push, or later from applyPeople
     * just before the help profile opens.
     */
    protected Help help = null;
    /**
     * Status code of the last action sent by sendApplyAction, either 4 or 5.
     */
    private int actionType;
    private PushLoveInfo pushInfo;
    /**
     * A value of 1 selects the seek-help endpoints in loadPeople and delete; any other value
     * selects the support endpoints. It stays -1 until the intent supplies a type.
     */
    int helpType = -1;
    /**
     * Every request built here replaces this value, so it always holds the seq of the latest
     * request.
     */
    String seq = null;
    ApplyPeople applyPeople;
    /**
     * Body of the latest action or delete request; it is kept after the request is sent.
     */
    JoinSupportPayload request;
    private HandyTextView stateText;
    private HandyTextView tipsText;
    private HandyTextView contentText;
    private HandyTextView titleText;
    private Button firstButton;
    private Button secondButton;
    private Button thirdButton;
    private View helpLayout;
    BaseDialog waitDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_my_join);
        Bundle bundle = extras();
        if (bundle != null){
            applyPeople = (ApplyPeople) bundle.getSerializable("com.selrelio.solmevex.EXTRA_INFO2");
            if (applyPeople != null){
                help = (Help) bundle.getSerializable("com.selrelio.solmevex.EXTRA_INFO1");
                // The record's helpType picks the header: 2 gives the seek-help title, and any
                // other value gives the help title.
                helpType = applyPeople.helpType;
                if (helpType == 2){
                    setHeaderTitle("求助信息");
                }else{
                    setHeaderTitle("帮助信息");
                }
            } else {
                pushInfo = (PushLoveInfo) bundle.getSerializable("com.selrelio.solmevex.EXTRA_INFO1");
                if (pushInfo != null){
                    helpType = pushInfo.getInfo_type();
                    if (applyPeople == null){
                        applyPeople = new ApplyPeople();
                    }
                    // The push must carry a numeric apply id and at least one destination user id;
                    // otherwise parseLong or get(0) throws out of onCreate.
                    applyPeople.id = Long.parseLong(pushInfo.getApply_id());
                    applyPeople.nick = pushInfo.getInfo_nick();
                    applyPeople.userId = Long.parseLong((String) pushInfo.getDst_user_id().get(0));
                    applyPeople.headImages = new String[]{pushInfo.getInfo_head()};
                    applyPeople.helpType = pushInfo.getInfo_type();
                    // Only the id, nick, user, head image, type and time come from the push. The
                    // title, message and states keep their default values here.
                    applyPeople.createTime = pushInfo.getPushtime();
                    if (help == null){
                        help = new Help();
                    }
                    help.helpType = pushInfo.getInfo_type();
                    help.title = pushInfo.getTitle();
                    if (helpType == 2){
                        setHeaderTitle("求助信息");
                    }else{
                        setHeaderTitle("帮助信息");
                    }
                }
            }
        }
        setHeaderTitle("我的留言");
        stateText = (HandyTextView) findViewById(R.id.feed_item_state);
        titleText = (HandyTextView) findViewById(R.id.id_tv_info_title);
        tipsText = (HandyTextView) findViewById(R.id.feed_item_layout_tips);
        contentText = (HandyTextView) findViewById(R.id.id_htv_apply_content);
        firstButton = (Button) findViewById(R.id.id_apply_btn1);
        secondButton = (Button) findViewById(R.id.id_apply_btn2);
        thirdButton = (Button) findViewById(R.id.id_apply_btn3);
        helpLayout = findViewById(R.id.id_tv_help_layout);
        // refreshState needs the views found above. loadPeople reads applyPeople.id, so the intent
        // must have supplied either a record or a push.
        refreshState();
        loadPeople();
    }

    /**
     * The record (EXTRA_INFO2) with its help (EXTRA_INFO1), or the push (EXTRA_INFO1).
     */
    Bundle extras(){
        return getIntent().getExtras();
    }

    /**
     * Sends a status change for this application as a JSON PUT. Code 4 goes to get_help and code 5
     * to not_help; any other code leaves the path as the bare host.
     */
    private void sendApplyAction( int statusActionType ){
        HttpUtils httpRequester = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        request = new JoinSupportPayload(this, (byte) 0);
        request.applyId = applyPeople.id;
        // The body takes its user id from the base activity's user field, while the query below
        // takes the session user from JHDDataManager.
        request.userId = user.userID;
        request.status = statusActionType;
        actionType  = statusActionType;
        byte[] b = request.toJson().toString().getBytes();
        if (b != null){
            requestParams.setBodyEntity(new ByteArrayEntity(b));
        }
        String url = "http://" + AppConfig.serverHost;
		User loginUser = JHDDataManager.getInstance().getUser();
        if (actionType == 4){
            url += "/v1/support/apply/get_help";
        }else if (actionType == 5){
            url += "/v1/support/apply/not_help";
        }
		// The query starts with seq, so it opens with '?' and the later pairs join with '&'. For
		// seq s1, token t and id 7 it reads ?seq=s1&access_token=t&user_id=7.
		StringBuffer params = new StringBuffer();
		this.seq = SeqGenerator.generateSeq();
        if (this.seq != null) {
        	params.append("?seq=" + this.seq);
        }
        if (loginUser != null && loginUser.access_token != null) {
        	params.append("&access_token=");
        	params.append(loginUser.access_token);
        }
        // A userID of -1 is left out of the query.
        if (loginUser != null && loginUser.userID != -1L) {
        	params.append("&user_id=");
        	params.append("" + loginUser.userID);
        }
        url += params.toString();
        httpRequester.send(HttpMethod.PUT, url, requestParams, new PushJoinSubmitCallback(this));
    }

    /**
     * Sets the state label and button captions from the record. Both action buttons are made
     * visible first, and each branch then hides what it does not need. helpType 1 reads
     * seekhelpState; every other type reads supportState.
     */
    final void refreshState(){
        firstButton.setVisibility(View.VISIBLE);
        secondButton.setVisibility(View.VISIBLE);
        if (applyPeople != null){
            titleText.setText(applyPeople.title);
            contentText.setText(applyPeople.assistMessage);
            if (applyPeople.helpType == 1){
                firstButton.setVisibility(View.GONE);
                // For helpType 1 the first button is always hidden. States 1 and 3 label the
                // second button as delete, and state 2 hides it.
                if ( applyPeople.seekhelpState == 1){
                    stateText.setText("等待对方确认");
                    secondButton.setText("删除");
                }else if ( applyPeople.seekhelpState == 2){
                    stateText.setText("对方已确认");
                    secondButton.setVisibility(View.GONE);
                }else if ( applyPeople.seekhelpState == 3){
                    stateText.setText("对方未收到");
                    secondButton.setText("删除");
                }
            }else {
                if ( applyPeople.supportState == 1){
                    firstButton.setVisibility(View.GONE);
                    stateText.setText("等待对方帮助");
                    secondButton.setText("删除");
                } else if (applyPeople.supportState == 3){
                    stateText.setText("对方已拒绝");
                    firstButton.setVisibility(View.GONE);
                    secondButton.setText("删除");
                } else if (applyPeople.supportState == 2){
                    stateText.setVisibility(View.GONE);
                    firstButton.setText("收到帮助");
                    secondButton.setText("未收到");
                } else if (applyPeople.supportState == 4){
                    stateText.setText("对方已给予帮助");
                    firstButton.setVisibility(View.GONE);
                    secondButton.setVisibility(View.GONE);
                } else if (applyPeople.supportState == 5){
                    stateText.setText("未收到帮助");
                    firstButton.setVisibility(View.GONE);
                    secondButton.setVisibility(View.GONE);
                }
            }
        }
        // The listeners are attached and a new waitDialog is created on every call.
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        thirdButton.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        waitDialog = new BaseDialog(context);
    }
    /**
     * Copies the applicant into a User and stores it with Utils.userTocontact, then opens chat
     * with type 1.
     */
    public void onChat( View view ){
        if(applyPeople!=null){
            User user = new User();
            user.userID = applyPeople.userId;
            user.age = applyPeople.age;
            user.gender = applyPeople.gender;
            user.nick = applyPeople.nick;
            user.industry_type = applyPeople.userIndustry;
            user.gender = applyPeople.gender;
            if (applyPeople.headImages != null && applyPeople.headImages.length > 0) {
                user.imageUrl = new String[]{applyPeople.headImages[0]};
            }
            Utils.userTocontact(user);
        }
        // This line reads applyPeople outside the null check, so it needs applyPeople to be set.
        ChatActivity.start(context, String.valueOf(applyPeople.userId), 1);
    }
    @Override
    public void onClick(View view){
        switch (view.getId()){
            case R.id.id_apply_btn1:
                sendApplyAction(4);
                break;
            case R.id.id_apply_btn2:
                // Only helpType 2 with supportState 2 makes the second button mean not received;
                // in every other state it deletes the record.
                if (applyPeople.helpType == 2 && applyPeople.supportState == 2 ){
                    sendApplyAction(5);
                    return;
                }
                HttpUtils httpRequester = new HttpUtils();
                RequestParams requestParams = new RequestParams();
                // The delete body carries applyId and userId but no status.
                request = new JoinSupportPayload(this, (byte) 0);
                request.applyId = applyPeople.id;
                request.userId = this.user.userID;
                byte[] b = request.toJson().toString().getBytes();
                if (b != null){
                    requestParams.setBodyEntity(new ByteArrayEntity(b));
                }
                String url = "http://" + AppConfig.serverHost;
                JHDDataManager dataManager = JHDDataManager.getInstance();
                User user = dataManager.getUser();
                // The endpoint follows the activity's helpType field, not applyPeople.helpType.
                if (helpType == 1){
                    url += "/v1/seek_help/delete_assist";
                }else {
                    url += "/v1/support/apply/delete_info";
                }
                StringBuffer params = new StringBuffer();
                this.seq = SeqGenerator.generateSeq();
                if (this.seq != null) {
                    params.append("?seq=" + this.seq);
                }
                if (user != null && user.access_token != null) {
                    params.append("&access_token=");
                    params.append(user.access_token);
                }
                if (user != null && user.userID != -1L) {
                    params.append("&user_id=");
                    params.append("" + user.userID);
                }
                url += params.toString();
                // Delete is sent as a POST, unlike the PUT used by sendApplyAction.
                httpRequester.send(HttpMethod.POST, url, requestParams, new PushJoinDeleteCallback(this));
                break;
            case R.id.id_apply_btn3:
                onChat(view);
                break;
            case R.id.id_tv_help_layout:
                // Copies the applicant's user data into help and uses fromId as its id before
                // opening HelpProfileActivity. Without applyPeople, help may still be null when it
                // is passed on.
                if( applyPeople != null ){
                    if (help == null){
                        help = new Help();
                    }
                    help.userId = applyPeople.userId;
                    help.age = applyPeople.age;
                    help.gender = applyPeople.gender;
                    help.nick = applyPeople.nick;
                    help.userIndustry = applyPeople.userIndustry;
                    help.gender = applyPeople.gender;
                    help.id = applyPeople.fromId;
                    help.helpType = applyPeople.helpType;
                    if (applyPeople.headImages != null && applyPeople.headImages.length > 0) {
                        help.headImages = new String[]{applyPeople.headImages[0]};
                    }
                }
                Intent helpIntent = new Intent(context, HelpProfileActivity.class);
                helpIntent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", help);
                context.startActivity(helpIntent);
                break;
            // Opens the applicant's profile; when applyPeople is null, an empty User is passed.
            case R.id.feed_item_iv_avatar_cover:
                User profileUser = new User();
                if( applyPeople != null ){
                    profileUser.userID = applyPeople.userId;
                    profileUser.age = applyPeople.age;
                    profileUser.gender = applyPeople.gender;
                    profileUser.nick = applyPeople.nick;
                    profileUser.industry_type = applyPeople.userIndustry;
                    profileUser.gender = applyPeople.gender;
                }
                Intent intent = new Intent(context, UserProfileActivity.class);
                intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", profileUser);
                context.startActivity(intent);
            default:
                break;
        }
    }
    /**
     * Fetches the full record with a GET. helpType 1 asks for the assist by assist_id; any other
     * type asks for the support application by support_apply_id.
     */
    void loadPeople(){
        HttpUtils httpRequester = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        String url = "http://" + AppConfig.serverHost;
        if (helpType == 1){
            url += "/v1/seek_help/get_assist_info";
            url += "?assist_id=" + applyPeople.id;
        } else {
            url += "/v1/support/apply/get_info";
            url += "?support_apply_id=" + applyPeople.id;
        }
		StringBuffer params = new StringBuffer();
		this.seq = SeqGenerator.generateSeq();
        // The id has already opened the query, so seq joins with '&'. For id 12 and seq s1 the URL
        // ends get_assist_info?assist_id=12&seq=s1.
        if (this.seq != null) {
        	params.append("&seq=" + this.seq);
        }
        // Unlike the actions, this request reads the base activity's user for the token and id.
        if (user != null && user.access_token != null) {
        	params.append("&access_token=");
        	params.append(user.access_token);
        }
        if (user != null && user.userID != -1L) {
        	params.append("&user_id=");
        	params.append("" + user.userID);
        }
        url += params.toString();
        httpRequester.send(HttpMethod.GET, url, new PushJoinLoadCallback(this));
    }


    /**
     * Returns applyPeople to the caller with its helpType as the result code. MyJoinActivity sends
     * code 1 to the seek list and code 2 to the support list.
     */
    @Override
    public void onClickLeft(View headerLeftBtn) {
        Intent intent = new Intent();
        intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", this.applyPeople);
        this.setResult(applyPeople.helpType, intent);
        this.finish();
    }

    /**
     * The back key is routed through onClickLeft so the result is set before the screen finishes;
     * the method then returns false. Other keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickLeft(null);
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
