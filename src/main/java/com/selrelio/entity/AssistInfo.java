/*
 * Pairs one help post, in the Info fields, with one application to it, in the Apply fields, and
 * parses them from the JSON shape picked by helpType: 2 reads support_* keys for the post, any
 * other value reads seek_help_* keys. Applicant data comes from unprefixed keys such as user_id,
 * nick and head in both shapes. parseJson reads helpType but never sets it, so it must be assigned
 * first. buildJson writes the request body for an application, keyed by the same helpType split.
 */
package com.selrelio.entity;

import java.io.Serializable;
import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @description:救助
 *
 */
public class AssistInfo implements Serializable{
	private static final long serialVersionUID = 27790033815774656L;
	public long InfoCtreatTime;
	public long InfoId;
	public String InfoTitle;
	public long InfoUserId;
	public String InfoNick;
	public int InfoState;
	public String InfoHeadImages;
	public int InfoGender;
	public int InfoAge;
	public int InfoOauthGeneral;
	public int InfoOauthAdvanced;
	public int InfoUserIndustry;
	public long ApplyCtreatTime;
	public long ApplyId;
	public long ApplyUserId;
	public String ApplyUserNick;
	public String ApplyUserHead;
	public int ApplyGender;
	public int ApplyAge;
	public int ApplyUserIndustry;
	/**
	 * Starts at -1 so an object never parsed reads as having no application state; parseJson
	 * always overwrites it, with -1 again when the key is missing.
	 */
	public int ApplyState=-1;
	public String ApplyMessage;
	public int ApplyOauthGeneral;
	public int ApplyOauthAdvanced;
	public long TradeTime;
	public BigDecimal ApplyAmount;
	public int ApplyIsAnonymity;
	public int helpType;// 0:无意义，1支持人头像，2:申请人头像。
	public String TradeSeq;
	
	public int supportState=-1;
	public int seekhelpState=-1;
	public long VerifyTime;
	
	public String getShortName() {
		return null;
	}

	/**
	 * Sends InfoId as the post id and ApplyMessage as the text; unlike ApplyPeople and
	 * AssistPeople it puts no user_id.
	 */
	public JSONObject buildJson() {
		JSONObject json=new JSONObject();
		try {
			if(helpType==2){
				json.put("support_info_id", InfoId);
				json.put("desc", ApplyMessage);
			}else{
				json.put("seek_help_id", InfoId);
				json.put("assist_message", ApplyMessage);
				json.put("is_anonymity", ApplyIsAnonymity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * A null json or a value of the wrong type throws inside the try and yields null, with earlier
	 * fields already updated.
	 */
	public Object parseJson(JSONObject json) {
		try {
			if(helpType==2){
				InfoId=json.isNull("support_info_id") ? -1 : json.getLong("support_info_id");
				InfoUserId=json.isNull("support_info_user_id") ? -1 : json.getLong("support_info_user_id");
				InfoHeadImages=json.isNull("support_info_user_head") ? null : json.getString("support_info_user_head");
				InfoTitle=json.isNull("support_info_title") ? null : json.getString("support_info_title");
				InfoNick=json.isNull("support_info_user_nick") ? null : json.getString("support_info_user_nick");
				
				ApplyId=json.isNull("support_apply_id") ? -1 : json.getLong("support_apply_id");
				ApplyUserId=json.isNull("user_id") ? -1 : json.getLong("user_id");
				ApplyUserNick=json.isNull("nick") ? null : json.getString("nick");
				ApplyUserHead=json.isNull("head") ? null : json.getString("head");
				ApplyGender=json.isNull("gender") ? -1 : json.getInt("gender");
				ApplyAge=json.isNull("age") ? -1 : json.getInt("age");
				ApplyUserIndustry=json.isNull("user_industry") ? -1 : json.getInt("user_industry");
				ApplyOauthAdvanced=json.isNull("oauth_advanced") ? -1 : json.getInt("oauth_advanced");
				ApplyOauthGeneral=json.isNull("oauth_general") ? -1 : json.getInt("oauth_general");
				ApplyCtreatTime=json.isNull("create_time") ? -1 : json.getLong("create_time");
				ApplyMessage=json.isNull("desc") ? null : json.getString("desc");
				// In the support shape the applicant's state comes from state; the seek-help
				// branch takes it from is_accept instead.
				ApplyState=json.isNull("state") ? -1 : json.getInt("state");
			}else{
				InfoId=json.isNull("seek_help_id") ? -1 : json.getLong("seek_help_id");
				InfoUserId=json.isNull("seek_help_user_id") ? -1 : json.getLong("seek_help_user_id");
				InfoHeadImages=json.isNull("seek_help_head_images") ? null : json.getString("seek_help_head_images");
				InfoTitle=json.isNull("seek_help_title") ? null : json.getString("seek_help_title");
				InfoNick=json.isNull("seek_help_user_nick") ? null : json.getString("seek_help_user_nick");
				// Here state belongs to the post, not the application.
				InfoState=json.isNull("state") ? -1 : json.getInt("state");
				
				ApplyId=json.isNull("assist_id") ? -1 : json.getLong("assist_id");
				ApplyUserId=json.isNull("user_id") ? -1 : json.getLong("user_id");
				ApplyUserNick=json.isNull("nick") ? null : json.getString("nick");
				ApplyUserHead=json.isNull("head") ? null : json.getString("head");
				ApplyUserIndustry=json.isNull("industry_type") ? -1 : json.getInt("industry_type");
				ApplyGender=json.isNull("gender") ? -1 : json.getInt("gender");
				ApplyAge=json.isNull("age") ? -1 : json.getInt("age");
				ApplyCtreatTime=json.isNull("time") ? -1 : json.getLong("time");
				ApplyMessage=json.isNull("assist_message") ? null : json.getString("assist_message");
				ApplyOauthAdvanced=json.isNull("oauth_advanced") ? -1 : json.getInt("oauth_advanced");
				ApplyOauthGeneral=json.isNull("oauth_general") ? -1 : json.getInt("oauth_general");
				// A non-empty head_images array replaces the head read above with its first entry;
				// an empty array or missing key keeps head.
				if (!json.isNull("head_images")) {
					JSONArray array = json.getJSONArray("head_images");
					if (array != null && array.length() > 0) {
						this.ApplyUserHead = array.getString(0);
					}
				}
				ApplyState=json.isNull("is_accept")?-1:json.getInt("is_accept");
			}
			// Common to both shapes; ApplyIsAnonymity comes from is_transfer, while buildJson
			// sends it as is_anonymity.
			TradeTime=json.isNull("trade_time") ? -1 : json.getLong("trade_time");
			ApplyIsAnonymity = json.isNull("is_transfer") ? -1 : json
					.getInt("is_transfer");
			TradeSeq = json.isNull("order_number") ? null : json
					.getString("order_number");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return this;
	}

}
