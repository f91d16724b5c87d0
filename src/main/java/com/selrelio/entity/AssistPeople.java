/*
 * Holds one applicant of a help request and parses it from one of two JSON shapes chosen by
 * helpType, which must be set before parseJson: 2 reads support_apply_* and support_info_* keys,
 * any other value reads assist_id, seek_help_id, is_accept and similar. After the branch, the
 * applicant's user_id, nick, gender, age and verification flags are read from the same unprefixed
 * keys in both shapes. buildJson builds the request body for submitting the application, using the
 * same helpType split for its keys.
 */
package com.selrelio.entity;

import java.io.Serializable;
import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @description:申请人
 *
 */
public class AssistPeople implements Serializable {
	private static final long serialVersionUID = 8975436112764367514L;
	public long id;
	public long userId;// information
	public String nick;
	public long fromId;
	public int helpType;// 0:无意义，1支持人头像，2:申请人头像。
	public String title;// information
	public String[] headImages;// information
	public long time;
	public long createTime;// 申请时间
	public long verifyTime;
	public long confirmTime;
	public String assistMessage;
	public String feedBackMessage;
	public int helpState;// information
	/**
	 * Both start at -1, which the comment lists as applying; parseJson writes supportState only
	 * when helpType is 2 and seekhelpState otherwise, so the other one stays -1.
	 */
	public int supportState=-1;// 申请人申请的支持-1:申请中，0：被驳回,1:支持中，2：支持完成
	public int seekhelpState=-1;// 本人申请的支持-1:申请中，0：被驳回,1:支持中，2：支持完成
	public BigDecimal assistAmount;
	public int applyType;// 申请者接收申请:1.接受， 0.没有，-1.驳回
	public long is_pay;// 0:未付款,1:已付款
	public int oauthGeneral;
	public int oauthAdvanced;
	public int gender;
	public int userType;
	public int age;
	public int userIndustry;
	public int isAnonymity;
	public long tradeTime;
	public String tradeSeq;

	public String getShortName() {
		return null;
	}

	/**
	 * Always sends user_id; fromId and assistMessage go out under support_info_id and desc for
	 * helpType 2, and under seek_help_id and assist_message otherwise, plus is_anonymity.
	 */
	public JSONObject buildJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("user_id", userId);
			if (helpType == 2) {
				json.put("support_info_id", fromId);
				json.put("desc", assistMessage);
			} else {
				json.put("seek_help_id", fromId);
				json.put("assist_message", assistMessage);
				json.put("is_anonymity", isAnonymity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * A null json or a mistyped value throws inside the try and yields null; fields assigned
	 * before the failure keep their new values.
	 */
	public Object parseJson(JSONObject json) {
		try {
			if (helpType == 2) {
				this.id = json.isNull("support_apply_id") ? -1 : json
						.getLong("support_apply_id");
				this.userIndustry = json.isNull("user_industry") ? -1 : json
						.getInt("user_industry");
				String head = json.isNull("head") ? null : json
						.getString("head");
				// Only head is consulted here; when it is absent headImages becomes null.
				if (head != null) {
					this.headImages = new String[1];
					this.headImages[0] = head;
				} else {
					this.headImages = null;
				}
				// create_time first, then support_apply_time; -1 when neither is present.
				if (!json.isNull("create_time")) {
					this.createTime = json.isNull("create_time") ? -1 : json
							.getLong("create_time");
				} else {
					this.createTime = json.isNull("support_apply_time") ? -1
							: json.getLong("support_apply_time");
				}
				this.fromId = json.isNull("support_info_id") ? -1 : json
						.getLong("support_info_id");
				if (!json.isNull("state")) {
					this.supportState = json.isNull("state") ? -1 : json
							.getInt("state");
				} else {
					this.supportState = json.isNull("support_apply_state") ? -1
							: json.getInt("support_apply_state");
				}
				this.verifyTime = json.isNull("audit_time") ? -1 : json
						.getLong("audit_time");
				this.confirmTime = json.isNull("confirm_time") ? -1 : json
						.getLong("confirm_time");
				if (!json.isNull("desc")) {
					this.assistMessage = json.isNull("desc") ? "" : json
							.getString("desc");
				} else {
					this.assistMessage = json.isNull("support_apply_desc") ? ""
							: json.getString("support_apply_desc");
				}
				this.title = json.isNull("support_info_title") ? "" : json
						.getString("support_info_title");
				this.helpState = json.isNull("support_info_state") ? -1 : json
						.getInt("support_info_state");
			} else {
				this.id = json.isNull("assist_id") ? -1 : json
						.getLong("assist_id");
				this.fromId = json.isNull("seek_help_id") ? -1 : json
						.getLong("seek_help_id");
				this.createTime = json.isNull("time") ? -1 : json
						.getLong("time");
				this.seekhelpState = json.isNull("is_accept") ? -1 : json
						.getInt("is_accept");
				this.userIndustry = json.isNull("industry_type") ? -1 : json
						.getInt("industry_type");
				this.verifyTime = json.isNull("verify_time") ? -1 : json
						.getLong("verify_time");
				// Copies every array entry; an empty array leaves headImages unchanged from before
				// the call, and a missing key clears it.
				if (!json.isNull("head_images")) {
					JSONArray array = json.getJSONArray("head_images");
					if (array != null && array.length() > 0) {
						this.headImages = new String[array.length()];
						for (int i = 0; i < array.length(); i++) {
							this.headImages[i] = array.getString(i);
						}
					}
				} else {
					this.headImages = null;
				}
				this.assistMessage = json.isNull("assist_message") ? "" : json
						.getString("assist_message");
				this.title = json.isNull("title") ? "" : json
						.getString("title");
				this.helpState = json.isNull("state") ? -1 : json
						.getInt("state");
			}
			this.tradeTime = json.isNull("trade_time") ? -1 : json
					.getLong("trade_time");
			this.userType = json.isNull("user_type") ? -1 : json
					.getInt("user_type");
			// isAnonymity comes from is_transfer, although buildJson writes is_anonymity.
			this.isAnonymity = json.isNull("is_transfer") ? -1 : json
					.getInt("is_transfer");
			// userId always comes from user_id, the applicant, in both shapes.
			this.userId = json.isNull("user_id") ? -1 : json
					.getLong("user_id");
			this.gender = json.isNull("gender") ? -1 : json.getInt("gender");
			this.nick = json.isNull("nick") ? "" : json.getString("nick");
			this.age = json.isNull("age") ? -1 : json.getInt("age");
			this.oauthAdvanced = json.isNull("oauth_advanced") ? -1 : json
					.getInt("oauth_advanced");
			this.oauthGeneral = json.isNull("oauth_general") ? -1 : json
					.getInt("oauth_general");
			this.tradeSeq = json.isNull("order_number") ? null : json
					.getString("order_number");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return this;
	}
}
