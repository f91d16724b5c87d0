/*
 * Builds the keep-alive request used by the MINA keep-alive filter and by ImIoHandler. The request
 * is a POST to the heartbeat path whose query carries a fresh seq and the user's access token,
 * with the user id in a JSON body. getRequest yields nothing until a user with a positive id is
 * present. Because isRequest and isResponse always return false, no incoming message is ever
 * treated as a heartbeat.
 */
package com.selrelio.service.net;

import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.SeqGenerator;
import com.selrelio.utils.JHDDataManager;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;
import org.json.JSONException;
import org.json.JSONObject;

public final class HeartbeatFactory implements KeepAliveMessageFactory {
	public static ImRequest buildHeartbeat() {
		JSONObject body = new JSONObject();
		try {
			// The user_id field is an empty string when no user is stored, otherwise the numeric
			// id.
			body.put("user_id", JHDDataManager.getInstance()
					.getUser() == null ? "" : Long.valueOf(JHDDataManager
					.getInstance().getUser().userID));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SocketManager.getInstance();
		return SocketManager.buildRequest(HttpMethod.post, "/v1/im/heartbeat?seq="
				+ SeqGenerator.generateSeq()
				+ "&access_token="
				+ JHDDataManager.getInstance().getUser().access_token,
				body.toString());
	}

	public final boolean isRequest(IoSession session, Object message) {
		return false;
	}

	public final Object getRequest(IoSession session) {
		if ((JHDDataManager.getInstance().getUser() == null)
				|| (JHDDataManager.getInstance().getUser().userID < 1)) {
			return null;
		}
		return buildHeartbeat();
	}

	public final boolean isResponse(IoSession session, Object message) {
		return false;
	}

	public final Object getResponse(IoSession session, Object request) {
		return null;
	}
}
