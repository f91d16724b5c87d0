/*
 * Serializable bean for one chat message: text, sender and recipient ids, time, content type, send
 * or read state, a local file path and a title. The constant groups list the values the int fields
 * are expected to hold; nothing here checks that a stored value belongs to a group.
 */
package com.selrelio.entity;

import java.io.Serializable;

public class MessageInfo implements Serializable {

	/**
	 * Content type codes: -1 marks a notice, and the set skips 8.
	 */
	public static final int CONTENT_TYPE_NOTICE = -1;
	public static final int CONTENT_TYPE_TEXT = 1;
	public static final int CONTENT_TYPE_IMAGE = 2;
	public static final int CONTENT_TYPE_AUDIO = 3;
	public static final int CONTENT_TYPE_VIDEO = 4;
	public static final int CONTENT_TYPE_LOCATION = 5;
	public static final int CONTENT_TYPE_HELP = 6;
	public static final int CONTENT_TYPE_TIETU = 7;
	public static final int CONTENT_TYPE_MENU_EVENT = 9;
	
	// 消息状态
	public static final int MSG_STATE_FAILED = -1;// 失败
	/**
	 * These states are not in lifecycle order (sending 0, read 1, sent 2, unread 3), so compare
	 * them for equality rather than with < or >.
	 */
	public static final int MSG_STATE_SENDING = 0;// 正在发送
	public static final int MSG_STATE_SEND_SUCCESSFUL = 2;// 发送成功

	public static final int MSG_STATE_READ = 1;

	public static final int MSG_STATE_UNREAD = 3;// 未读
	
	public static final String PROTO_SEND = "send";
	
	public static final String PROTO_RECEIVE = "receive";
	
	
	/**
	 * Changing this value makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -2885291765953468667L;
	private String id;
	private String msgProto;
	private String user_id;
	private long time;
	private String message;
	/**
	 * Declared as Object so any value fits, but serializing a MessageInfo throws
	 * NotSerializableException if att or dst_user_id holds an object that is not serializable.
	 */
	private Object att;
	private int offline;
	private String msg_id;
	private int msgtype;
	private Object dst_user_id;
	private int type;
	private int priority;
	private int state;// 发送、读取 状态
	
	
	/**
	 * Upload states run from 4 to 8 and never overlap the message state values -1 to 3, so one int
	 * can hold either set and still be told apart.
	 */
	public static final int UPLOAD_DOING = 8;

	public static final int UPLOAD_FAILED = 4;// 上传失败

	public static final int UPLOAD_NO = 5;// 没上传

	public static final int UPLOAD_SUCCESSFUL = 6;// 上传成功
	
	public static final int UPLOAD_NO_PLAY = 7;

	public Object getAtt() {
		return att;
	}

	public Object getDst_user_id() {
		return dst_user_id;
	}

	public String getId() {
		return id;
	}
	
	private String local_file_address;

	public String getLocal_file_address() {
		
		return local_file_address;
	}

	public String getMessage() {
		return message;
	}

	public String getMsgProto() {
		return msgProto;
	}

	public String getMsg_id() {
		return msg_id;
	}

	public int getMsgtype() {
		return msgtype;
	}

	public int getOffline() {
		return offline;
	}

	public int getPriority() {
		return priority;
	}

	public int getState() {
		return state;
	}

	public long getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setAtt(Object att) {
		this.att = att;
	}

	public void setDst_user_id(Object dst_user_id) {
		this.dst_user_id = dst_user_id;
	}

	public void setId(String id) {
		this.id = id;
	}
	public void setLocal_file_address(String local_file_address) {
		this.local_file_address = local_file_address;
	}
	public void setMessage(String message) {
		this.message = message;
	}

	public void setMsgProto(String msgProto) {
		this.msgProto = msgProto;
	}

	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}

	public void setMsgtype(int msgtype) {
		this.msgtype = msgtype;
	}

	public void setOffline(int offline) {
		this.offline = offline;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	/**
	 * Declared after the accessors that read it; Java allows this because fields are class
	 * members, not locals.
	 */
	private String title;

}
