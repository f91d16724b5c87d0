/*
 * Classifies the device's current connection and builds random sequence strings and share URLs.
 * getNetworkType asks the connectivity service for the active network and, for mobile data, the
 * telephony service for the radio type. generateSeq hex-encodes the bytes from getBytes, and both
 * share-URL builders embed a fresh value from it, so the URLs differ even for the same ids.
 */
package com.selrelio.seq;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.selrelio.config.AppConfig;
import com.selrelio.pref.SessionPrefs;
import com.selrelio.utils.Utils;

import java.util.UUID;

public final class SeqGenerator {

    public static final String defaultSeq = null;

    public static NetworkType getNetworkType(Context context) {
        NetworkType networkType = null;
        int i = 0;
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netinfo = manager.getActiveNetworkInfo();
        if (netinfo == null || !netinfo.isConnected()) {
            // A missing active network, or one that is not connected, is reported as
            // NETWORKTYPE_INVALID rather than null.
            return NetworkType.NETWORKTYPE_INVALID;
        }

        String typeName = netinfo.getTypeName();
        if (typeName.equalsIgnoreCase("WIFI")) {
            networkType = NetworkType.NETWORKTYPE_WIFI;
        } else if (typeName.equalsIgnoreCase("MOBILE")) {
            String proxyHost = android.net.Proxy.getDefaultHost();
            // A mobile connection with a default proxy host is classed as WAP without checking the
            // radio type; only proxy-free mobile data is split into 2G or 3G.
            if (TextUtils.isEmpty(proxyHost)) {

                switch (((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                        .getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        i = 0;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        i = 0;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        i = 1;
                        break;
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        i = 0;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        i = 1;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        i = 1;
                        break;
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        i = 0;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        i = 1;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        i = 1;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        i = 1;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        i = 1;
                        break;
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        i = 0;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        i = 1;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        i = 1;
                        break;
                    default:
                        i = 0;
                        break;
                }

                // Each case sets i to 1 for the faster radio types and 0 otherwise, and unknown
                // types fall to 0; LTE gives i 1 and so NETWORKTYPE_3G, while EDGE gives
                // NETWORKTYPE_2G.
                networkType = (i != 0) ? NetworkType.NETWORKTYPE_3G : NetworkType.NETWORKTYPE_2G;
            } else {
                networkType = NetworkType.NETWORKTYPE_WAP;
            }
        }
        // A connected network whose type name is neither WIFI nor MOBILE leaves networkType at its
        // initial null, so callers can receive null here.
        return networkType;
    }

    public static String generateSeq() {
        byte[] buffer = getBytes();
        return Utils.bytesToHexString(buffer);
    }

    /**
     * Values are appended as given, so token "t", id 5 and user 9 give
     * ".../share_help.html?seq=<hex>&access_token=t&support_info_id=5&user_id=9".
     */
    public static String buildSupportShareUrl(String accessToken, long supportInfoId, long userId) {
        return "http://" + AppConfig.imageHost + "/share_help.html"
                + "?seq=" + generateSeq()
                + "&access_token=" + accessToken
                + "&support_info_id=" + supportInfoId
                + "&user_id=" + userId;
    }

    public static String getShareImageUrl() {
        // No slash is inserted before the path, so serverUrl must end in one for the address to be
        // well formed.
        return AppConfig.serverUrl + "app/logo/logo.jpg";
    }

    public static String buildSeekHelpShareUrl(String accessToken, long seekHelpId, long userId) {
        return "http://" + AppConfig.imageHost + "/share_seek.html"
                + "?seq=" + generateSeq()
                + "&access_token=" + accessToken
                + "&seek_help_id=" + seekHelpId
                + "&user_id=" + userId;
    }

    // random 8 bytes from a UUID followed by the 4 bytes of the stored request sequence value
    private static byte[] getBytes() {
        long randomBits = UUID.randomUUID().getMostSignificantBits();
        // Math.abs clears the sign for every value except Long.MIN_VALUE, which has no positive
        // counterpart and stays negative.
        randomBits = Math.abs(randomBits);
        byte[] randomBytes = Utils.longToByte8(randomBits);
        // The stored sequence value is only read here, not advanced.
        int seqStatus = SessionPrefs.getRequestSeqStatus();
        byte[] seqBytes = Utils.intToByteArray(seqStatus);
        // The result is sized from the two arrays and the random part is copied first, so the
        // stored value always fills the trailing bytes.
        byte[] bytes = new byte[randomBytes.length + seqBytes.length];
        System.arraycopy(randomBytes, 0, bytes, 0, randomBytes.length);
        System.arraycopy(seqBytes, 0, bytes, randomBytes.length, seqBytes.length);
        return bytes;
    }

}
