/*
 * Holds app-wide session state in a lazily created singleton: the application Context, the
 * signed-in User, the location and third-party login objects. It also drives login and logout
 * around that state. autoLogin reloads the saved user on a background thread and logs in again
 * with the stored credentials. loginSuccess records the user id, saves the user, sets the push
 * alias, syncs contacts and groups, and starts the socket service; getUserInfo then refreshes the
 * full profile from the server and saves it. exitLogin clears the user, releases the contact
 * database and stops the socket service. Most of these flows read the Context given to setContext.
 */
package com.selrelio.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.tauth.Tencent;
import com.selrelio.cache.ContactDatabaseHelper;
import com.selrelio.cache.UserDao;
import com.selrelio.entity.LocationInfo;
import com.selrelio.entity.Login;
import com.selrelio.entity.Result;
import com.selrelio.entity.User;
import com.selrelio.network.request.LoginRequest;
import com.selrelio.network.request.UserRelationRequest;
import com.selrelio.pref.SessionPrefs;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.LoginType;
import com.selrelio.seq.RequestCallback;
import com.selrelio.service.net.SocketManager;
import com.selrelio.task.TaskExecutor;
import com.selrelio.ui.activitys.chat.message2.MessageSender;
import com.selrelio.ui.activitys.circle.ContactApi;
import com.selrelio.ui.maintabs.MainTabActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JHDDataManager {
    /**
     * getInstance creates this under a lock on MessageSender.class.
     */
    private static JHDDataManager sInstance;
    /**
     * Application-level Context set through setContext. It is used for the push alias,
     * preferences, the contact database and the socket service.
     */
    Context context;
    private String relogin;
    private LocationInfo mLocation;
    private Tencent mTencent = null;
    private BaseResp mResp;
    private Context currentActivityContext;
    /**
     * Current signed-in user. It is written by callers, by background threads and by network
     * callbacks, and it is null after exitLogin.
     */
    User user;

    public static JHDDataManager getInstance() {
        if (sInstance == null) {
            synchronized (MessageSender.class) {
                if (sInstance == null) {
                    sInstance = new JHDDataManager();
                }
            }
        }
        return sInstance;
    }

    public void autoLogin() {
        // Loads the saved user off the main thread. The push alias is set only when both the
        // Context and a user are present. login does nothing when no user is stored.
        new Thread(new Runnable() {

            @Override
            public void run() {
                UserDao userDao = new UserDao();
                user = userDao.getUser();
                if (null != context && null != user) {
                    JPushInterface.setAlias(context, String.valueOf(user.userID), null);
                }
                login(user);
            }
        }).start();

        // Runs the message-table migration on the shared executor, alongside the login thread.
        TaskExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                ContactDatabaseHelper dbHelper = ContactDatabaseHelper.getInstance(JHDDataManager.getInstance().getContext());
                dbHelper.migrateMessageTables();
            }
        });
    }

    /**
     * Runs loginSuccess, opens MainTabActivity, then requests the full profile. Because of that
     * last step, actu must not be null.
     */
    public void defalutLoginSuccessGetUserInfoForMain(Context tx, User actu) {
        loginSuccessForMain(tx, actu);
        getUserInfo(actu);
    }

    public void exitLogin(boolean isclear) {
        user = null;
        if (isclear) {
            // -1 marks that no user id is stored. The id is cleared only when isclear is true, so
            // a plain exit keeps it for the next autoLogin.
            SpfUtil.setValue(JHDDataManager.getInstance().getContext(), "login_user_id", -1l);
        }
        JPushInterface.clearAllNotifications(context);
        // Releases the contact database helper. loginSuccess releases it again and reopens it
        // through getInstance in its migration task.
        ContactDatabaseHelper.releaseInstance();

        new Thread(new Runnable() {

            @Override
            public void run() {
                // The disconnect and service stop run on a separate thread, so exitLogin returns
                // without waiting for them.
                SocketManager socketManger = SocketManager.getInstance();
                socketManger.disconnect();
                socketManger.stopService(getContext());
            }
        }).start();
    }

    public Context getContext() {
        return context;
    }
    
    public Context getCurrentActivityContext() {
        return currentActivityContext;
    }

    public LocationInfo getLocation() {
        return mLocation;
    }

    public String getRelogin() {
        return relogin;
    }

    public Tencent getTencent() {
        return mTencent;
    }

    public User getUser() {
        return user;
    }

    /**
     * Asks for the user's own profile, passing the user's id both as the requester and as the
     * single id to look up, together with the user's token. On a 200 response with a body, the
     * parsed profile replaces the current user. The token, password and login type are copied from
     * the argument so the saved record keeps them, and the save runs on a new thread. A failed
     * request or a JSON error leaves the current user as it was.
     */
    public void getUserInfo(final User user) {
        // 获取用户详细信息
        UserRelationRequest userRequest = new UserRelationRequest(new RequestCallback() {

            @Override
            public void requestStart() {

            }

            @Override
            public void requestResultSuccess(ResponseInfo<String> response) {
                if (response != null && response.statusCode == 200 && !TextUtils.isEmpty(response.result)) {
                    Result result = new Result();
                    try {
                        JSONObject json = new JSONObject(response.result);
                        result.parseJson(json);
                        JHDDataManager.this.user = (User) new User().parseJson(json);
                        JHDDataManager.this.user.access_token = user.access_token;
                        JHDDataManager.this.user.password = user.password;
                        JHDDataManager.this.user.login_type = user.login_type;
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                UserDao userDao = new UserDao();
                                userDao.saveUser(JHDDataManager.this.user);
                            }
                        }).start();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void requestResultFailure(HttpException error, String msg) {

            }

            @Override
            public void requestLoading(long current, long total, boolean isUploading) {

            }
        }, user.userID, new long[]{user.userID}, user.access_token);
        userRequest.execute(HttpMethod.get);

    }

    public BaseResp getWXBaseResp() {
        return mResp;
    }

    public void login(User luser) {
        if (null != luser) {
            Login login = new Login();
            // Telephone logins send the mobile number and the stored password. Every other login
            // type sends the openid with no password.
            login.setName(LoginType.telephone.getValue() == luser.login_type ? luser.mobilePhone : luser.openid);
            login.setPassword(LoginType.telephone.getValue() == luser.login_type ? luser.password : null);
            login.isMd5Secret = false;
            login.setTime(System.currentTimeMillis());
            login.setNameType(luser.login_type);

            LoginRequest loginRequest = new LoginRequest(new RequestCallback() {

                @Override
                public void requestStart() {

                }

                @Override
                public void requestResultSuccess(ResponseInfo<String> response) {
                    Result result = new Result();
                    try {
                        result.parseJson(new JSONObject(response.result));
                        // Only resultCode 0 triggers the contact and group sync and the socket
                        // start. Any other code, a null body or a parse error ends with at most a
                        // printed stack trace.
                        if (result.resultCode == 0) {
                            ContactApi.loadFriendList(); // 联系人同步
                            ContactApi.loadGroupsByUser();// 群组同步
                            // 连接数据通信服务
                            SocketManager socketManger = SocketManager.getInstance();
                            socketManger.startService(JHDDataManager.getInstance().getContext());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void requestResultFailure(HttpException error, String msg) {

                }

                @Override
                public void requestLoading(long current, long total, boolean isUploading) {

                }
            });
            loginRequest.setLogin(login);
            loginRequest.execute(HttpMethod.post);
        }
    }

    /**
     * The order of steps matters. The user id is stored and the contact database released before
     * the migration task reopens it through getInstance. If no user is held yet, a minimal one
     * with just the id and token is set at once, so callers see a user before the background save
     * finishes. The thread then replaces it with whatever UserDao reads back. The socket service
     * starts immediately on the calling thread and does not wait for that save.
     */
    public void loginSuccess(Context tx, final User tuser) {
        SpfUtil.setValue(JHDDataManager.getInstance().getContext(), "login_user_id", tuser.userID);
        ContactDatabaseHelper.releaseInstance();
        SessionPrefs.setLoginSuccess(true);
        TaskExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                ContactDatabaseHelper dbHelper = ContactDatabaseHelper.getInstance(JHDDataManager.getInstance().getContext());
                dbHelper.migrateMessageTables();
            }
        });

        if (null == user) {
            user = new User();
            user.userID = tuser.userID;
            user.access_token = tuser.access_token;
        }

        new Thread(new Runnable() {

            @Override
            public void run() {
                UserDao userDao = new UserDao();
                userDao.saveUser(tuser);
                user = userDao.getUser();

                if (null != context && null != tuser) {
                    JPushInterface.setAlias(context, String.valueOf(tuser.userID), null);
                }
                ContactApi.loadFriendList(); // 联系人同步
                ContactApi.loadGroupsByUser();// 群组同步
            }
        }).start();

        // 连接数据通信服务
        SocketManager socketManger = SocketManager.getInstance();
        socketManger.startService(JHDDataManager.getInstance().getContext());
    }

    public void loginSuccessForMain(Context tx, User actu) {
        loginSuccess(tx, actu);
        Intent loadImages = new Intent(tx, MainTabActivity.class);
        tx.startActivity(loadImages);
    }

    public void loginSuccessGetUserInfoForMain(Context tx, User actu) {
        loginSuccess(tx, actu);
        getUserInfo(actu);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCurrentActivityContext(Context currentActivityContext) {
        this.currentActivityContext = currentActivityContext;
    }

    public void setLocation(LocationInfo location) {
        mLocation = location;
    }

    public void setRelogin(String relogin) {
        this.relogin = relogin;
    }

    public void setTencent(Tencent mTencent) {
        this.mTencent = mTencent;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setWXBaseResp(BaseResp resp) {
        mResp = resp;
    }

}
