/*
 * Builds outgoing chat messages, stores them, and sends them through the shared socket or an HTTP
 * request. createMessage is the entry point. It fills a MessageInfo, optionally writes it to the
 * per-contact MessageTable and the history cache, then takes one of three paths: upload the file
 * first, post the message directly, or use sendWithRetry for type 6. File transfers record their
 * outcome in the message state and then persist it through MessageTable.updateMessage. The
 * singleton also owns several DAO instances that the task classes reach through its getters.
 */
package com.selrelio.ui.activitys.chat.message2;

import android.text.TextUtils;

import com.solmevex.fastdfs.api.FileManagerAPI;
import com.solmevex.fastdfs.model.FileInfo;
import com.solmevex.fastdfs.model.StatusEnum;
import com.lidroid.xutils.http.RequestParams;
import com.selrelio.cache.ContactDao;
import com.selrelio.cache.FriendDao;
import com.selrelio.cache.GroupDao;
import com.selrelio.cache.GroupMemberCache;
import com.selrelio.cache.HistoryMessageCache;
import com.selrelio.cache.LoveInfoDao;
import com.selrelio.cache.MessageTable;
import com.selrelio.config.AppConfig;
import com.selrelio.entity.HistoryMessage;
import com.selrelio.entity.MessageInfo;
import com.selrelio.entity.UiMessage;
import com.selrelio.message.MessageManager;
import com.selrelio.message.MessageSyncCallback;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.SeqGenerator;
import com.selrelio.service.net.SocketManager;
import com.selrelio.utils.FileUtil;
import com.selrelio.utils.HttpUtil;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.PictureUtil;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.UnsupportedCharsetException;
import java.util.List;
import java.util.concurrent.Executors;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageSender {
	/**
	 * Lazily created by getInstance; every caller then shares the DAO objects built in the private
	 * constructor.
	 */
	private static MessageSender instance;
	private HistoryMessageCache historyStore;
	private FriendDao pager;
	private ContactDao uploadQueue;
	private GroupDao downloadQueue;
	private GroupMemberCache statusStore;
	private LoveInfoDao fileStore;

	private MessageSender() {
		historyStore = new HistoryMessageCache();
		pager = new FriendDao();
		uploadQueue = new ContactDao();
		downloadQueue = new GroupDao();
		statusStore = new GroupMemberCache();
		fileStore = new LoveInfoDao();
	}

	/**
	 * Double-checked creation: the outer null test skips the lock once the instance exists, and
	 * the inner test stops two threads that both passed the first check from each building one.
	 */
	public static MessageSender getInstance() {
		if (instance == null) {
			synchronized (MessageSender.class) {
				if (instance == null) {
					instance = new MessageSender();
				}
			}
		}
		return instance;
	}

	/**
	 * Wraps the message's JSON array as {"message_info": [...]} and sends it over the socket. The
	 * msg_id serves both as the seq query parameter and as the key passed to sendKeyMessage. A
	 * JSONException is only printed, so the body may then lack message_info.
	 */
	public static void postMessage(MessageInfo messageinfo) {
		MessageManager messageManager = MessageManager.getInstance();
		JSONArray msgArray = messageManager.toJsonArray(messageinfo);
		JSONObject requestBody = new JSONObject();
		try {
			requestBody.put("message_info", msgArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		MessageSyncCallback callback = new MessageSyncCallback();
		// The callback is given the parsed recipient id taken from the dst_user_id array's string
		// form.
		callback.userId = MessageManager.getInstance().parseUserId(messageinfo.getDst_user_id()
				.toString());
		SocketManager.getInstance().sendKeyMessage(HttpMethod.post,
				"/v1/im?seq=" + messageinfo.getMsg_id() + "&access_token="
						+ JHDDataManager.getInstance().getUser().access_token, requestBody.toString(),
				messageinfo.getMsg_id(), callback);
	}

	/**
	 * 下载语音消息的文件，并更新消息状态
	 */
	public static void downloadMessageFile(MessageInfo message,
			MessageTable table) {
		FileInfo info = new FileInfo();
		try {
			// Only type 3 messages are downloaded; any other type skips straight to updateMessage
			// with its state unchanged.
			if (3 == message.getMsgtype()) {
				info.setId(message.getMessage());
				// The per-user record directory is created before the download so the library has
				// a target path.
				new File(FileUtil.getUserRecordCacheDir(String
						.valueOf(JHDDataManager.getInstance().getUser().userID)))
						.mkdirs();
				info.setPath(FileUtil.getUserRecordCacheDir(String
						.valueOf(JHDDataManager.getInstance().getUser().userID)));
				info = FileManagerAPI.downloadFile(info);
				if (info.getStatus() == StatusEnum.SUCCESS) {
					message.setLocal_file_address(info.getPath() + "/"
							+ info.getName());
					// State 7 means the file was fetched and the local path is stored; a
					// non-success status or any exception gives state 4 instead.
					message.setState(7);
				} else {
					message.setState(4);
				}
			}
		} catch (Exception e) {
			message.setState(4);
		}

		table.updateMessage(message);
	}

	static void uploadMessageFile(MessageInfo message, MessageTable table) {
		try {
			File file = new File(message.getLocal_file_address());
			FileInfo info = new FileInfo();
			// The extension is the text after the last dot, e.g. "voice.amr" gives "amr". A name
			// without a dot gives lastIndexOf -1, so the whole name is used.
			info.setExt(file.getName().substring(
					file.getName().lastIndexOf(".") + 1));

			// Type 2 sends a full bitmap stream plus a thumbnail stream, type 3 sends the raw
			// file, and any other type uploads with no stream set.
			if (2 == message.getMsgtype()) {
				info.setIs(PictureUtil.bitmapToInputStream(message
						.getLocal_file_address()));
				info.setExtIs(PictureUtil
						.bitmapThumbnailToInputStream(message
								.getLocal_file_address()));
			} else if (3 == message
					.getMsgtype()) {
				info.setIs(new FileInputStream(message.getLocal_file_address()));
			}

			info = FileManagerAPI.uploadFile(info);

			if ((info != null) && (info.getStatus() == StatusEnum.SUCCESS)) {
				// On success the returned file id replaces the message body, the state becomes 6,
				// and the message is posted right away.
				message.setMessage(info.getId());
				message.setState(6);
				postMessage(message);
			} else {
				message.setState(4);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// An exception, for example a missing local file, gives state -1, while a failed
			// upload result gives state 4.
			message.setState(-1);
		}

		table.updateMessage(message);
	}

	/**
	 * 状态为 4 的消息重新上传文件
	 */
	static void resendFailedMessage(MessageInfo message) {
		Object lock = MessageTable.lock;
		String userId = MessageManager.getInstance().parseUserId(message.getDst_user_id()
				.toString());
		MessageTable table = new MessageTable(userId);
		int state = message.getState();
		// State 4 goes back through the upload with state 8 set first, states 6 and -1 are only
		// re-posted, and any other state does nothing.
		if (state == 4) {
			message.setState(8);
			uploadMessageFile(message, table);
		} else if (state == 6 || -1 == state) {
			postMessage(message);
		}
	}

	public final MessageInfo createMessage(String author, String addressee,
			String content, int type, int msgType, String totaltime,
			boolean saveHistory, boolean loadImage) {
		// The generated seq becomes the msg_id, which postMessage later uses as its request seq
		// and key.
		String msgId = com.selrelio.seq.SeqGenerator.generateSeq();

		MessageInfo message = new MessageInfo();
		message.setMsg_id(msgId);
		JSONArray addresseeArray = new JSONArray();
		addresseeArray.put(addressee);
		message.setDst_user_id(addresseeArray);
		message.setUser_id(author);
		message.setTime(System.currentTimeMillis());
		message.setMsgProto("send");
		message.setType(type);
		message.setState(0);
		message.setMsgtype(msgType);
		// Type 1 keeps the content as text, types 2 to 4 treat it as a local file path, and types
		// 5 and 6 parse it as JSON below.
		if (1 == msgType) {
			message.setMessage(content);
		} else if ((2 == msgType)
				|| (3 == msgType)
				|| (4 == msgType)) {
			message.setLocal_file_address(content);
		}

		JSONArray rawDataArray = new JSONArray();
		try {
			JSONObject rawData;
			if (5 == msgType) {
				rawData = new JSONObject(content);
				rawDataArray.put(rawData);
			} else if (6 == msgType) {
				rawData = new JSONObject(content);
				// For type 6 the "no" value moves into the message body, and the remaining JSON
				// plus the author's user_id becomes the attachment. Any gift_money_no that
				// sendWithRetry needs must therefore already be in content.
				message.setMessage(rawData.optString("no"));
				rawData.remove("no");
				rawData.put("user_id", author);
				rawDataArray.put(rawData);
			} else {
				// Other types get an attachment holding only msgtype and totaltime.
				rawData = new JSONObject();
				rawData.put("msgtype", msgType);
				rawData.put("totaltime", totaltime);
				rawDataArray.put(rawData);
			}

			message.setAtt(rawDataArray);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}

		// The table is keyed by the addressee, the same id resendFailedMessage later parses back
		// out of dst_user_id.
		MessageTable table = new MessageTable(addressee);
		if (saveHistory) {
			table.insertMessage(message);

			HistoryMessage history = new HistoryMessage();
			history.setName(addressee);
			history.setLastMsgContent(MessageSummary.getSummary(message));
			history.setLastMsgTime(message.getTime());
			history.setMsgProto("send");
			history.setType(message.getType());
			history.setTitle(message.getTitle());
			historyStore.saveMessage(history, false);
		}

		// With loadImage set, the message is stored as state 8 before the upload starts, and
		// postMessage runs only if the upload succeeds. Type 6 uses sendWithRetry with count 0,
		// which does not wait.
		if (loadImage) {
			message.setState(8);
			table.updateMessage(message);
			uploadMessageFile(message, table);
		} else if (6 != msgType) {
			postMessage(message);
		} else {
			sendWithRetry(message, 0);
		}

		return message;
	}

	public final void sendWithRetry(final MessageInfo message,
			final int retryCount) {
		// Waits are blocking sleeps on the calling thread. Count 1 waits 1000 ms and then falls
		// into case 2, for 4000 ms in total. Counts 2, 3 and 4 wait 3, 5 and 10 seconds, and 0 or
		// above 4 sends at once.
		switch (retryCount) {
		case 1:
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}
			// 未被中断时继续执行 case 2 的等待

		case 2:
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			break;

		case 3:
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			break;

		case 4:
			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}

		// The incremented count is handed to PayResultCallback so that the next attempt can choose
		// a longer wait.
		final int retryCountnext = retryCount + 1;

		RequestParams params = new RequestParams();
		MessageManager messageManager = MessageManager.getInstance();
		JSONArray msgArray = messageManager.toJsonArray(message);
		JSONObject requestBody = new JSONObject();

		try {
			requestBody.put("message_info", msgArray);
			StringEntity entity = new StringEntity(requestBody.toString(),
					"UTF-8");
			params.setBodyEntity(entity);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}

		String giftMoneyNo = null;
		// The gift money number is read from the first attachment object. optString yields an
		// empty string when the key is absent.
		if (message.getAtt() != null && !TextUtils.isEmpty(message.getAtt().toString())) {
			try {
				JSONArray rawDataArray = new JSONArray(message.getAtt()
						.toString());
				JSONObject rawData = rawDataArray.getJSONObject(0);
				giftMoneyNo = rawData.optString("gift_money_no");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// The request is made only when a gift money number was found; otherwise the method ends
		// without sending anything.
		if (!TextUtils.isEmpty(giftMoneyNo)) {
			String payHongbaoUrl = "http://"+AppConfig.serverHost+":80/v1/gift_money/pay_gift_money" + "?seq="
					+ SeqGenerator.generateSeq() + "&user_id="
					+ JHDDataManager.getInstance().getUser().userID + "&no="
					+ giftMoneyNo + "&access_token="
					+ JHDDataManager.getInstance().getUser().access_token;
			HttpUtil.getInstance().httpRequest(HttpMethod.post, payHongbaoUrl,
					params, new PayResultCallback(this, message,
							retryCountnext));
		}
	}

	public final void processMessageList(String userId,
			List<UiMessage> messages, int mode) {
		if (messages != null) {
			// From Honeycomb on, each task runs on a fresh cached thread pool so it does not queue
			// behind other AsyncTasks. Older versions use plain execute(). A null list starts no
			// task.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				new MessageListTask(this, messages, userId, mode)
						.executeOnExecutor(
								Executors.newCachedThreadPool(), new Void[0]);
			} else {
				new MessageListTask(this, messages, userId, mode)
						.execute(new Void[0]);
			}
		}
	}

	public final HistoryMessageCache getHistoryStore() {
		return historyStore;
	}

	public final void sendMessageAsync(MessageInfo message) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			new PostMessageTask(this, message)
					.executeOnExecutor(Executors.newCachedThreadPool(),
							new Void[0]);
		} else {
			new PostMessageTask(this, message).execute(new Void[0]);
		}
	}

	public final FriendDao getPager() {
		return pager;
	}

	public final void saveMessageAsync(MessageInfo message) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			new SaveMessageTask(this, message)
					.executeOnExecutor(Executors.newCachedThreadPool(),
							new Void[0]);
		} else {
			new SaveMessageTask(this, message).execute(new Void[0]);
		}
	}

	public final ContactDao getUploadQueue() {
		return uploadQueue;
	}

	public final GroupDao getDownloadQueue() {
		return downloadQueue;
	}

	public final GroupMemberCache getStatusStore() {
		return statusStore;
	}

	public final LoveInfoDao getFileStore() {
		return fileStore;
	}

	public final void loadMorePages() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			new LoadMoreTask(this).executeOnExecutor(
					Executors.newCachedThreadPool(), new Void[0]);
		} else {
			new LoadMoreTask(this).execute(new Void[0]);
		}
	}
}
