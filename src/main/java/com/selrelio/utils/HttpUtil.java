/*
 * Wraps a single shared xUtils HttpUtils client behind a lazily created singleton, and classifies
 * the device's active network. Callers get the instance from getInstance and call httpRequest,
 * which first checks connectivity through getNetStatus and then maps the app's HttpMethod to the
 * library's verb before sending the request with the given callback. getAPNType is static and
 * needs only a Context. getNetStatus reads the Context held by JHDDataManager, so that Context has
 * to be set before any request goes out.
 */
package com.selrelio.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.selrelio.seq.HttpMethod;
import com.selrelio.solmevex.R;

public class HttpUtil {

    /** 网络类型依此为wifi,CNNET,CMWAP和无网络 **/
    public enum NetType {
        wifi, CMNET, CMWAP, noneNet
    }

    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile HttpUtil mInstance;
    private static HttpUtils mClient;
    public static final int TIMEOUT = 30 * 1000;

    private HttpUtil() {
        // Each construction replaces the static client. destroy only clears the instance, so the
        // next getInstance call builds a new client.
        mClient = new HttpUtils();
    }

    @SuppressWarnings("static-access")
    public static void destroy() {
        mInstance = null;
    }

    /** 获取APN接入点类型 **/
    public static NetType getAPNType(Context context) {
        NetType netType = NetType.noneNet;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        if (networkInfo == null) {
            netType = NetType.noneNet;
        } else {
            // A mobile connection counts as CMNET only when its extra info equals "cmnet",
            // ignoring case. Any other APN counts as CMWAP, including null extra info. Network
            // types other than mobile and wifi stay noneNet.
            int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_MOBILE) {
                String apn = networkInfo.getExtraInfo();
                if ("cmnet".equalsIgnoreCase(apn)) {
                    netType = NetType.CMNET;
                } else {
                    netType = NetType.CMWAP;
                }
            } else if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = NetType.wifi;
            }
        }
        return netType;
    }

    public static HttpUtil getInstance() {
        if (mInstance == null) {
            synchronized (HttpUtil.class) {
                if (mInstance == null) {
                    mInstance = new HttpUtil();
                }
            }
        }
        return mInstance;
    }

    public NetType getNetStatus() {
        NetType netType = getAPNType(JHDDataManager.getInstance().getContext());
        if(netType == NetType.noneNet){
            Logger.e(""+JHDDataManager.getInstance().getContext().getResources().getString(R.string.network_error));
        }
        return netType;
    }

    /** Get or Post **/
    public void httpRequest(HttpMethod mcurrent, String url, RequestParams params, RequestCallBack<String> callback) {
        // The result is not used here. The call only logs when there is no network, and the
        // request is sent either way.
        getNetStatus();
        HttpRequest.HttpMethod httpMethod = null;

        if (mcurrent == HttpMethod.post) {
            httpMethod = HttpRequest.HttpMethod.POST;
        } else if (mcurrent == HttpMethod.put) {
            httpMethod = HttpRequest.HttpMethod.PUT;
        } else if (mcurrent == HttpMethod.delete) {
            httpMethod = HttpRequest.HttpMethod.DELETE;
        } else if (mcurrent == HttpMethod.get) {
            httpMethod = HttpRequest.HttpMethod.GET;
        }

        mClient.send(httpMethod, url, params, callback);
    }

}
