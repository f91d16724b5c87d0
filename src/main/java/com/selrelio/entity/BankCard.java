/*
 * Maps one bank-card record to and from org.json objects, using the *_flag constants as keys in
 * both directions. parseJsons reads the array stored under "bank_card" and fills a fresh BankCard
 * for each element through parseJson, while buildJson turns one card back into an object. A value
 * of -1 for numbers and null for strings means "absent": parseJson writes these values for a
 * missing or JSON-null key, and buildJson leaves those keys out.
 */
package com.selrelio.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankCard {

	/**
	 * Key of the array that parseJsons reads from the enclosing object.
	 */
	public static final String BankCard_flag = "bank_card";
	public static final String id_flag = "id";
	public static final String user_id_flag = "user_id";
	public static final String card_no_flag = "card_no";
	public static final String opening_bank_flag = "opening_bank";
	public static final String bank_name_flag = "bank_name";
	public static final String account_name_flag = "account_name";
	public static final String id_number_flag = "id_number";
	public static final String status_flag = "status";
	public static final String create_time_flag = "create_time";
	public static final String update_time_flag = "update_time";

	/**
	 * -1 marks an unknown id; buildJson skips any long field still at -1, and parseJson writes -1
	 * back whenever the key is missing.
	 */
	public long id = -1;
	public long user_id = -1;
	public String card_no;
	public String opening_bank;
	public String bank_name;
	public String account_name;
	public String id_number;
	public String status;
	public long create_time = -1;
	public long update_time = -1;

	public BankCard() {

	}

	/**
	 * Returns the cards in array order and never returns null. On a missing key or a non-object
	 * element, the JSONException is printed and the cards parsed so far are returned. Each card is
	 * added whatever parseJson returns, so a card that fails partway keeps the fields set before
	 * the failure. A null argument throws NullPointerException, which this catch does not cover.
	 */
	public static ArrayList<BankCard> parseJsons(JSONObject jsonObject) {
		ArrayList<BankCard> result = new ArrayList<BankCard>();
		try {
			JSONArray array = jsonObject.getJSONArray(BankCard_flag);
			for (int index = 0; index < array.length(); index++) {
				BankCard ptr = new BankCard();
				ptr.parseJson(array.getJSONObject(index));
				result.add(ptr);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;

	}

	/**
	 * Builds a flat object holding only the fields that have a value. For example, a card with
	 * user_id 7 and card_no set, and all other fields at their defaults, yields just those two
	 * keys. A fresh card yields {}.
	 */
	public JSONObject buildJson() {
		JSONObject jsonObj = new JSONObject();
		try {

			if (user_id != -1)
				jsonObj.put(user_id_flag, user_id);
			if (id != -1)
				jsonObj.put(id_flag, id);
			if (card_no != null)
				jsonObj.put(card_no_flag, card_no);
			if (opening_bank != null)
				jsonObj.put(opening_bank_flag, opening_bank);
			if (bank_name != null)
				jsonObj.put(bank_name_flag, bank_name);
			if (account_name != null)
				jsonObj.put(account_name_flag, account_name);
			if (id_number != null)
				jsonObj.put(id_number_flag, id_number);
			if (status != null)
				jsonObj.put(status_flag, status);
			if (create_time != -1)
				jsonObj.put(create_time_flag, create_time);
			if (update_time != -1)
				jsonObj.put(update_time_flag, update_time);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	/**
	 * Overwrites every field from jsonObj, so fields absent there are reset to -1 or null rather
	 * than kept. Returns this, or null for a null argument or a value of the wrong type; in that
	 * case the fields before the failing one have already changed.
	 */
	public BankCard parseJson(JSONObject jsonObj) {
		if (jsonObj == null)
			return null;
		try {

			id = jsonObj.isNull(id_flag) ? -1 : jsonObj.getInt(id_flag);

			user_id = jsonObj.isNull(user_id_flag) ? -1 : jsonObj
					.getInt(user_id_flag);

			card_no = jsonObj.isNull(card_no_flag) ? null : jsonObj
					.getString(card_no_flag);

			opening_bank = jsonObj.isNull(opening_bank_flag) ? null : jsonObj
					.getString(opening_bank_flag);

			bank_name = jsonObj.isNull(bank_name_flag) ? null : jsonObj
					.getString(bank_name_flag);

			account_name = jsonObj.isNull(account_name_flag) ? null : jsonObj
					.getString(account_name_flag);

			id_number = jsonObj.isNull(id_number_flag) ? null : jsonObj
					.getString(id_number_flag);
			status = jsonObj.isNull(status_flag) ? null : jsonObj
					.getString(status_flag);

			create_time = jsonObj.isNull(create_time_flag) ? -1 : jsonObj
					.getLong(create_time_flag);

			update_time = jsonObj.isNull(update_time_flag) ? -1 : jsonObj
					.getLong(update_time_flag);

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return this;
	}

}
