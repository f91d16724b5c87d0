// Stand-in for the WeChat SDK's BaseResp: a response from WeChat (none arrives here; getType 5 is a pay response, errCode 0 a successful one).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public int errCode;

	public abstract int getType();
}
