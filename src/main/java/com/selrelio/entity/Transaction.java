/*
 * Describes one account transaction, with both parties, a detail record, amounts, an "IN" or "OUT"
 * direction and timestamps, parsed from JSON. The nested User and TransactionDetail objects are
 * created up front and filled in place by their own parsers. parseJsons creates a new Transaction
 * for each element of the "data" array. getInorout turns the direction into a display sign.
 */
package com.selrelio.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Transaction {
	
	/**
	 * -1 is the "not received" value for id, amounts and times, and parseJson stores it whenever a
	 * key is null or missing.
	 */
	public long id = -1;
	public static final String id_flag = "id";
	/**
	 * Created eagerly so parseJson can call parseUser on it without a null check; it is left
	 * unchanged when the JSON has no user.
	 */
	public User user = new User();
	public static final String user_flag = "user";
	public User opposite_user = new User();
	public static final String opposite_user_flag = "opposite_user";
	public TransactionDetail transaction_detail = new TransactionDetail();
	public static final String transaction_detail_flag = "transaction_detail";
	public double amount = -1;
	public static final String amount_flag = "amount";
	public String inorout = null;
	public static final String inorout_flag = "inorout";
	public static final String inorout_type_in = "IN";
	public static final String inorout_type_out = "OUT";
	
	public double real_amount = -1;
	public static final String real_amount_flag = "real_amount";
	public long create_time = -1;
	public static final String create_time_flag = "create_time";
	public long update_time = -1;
	public static final String update_time_flag = "update_time";
	
	public static final String Transaction_flag = "transaction";
	public static final String Transactions_flag = "data";
	
	/**
	 * "IN" gives "+", "OUT" gives "-", and null or any other text gives an empty string; equals is
	 * called on the constant, so a null inorout does not throw.
	 */
	public String getInorout(){
		if(inorout_type_in.equals(inorout)){
			return "+";
		}else if(inorout_type_out.equals(inorout)){
			return "-";
		}else
			return "";
	}
	
	/**
	 * Fills and returns this instance; it returns null when obj is null or any step throws, though
	 * fields already parsed keep their new values.
	 */
	public Transaction parseJson(JSONObject obj) {
        Transaction transaction = null;
        if(obj != null){
        	try {
            	transaction = this;
            	
            	transaction.id    = obj.isNull(id_flag) ? -1 :  (long)obj.getLong(id_flag);

            	JSONObject user_obj = obj.isNull(user_flag) ? null : obj.getJSONObject(user_flag);
            	if(user_obj != null)
            		transaction.user.parseUser(user_obj);
            	
            	JSONObject opposite_user_obj = obj.isNull(opposite_user_flag) ? null : obj.getJSONObject(opposite_user_flag);
            	if(opposite_user_obj != null)
            		transaction.opposite_user.parseUser(opposite_user_obj);
            	
            	// As with both users, the detail object is updated only when the key holds a
            	// non-null object; otherwise it keeps its earlier contents.
            	JSONObject transaction_detail_obj = obj.isNull(transaction_detail_flag)?null:obj.getJSONObject(transaction_detail_flag);
            	if(transaction_detail_obj != null)
            		transaction.transaction_detail.parseJson(transaction_detail_obj);
            	
            	transaction.amount 		= obj.isNull(amount_flag) 		? -1 : (double)obj.getDouble(amount_flag);
            	transaction.inorout 	= obj.isNull(inorout_flag) 		? null : obj.getString(inorout_flag);
            	// A missing real_amount is -1, which cannot be told apart from a real value of -1.
            	transaction.real_amount = obj.isNull(real_amount_flag) 	? -1 : (double)obj.getDouble(real_amount_flag);
            	transaction.create_time = obj.isNull(create_time_flag) 	? -1 : (long)obj.getLong(create_time_flag);
            	transaction.update_time = obj.isNull(update_time_flag) 	? -1 : (long)obj.getLong(update_time_flag);

            } catch (Exception e) {
                transaction = null;
                e.printStackTrace();
            }
        }
        return transaction;
    }
	
	
	/**
	 * A missing "data" key gives an empty list; a failure on a later element returns the entries
	 * collected so far.
	 */
	public static ArrayList<Transaction> parseJsons(JSONObject obj) {
		ArrayList<Transaction> transactions = new ArrayList<Transaction>();
		try {
            JSONArray data = obj.getJSONArray(Transactions_flag);// 这里的key为"data"。
            for (int i = 0; i < data.length(); i++) {
            	Transaction bean = new Transaction();
            	// The return value is ignored, so an element that fails to parse is still added as
            	// a partly filled bean rather than as null.
            	bean.parseJson(data.getJSONObject(i));
                transactions.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
		return transactions;
	}
}
