/*
 * Holds one account record in public fields and converts it to and from an org.json object, using
 * the key constants declared below so both directions agree on names. buildJson serializes the
 * account passed as its argument rather than the receiver, while parseJson fills the receiver and
 * returns it. Absent or JSON-null keys come back as -1 for numbers and null for strings, the same
 * values the fields start with, so -1 and null mean not set.
 */
package com.selrelio.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 
 * @description:账户对象
 *
 */
public class Account implements Serializable{
	private static final long serialVersionUID = 15481516569L;
	public static final String Account_flag="account";
	public static final String id_flag="id";
    public static final String user_id_flag="user_id";
    public static final String auth_status_flag="auth_status";
    /**
     * Values for auth_status; parseJson copies whatever string arrives without checking it against
     * them.
     */
    public static final String auth_status_VERIFIED="VERIFIED";
    public static final String auth_status_ATVERIFY="ATVERIFY";
    public static final String auth_status_NOTVERIFIED="NOTVERIFIED";
    public static final String auth_status_VERIFYFAIL="VERIFYFAIL";
    public static final String account_name_flag="account_name";
    public static final String id_number_flag="id_number";
    public static final String balance_flag="balance";
    public static final String password_flag="password";
    public static final String total_withdraw_flag="total_withdraw";
    public static final String create_time_flag="create_time";
    public static final String update_time_flag="update_time";
    
	/**
	 * These defaults match what parseJson stores for missing keys, so a new object and one parsed
	 * from an empty JSON object hold the same values.
	 */
	public long id=-1;
	public long user_id=-1;
	public String auth_status=null;
	public String account_name=null;
	public String id_number=null;
	public double balance=-1;
	public String password=null;
	public double total_withdraw=-1;
	public long create_time=-1;
	public long update_time=-1;
	
    /**
     * A null argument throws inside the try and the catch swallows it, so the result is then an
     * empty JSONObject; if any put fails, the keys after it are missing.
     */
    public JSONObject buildJson(Account account){
    	JSONObject json=new JSONObject();
    	try {
    		json.put(id_flag, account.id);
        	json.put(user_id_flag, account.user_id);
        	json.put(auth_status_flag, account.auth_status);
        	json.put(account_name_flag, account.account_name);
        	json.put(id_number_flag, account.id_number);
        	json.put(balance_flag, account.balance);
        	json.put(password_flag, account.password);
        	json.put(total_withdraw_flag, account.total_withdraw);
        	json.put(create_time_flag, account.create_time);
        	json.put(update_time_flag, account.update_time);
		} catch (Exception e) {
		}
    	return json;
    }
    /**
     * Returns this on success, and null for null input or a value of the wrong type; fields
     * assigned before the failing key keep their new values.
     */
    public Object parseJson(JSONObject json) {
        if (null == json) {
            return null;
        }
        try {
        	this.id=json.isNull(id_flag) ? -1 : json.getLong(id_flag);
        	this.user_id=json.isNull(user_id_flag) ? -1 : json.getLong(user_id_flag);
        	this.auth_status=json.isNull(auth_status_flag) ? null : json.getString(auth_status_flag);
        	this.account_name=json.isNull(account_name_flag) ? null : json.getString(account_name_flag);
        	this.id_number=json.isNull(id_number_flag) ? null : json.getString(id_number_flag);
        	this.balance=json.isNull(balance_flag) ? -1 : json.getDouble(balance_flag);
        	this.password=json.isNull(password_flag) ? null : json.getString(password_flag);
        	this.total_withdraw=json.isNull(total_withdraw_flag) ? -1 : json.getDouble(total_withdraw_flag);
        	this.create_time=json.isNull(create_time_flag) ? -1 : json.getLong(create_time_flag);
        	this.update_time=json.isNull(update_time_flag) ? -1 : json.getLong(update_time_flag);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return this;
    }

}
