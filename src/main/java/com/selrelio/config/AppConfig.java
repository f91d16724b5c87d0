/*
 * Holds static settings shared across the app: the server, image and feed hosts, a base server
 * URL, a list of default avatar image URLs and two builders for WeChat sign-in URLs. Every host
 * field is resolved once, when the class is initialized, from JVM system properties where they are
 * set, and is fixed from then on.
 */
package com.selrelio.config;

public final class AppConfig {
	/**
	 * Read only during class initialization to choose serverHost, imageHost and serverUrl.
	 * Changing it later at runtime has no effect on them. With the default of false, all three
	 * resolve from host.
	 */
	public static boolean debugMode = false;
	public static int appVersion = 35;
	/** The server host: the JVM system property "server.host", by default the given address. */
	public static final String host = System.getProperty("server.host", "203.0.113.10");
	/**
	 * GroupMemberAdapter adds the scheme and port 80 itself, so this holds the bare host only.
	 */
	public static final String serverHost = debugMode ? "192.168.1.206" : host;
	/**
	 * Follows the same rule as serverHost and is resolved at the same moment.
	 */
	public static final String imageHost = debugMode ? "192.168.1.205" : host;
	/** The host of the third-party photo feed that the tieba and group-party lists read: the JVM system property "feed.host", by default the given one. */
	public static final String feedHost = System.getProperty("feed.host", "www.duitang.com");
	/**
	 * Unlike serverHost, this is a full base URL ending in a slash: port 8888 outside debug mode,
	 * and the default port inside it. Callers append only a path.
	 */
	public static final String serverUrl = debugMode ? "http://192.168.1.205/" : "http://" + host + ":8888/";
	/**
	 * A fixed list of remote image URLs. Nothing in this class picks one, so callers choose an
	 * entry by index, and any index must stay below the array length.
	 */
	public static final String[] defaultAvatars = new String[] {
			"http://image.99touxiang.com/public/upload/nvsheng/149/25-030152_791.jpg",
			"http://image.99touxiang.com/public/upload/nvsheng/53/17-030623_22.jpg",
			"http://image.99touxiang.com/public/upload/2015-01-19/170156488/5.jpg",
			"http://image.99touxiang.com/public/upload/2015-02-25/174509956/7.jpg",
			"http://image.99touxiang.com/public/upload/2015-01-19/170156488/12.jpg",
			"http://image.99touxiang.com/public/upload/zhuanti/katong/49/05-072245_422.png",
			"http://image.99touxiang.com/public/upload/2015-02-25/174509956/11.jpg",
			"http://image.99touxiang.com/public/upload/2015-01-19/170156488/8.jpg",
			"http://image.99touxiang.com/public/upload/2015-02-25/174509956/2.jpg",
			"http://image.99touxiang.com/public/upload/2015-02-25/174509956/4.jpg",
			"http://image.99touxiang.com/public/upload/zhuanti/katong/49/05-072259_517.jpg",
			"http://image.99touxiang.com/public/upload/nvsheng/53/17-031411_515.jpg",
			"http://tupian.qqjay.com/u/2011/0729/e755c434c91fed9f6f73152731788cb3.jpg",
			"http://image.99touxiang.com/public/upload/zhuanti/katong/49/05-072247_803.png",
			"http://image.99touxiang.com/public/upload/2014-11-06/220559297/1.jpg",
			"http://99touxiang.com/public/upload/nvsheng/125/27-011820_433.jpg",
			"http://image.99touxiang.com/public/upload/2014-11-06/220559297/8.jpg",
			"http://image.99touxiang.com/public/upload/zhuanti/yijing/8/17-090225_390.jpg",
			"http://img1.touxiang.cn/uploads/allimg/111029/2330264224-36.png",
			"http://image.99touxiang.com/public/upload/2014-11-06/220559297/6.jpg",
			"http://diy.qqjay.com/u/files/2012/0523/f466c38e1c6c99ee2d6cd7746207a97a.jpg",
			"http://img1.touxiang.cn/uploads/20121224/24-054837_708.jpg",
			"http://image.99touxiang.com/public/upload/nvsheng/19/31-073733_932.jpg",
			"http://image.99touxiang.com/public/upload/2014-03-12/151621489/3.png",
			"http://img1.touxiang.cn/uploads/20121212/12-060125_658.jpg",
			"http://image.99touxiang.com/public/upload/2014-11-17/210948108/1.jpg",
			"http://img1.touxiang.cn/uploads/20130608/08-054059_703.jpg",
			"http://diy.qqjay.com/u2/2013/0401/4355c29b30d295b26da6f242a65bcaad.jpg",
			"http://image.99touxiang.com/public/upload/zhuanti/yijing/8/17-090226_106.jpg",
			"http://image.99touxiang.com/public/upload/2014-11-17/210948108/9.jpg",
			"http://image.99touxiang.com/public/upload/2014-11-17/210948108/7.jpg",
			"http://image.99touxiang.com/public/upload/2014-03-12/151621489/12.png",
			"http://img1.2345.com/duoteimg/qqTxImg/2012/04/09/13339510584349.jpg",
			"http://img1.touxiang.cn/uploads/20130515/15-080722_514.jpg",
			"http://image.99touxiang.com/public/upload/2014-11-17/210948108/3.jpg",
			"http://image.99touxiang.com/public/upload/zhuanti/yijing/8/17-090222_898.jpg",
			"http://image.99touxiang.com/public/upload/2014-11-17/210948108/2.jpg",
			"http://image.99touxiang.com/public/upload/2014-07-23/155903260/2.jpg",
			"http://image.99touxiang.com/public/upload/2014-06-26/172559170/1.png",
			"http://diy.qqjay.com/u2/2013/0422/fadc08459b1ef5fc1ea6b5b8d22e44b4.jpg",
			"http://image.99touxiang.com/public/upload/2014-11-06/220559297/4.jpg",
			"http://image.99touxiang.com/public/upload/2014-11-06/220559297/2.jpg",
			"http://image.99touxiang.com/public/upload/2014-02-25/144246039/1.jpg",
			"http://image.99touxiang.com/public/upload/2014-02-25/144246039/7.jpg",
			"http://image.99touxiang.com/public/upload/2014-07-23/155903260/5.jpg",
			"http://image.99touxiang.com/public/upload/2014-06-26/172559170/9.jpg",
			"http://image.99touxiang.com/public/upload/nansheng/115/1316013I7-10.jpg",
			"http://image.99touxiang.com/public/upload/2014-02-10/214928111/13.jpg",
			"http://img1.2345.com/duoteimg/qqTxImg/2012/04/09/13339485237265.jpg",
			"http://image.99touxiang.com/public/upload/nvsheng/34/12-030927_538.jpg",
			"http://image.99touxiang.com/public/upload/2014-07-23/155903260/7.jpg",
			"http://image.99touxiang.com/public/upload/zhuanti/yijing/8/17-090217_536.jpg",
			"http://image.99touxiang.com/public/upload/2014-06-26/172559170/2.png",
			"http://image.99touxiang.com/public/upload/2014-02-10/214928111/4.jpg",
			"http://image.99touxiang.com/public/upload/2014-02-25/144246039/9.jpg",
			"http://image.99touxiang.com/public/upload/nansheng/115/1316016145-61.jpg",
			"http://image.99touxiang.com/public/upload/nansheng/115/1316015457-5.jpg",
			"http://image.99touxiang.com/public/upload/2014-06-26/172559170/3.jpg",
			"http://image.99touxiang.com/public/upload/2014-07-23/155903260/10.jpg",
			"http://image.99touxiang.com/public/upload/nvsheng/53/17-031420_829.jpg", };

	/**
	 * Builds the WeChat user-info request URL, appending the access token and open id as given.
	 * Under the WeChat OAuth flow, both values come from the response to the weixinAccessTokenUrl
	 * request, so that request has to succeed first.
	 */
	public static String weixinUserInfoUrl(String accessToken, String openid) {
		return "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openid;
	}

	/**
	 * Builds the URL that exchanges a one-time authorization code for an access token, using the
	 * authorization_code grant type. The app id and secret are placed in the query string in that
	 * order, followed by the code.
	 */
	public static String weixinAccessTokenUrl(String appId, String appSecret, String code) {
		return "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + appId + "&secret=" + appSecret + "&code="
				+ code + "&grant_type=authorization_code";
	}
}
