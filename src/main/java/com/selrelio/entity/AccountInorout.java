/*
 * Plain serializable record of one account transaction entry; the getters and setters read and
 * write the public fields unchanged, with no parsing, validation or defaults, so unset numeric
 * fields are 0 and strings null.
 */
package com.selrelio.entity;

import java.io.Serializable;

/**
 * 
 * @description:账户收支记录
 *
 */
public class AccountInorout implements Serializable{
  private static final long serialVersionUID = 1123121232L;
  /**
   * 流水号
   */
  public  long id;
  
  /**
   * 用户id
   */
  public long user_id;
  
  /*
   * 交易时间
   */
  public long trade_time;
  
  /**
   * 交易名称
   */
  public String trade_name;
  
  /**
   * 交易类型
   */
  public String trade_type;
  
  /**
   * 收入支出
   */
  public String inorout;
  
  /**
   * 余额
   */
  public double balance;
  
  /**
   * 金额
   */
  public String amount;

/**
 * amount is kept as a String while balance is a double, so callers format or parse the amount
 * themselves.
 */
public String getAmount() {
	return amount;
}

public double getBalance() {
	return balance;
}

public long getId() {
	return id;
}

public String getInorout() {
	return inorout;
}

public String getTrade_name() {
	return trade_name;
}

public long getTrade_time() {
	return trade_time;
}

public String getTrade_type() {
	return trade_type;
}

public long getUser_id() {
	return user_id;
}

public void setAmount(String amount) {
	this.amount = amount;
}

/**
 * No range check: a negative balance is stored as given.
 */
public void setBalance(double balance) {
	this.balance = balance;
}

public void setId(long id) {
	this.id = id;
}

public void setInorout(String inorout) {
	this.inorout = inorout;
}

public void setTrade_name(String trade_name) {
	this.trade_name = trade_name;
}

public void setTrade_time(long trade_time) {
	this.trade_time = trade_time;
}

public void setTrade_type(String trade_type) {
	this.trade_type = trade_type;
}

public void setUser_id(long user_id) {
	this.user_id = user_id;
}
  
  
}
