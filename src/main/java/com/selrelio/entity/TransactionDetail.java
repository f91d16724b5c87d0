/*
 * Models one transaction record and converts it to and from org.json objects. parseJsons reads the
 * array stored under "transaction_detail" and fills a fresh instance for each element through
 * parseJson, while buildJson writes the fields back out. The three get*Type methods turn the
 * stored code strings into localized text through a Context. Both directions treat -1 on numeric
 * fields and null on strings as "absent": parseJson stores them for null or missing keys, and
 * buildJson skips fields holding them. The refund object is read in parseJson but buildJson does
 * not write it, so a parse then build round trip drops it.
 */
package com.selrelio.entity;

import android.content.Context;

import com.google.gson.Gson;
import com.selrelio.solmevex.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易明细
 */
public class TransactionDetail {
	/**
	 * Key of the array read by parseJsons; the other *_flag constants are the keys shared by
	 * parseJson and buildJson, so a renamed key must change in both directions at once.
	 */
	public static final String TransactionDetail_flag = "transaction_detail";
	public static final String id_flag = "id";
	public static final String order_number_flag = "order_number";
	public static final String three_number_flag = "three_number";
	public static final String trade_type_flag = "trade_type";
	public static final String trade_name_flag = "trade_name";
	public static final String trade_desc_flag = "trade_desc";
	public static final String trade_entity_id_flag = "trade_entity_id";
	public static final String trade_time_flag = "trade_time";
	public static final String trade_status_flag = "trade_status";
	public static final String trade_status_desc_flag = "trade_status_desc";
	public static final String amount_flag = "amount";
	public static final String payway_flag = "payway";
	public static final String payway_name_flag = "payway_name";
	public static final String bank_card_flag = "bank_card";
	public static final String poundage_flag = "poundage";
	public static final String create_time_flag = "create_time";
	public static final String update_time_flag = "update_time";
	public static final String transaction_refund_flag = "transaction_refund";

	/**
	 * 主键ID
	 */
	public long id = -1;
	/**
	 * 交易流水号
	 */
	public String order_number = null;
	/**
	 * 第三方流水号
	 */
	public String three_number = null;
	/**
	 * 交易类型
	 */
	public String trade_type = null;
	/**
	 * 交易名称
	 */
	public String trade_name = null;
	/**
	 * 交易描述
	 */
	public String trade_desc = null;
	/**
	 * 交易实体 ID
	 */
	public String trade_entity_id = null;
	/**
	 * 交易时间
	 */
	public long trade_time = -1;
	/**
	 * 交易状态
	 */
	public String trade_status = null;
	/**
	 * 交易状态描述
	 */
	public String trade_status_desc = null;
	/**
	 * 金额
	 */
	public double amount = -1;
	/**
	 * 付款方式
	 */
	public String payway = null;
	/**
	 * 付款方式名称
	 */
	public String payway_name = null;
	/**
	 * 提现银行卡
	 */
	public BankCard bank_card = new BankCard();
	/**
	 * 提现手续费
	 */
	public double poundage = -1;
	/**
	 * 创建时间
	 */
	public long create_time = -1;
	/**
	 * 更新时间
	 */
	public long update_time = -1;
	/**
	 * 退款信息
	 */
	public TransactionRefund transactionRefund = new TransactionRefund();
	
	/**
	 * Trade type codes matched by getTradeType; they are instance fields, so each object carries
	 * its own copies and they can only be read through an instance.
	 */
	public String trade_type_WITHDRAW = "WITHDRAW";//提现
	public String trade_type_SUPPORT = "SUPPORT";//支持
	public String trade_type_SEEKHELP = "SEEKHELP";//求助
	public String trade_type_REFUND = "WITHDRAW_REFUND";//退款
	public String trade_type_REDPACKET = "REDPACKET";// 红包打赏
	public String trade_type_RECHARGE = "RECHARGE";//充值
	/**
	 * Status codes matched by getStatusType against trade_status.
	 */
	public String trade_status_NOTPAY = "NOTPAY";//交易未支付
	public String trade_status_TRADESUCCESS = "TRADESUCCESS";//交易成功
	public String trade_status_WITHDRAW_SUBMIT = "WITHDRAW_SUBMIT";//提现提交
	public String trade_status_WITHDRAW_TRANSFERS = "WITHDRAW_TRANSFERS";//提现转账
	public String trade_status_WITHDRAW_SUCCESS = "WITHDRAW_SUCCESS";//提现成功
	public String trade_status_WITHDRAW_FAIL = "WITHDRAW_FAIL";//提现失败
	public String trade_status_TRADESUCCESS_REFUND = "TRADESUCCESS_REFUND";//部分退款
	public String trade_status_TRADESUCCESS_FULLREFUND = "TRADESUCCESS_FULLREFUND";//全额退款
	/**
	 * Payment method codes matched by getPaywayType against payway.
	 */
	public String payway_WEIXIN = "WEIXIN";//微信支付
	public String payway_ALI = "ALI";//支付宝支付
	public String payway_UNION = "UNION";//银联卡支付
	public String payway_JHD = "JHD";//余额支付
	

	/**
	 * Builds one TransactionDetail per array element; a null argument is not guarded and would
	 * throw outside the catch, which handles JSONException only.
	 */
	public static ArrayList<TransactionDetail> parseJsons(JSONObject jsonObject) {

		ArrayList<TransactionDetail> items = new ArrayList<TransactionDetail>();
		try {
			JSONArray jsonArray = jsonObject.getJSONArray(TransactionDetail_flag);
			for (int i = 0; i < jsonArray.length(); i++) {
				TransactionDetail item = new TransactionDetail();
				// parseJson's return value is ignored, so an element whose parsing failed part way
				// is still added, holding the fields set before the failure.
				item.parseJson(jsonArray.getJSONObject(i));
				items.add(item);
			}
		} catch (JSONException e) {
			// A missing array key or a non-object element ends the loop here; the caller gets the
			// items parsed so far, possibly an empty list, never null.
			e.printStackTrace();
		}
		return items;
	}

	/**
	 * Emits only fields that differ from their sentinel, so a real value equal to -1 cannot be
	 * sent: amount 12.5 is written, while amount -1 is left out as if unset.
	 */
	public JSONObject buildJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			if (id != -1)
				jsonObject.put(id_flag, id);
			if (order_number != null)
				jsonObject.put(order_number_flag, order_number);
			if (three_number != null)
				jsonObject.put(three_number_flag, three_number);
			if (trade_type != null)
				jsonObject.put(trade_type_flag, trade_type);
			if (trade_name != null)
				jsonObject.put(trade_name_flag, trade_name);
			if (trade_desc != null)
				jsonObject.put(trade_desc_flag, trade_desc);
			if (trade_entity_id != null)
				jsonObject.put(trade_entity_id_flag, trade_entity_id);
			if (trade_time != -1)
				jsonObject.put(trade_time_flag, trade_time);
			if (trade_status != null)
				jsonObject.put(trade_status_flag, trade_status);
			if (trade_status_desc != null)
				jsonObject.put(trade_status_desc_flag, trade_status_desc);
			if (amount != -1)
				jsonObject.put(amount_flag, amount);
			if (payway != null)
				jsonObject.put(payway_flag, payway);
			if (payway_name != null)
				jsonObject.put(payway_name_flag, payway_name);
			// Written as a nested object built by BankCard's own buildJson whenever the reference
			// is non-null, even if the card holds no data.
			if (bank_card != null)
				jsonObject.put(bank_card_flag, bank_card.buildJson());
			if (poundage != -1)
				jsonObject.put(poundage_flag, poundage);
			if (create_time != -1)
				jsonObject.put(create_time_flag, create_time);
			if (update_time != -1)
				jsonObject.put(update_time_flag, update_time);
		} catch (Exception e) {
			// Any failure returns the object with whatever keys were put before it.
			e.printStackTrace();
		}

		return jsonObject;
	}

	/**
	 * Calling equals on the constant lets a null payway fall through without an exception; null or
	 * unknown codes give an empty string, not an error.
	 */
	public String getPaywayType(Context context) {
		String result = "";
		if (payway_WEIXIN.equals(payway)) {
			result = context.getResources().getString(R.string.payway_WEIXIN);
		} else if (payway_ALI.equals(payway)) {
			result = context.getResources().getString(R.string.payway_ALI);
		} else if (payway_UNION.equals(payway)) {
			result = context.getResources().getString(R.string.payway_UNION);
		} else if (payway_JHD.equals(payway)) {
			result = context.getResources().getString(R.string.payway_JHD);
		}
		return result;
	}
	
	/**
	 * Same lookup scheme as getPaywayType: eight known status codes, and anything else, including
	 * null, yields "".
	 */
	public String getStatusType(Context context) {
		String state = "";
		if (trade_status_NOTPAY.equals(trade_status)) {						//交易状态：交易未支付
			state = context.getResources().getString(R.string.trade_status_NOTPAY);
		} else if (trade_status_TRADESUCCESS.equals(trade_status)) {					//交易状态：交易成功
			state = context.getResources().getString(R.string.trade_status_TRADESUCCESS);
		} else if (trade_status_WITHDRAW_SUBMIT.equals(trade_status)) {					//交易状态：提现提交
			state = context.getResources().getString(R.string.trade_status_WITHDRAW_SUBMIT);
		} else if (trade_status_WITHDRAW_TRANSFERS.equals(trade_status)) {//交易状态：提现转账
			state = context.getResources().getString(R.string.trade_status_WITHDRAW_TRANSFERS);
		} else if (trade_status_WITHDRAW_SUCCESS.equals(trade_status)) {//交易状态：提现成功
			state = context.getResources().getString(R.string.trade_status_WITHDRAW_SUCCESS);
		} else if (trade_status_WITHDRAW_FAIL.equals(trade_status)) {					//交易状态：提现失败
			state = context.getResources().getString(R.string.trade_status_WITHDRAW_FAIL);
		} else if (trade_status_TRADESUCCESS_REFUND.equals(trade_status)) {				//交易状态部分退款
			state = context.getResources().getString(R.string.trade_status_TRADESUCCESS_REFUND);
		} else if (trade_status_TRADESUCCESS_FULLREFUND.equals(trade_status)) {				//交易状态全额退款
			state = context.getResources().getString(R.string.trade_status_TRADESUCCESS_FULLREFUND);
		}

		return state;
	}
	
	/**
	 * RECHARGE reads R.string.recharge rather than a trade_type_ resource; null or unknown types
	 * give "".
	 */
	public String getTradeType(Context context) {
		String type = "";
		if (trade_type_WITHDRAW.equals(trade_type)) {//提现
			type = context.getResources().getString(R.string.trade_type_WITHDRAW);
		} else if (trade_type_SUPPORT.equals(trade_type)) {//支持
			type = context.getResources().getString(R.string.trade_type_SUPPORT);
		} else if (trade_type_SEEKHELP.equals(trade_type)) {//求助
			type = context.getResources().getString(R.string.trade_type_SEEKHELP);
		} else if (trade_type_REFUND.equals(trade_type)) {//退款
			type = context.getResources().getString(R.string.trade_type_REFUND);
		} else if (trade_type_REDPACKET.equals(trade_type)) {//红包打赏
			type = context.getResources().getString(R.string.trade_type_REDPACKET);
		} else if (trade_type_RECHARGE.equals(trade_type)) {//充值
			type = context.getResources().getString(R.string.recharge);
		}
		return type;
	}

	/**
	 * 将 JSON 内容解析到当前对象，失败时返回 null
	 */
	public TransactionDetail parseJson(JSONObject jsonObject) {
		// Null input returns null before any field of this object is touched.
		if (jsonObject == null) {
			return null;
		}

		// Fills this object in place and returns it, so a caller may use either the reference it
		// holds or the return value.
		TransactionDetail item = this;
		try {

			// isNull is true for both a missing key and an explicit JSON null, and both become the
			// sentinel that buildJson later skips.
			item.id = jsonObject.isNull(id_flag) ? -1 : jsonObject
					.getLong(id_flag);
			item.order_number = jsonObject.isNull(order_number_flag) ? null
					: jsonObject.getString(order_number_flag);
			item.three_number = jsonObject.isNull(three_number_flag) ? null
					: jsonObject.getString(three_number_flag);
			item.trade_type = jsonObject.isNull(trade_type_flag) ? null
					: jsonObject.getString(trade_type_flag);
			item.trade_name = jsonObject.isNull(trade_name_flag) ? null
					: jsonObject.getString(trade_name_flag);
			item.trade_desc = jsonObject.isNull(trade_desc_flag) ? null
					: jsonObject.getString(trade_desc_flag);
			item.trade_entity_id = jsonObject.isNull(trade_entity_id_flag) ? null
					: jsonObject.getString(trade_entity_id_flag);
			item.trade_time = jsonObject.isNull(trade_time_flag) ? -1
					: jsonObject.getLong(trade_time_flag);
			item.trade_status = jsonObject.isNull(trade_status_flag) ? null
					: jsonObject.getString(trade_status_flag);
			item.trade_status_desc = jsonObject.isNull(trade_status_desc_flag) ? null
					: jsonObject.getString(trade_status_desc_flag);
			item.amount = jsonObject.isNull(amount_flag) ? -1 : jsonObject
					.getDouble(amount_flag);
			item.payway = jsonObject.isNull(payway_flag) ? null : jsonObject
					.getString(payway_flag);
			item.payway_name = jsonObject.isNull(payway_name_flag) ? null
					: jsonObject.getString(payway_name_flag);
			// When the key is absent, null is handed to BankCard.parseJson, and whatever it
			// returns replaces the current card.
			JSONObject bank_card_json = jsonObject.isNull(bank_card_flag) ? null
					: jsonObject.getJSONObject(bank_card_flag);
			item.bank_card = item.bank_card.parseJson(bank_card_json);
			item.poundage = jsonObject.isNull(poundage_flag) ? -1
					: jsonObject.getDouble(poundage_flag);
			item.create_time = jsonObject.isNull(create_time_flag) ? -1
					: jsonObject.getLong(create_time_flag);
			item.update_time = jsonObject.isNull(update_time_flag) ? -1
					: jsonObject.getLong(update_time_flag);
			//退款信息解析
			JSONObject transaction_refund = jsonObject
					.isNull(transaction_refund_flag) ? null : jsonObject
					.getJSONObject(transaction_refund_flag);
			// With no refund object in the input, the previous transactionRefund is kept: the
			// empty default from construction, or an earlier value if this instance is parsed
			// again.
			if (transaction_refund != null) {
				// Gson maps by field name, so the JSON keys must match TransactionRefund's field
				// names (id, amount, refund_desc, refund_time) for the values to load.
				item.transactionRefund = new Gson().fromJson(transaction_refund.toString(), TransactionRefund.class);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including one from Gson, makes the method return null, but fields
			// assigned before the failure stay changed on this object.
			item = null;
		}
		return item;
	}
}
