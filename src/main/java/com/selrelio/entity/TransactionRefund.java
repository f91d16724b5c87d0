/*
 * Holds one refund's id, amount, description and time; TransactionDetail.parseJson fills it with
 * Gson from the transaction_refund object by matching JSON keys to these field names.
 */
package com.selrelio.entity;

import java.io.Serializable;

public class TransactionRefund implements Serializable {

	/**
	 * Fixed so that Java serialization keeps reading instances written earlier; changing it breaks
	 * that.
	 */
	private static final long serialVersionUID = 14813851458L;
	public long id;// 主键ID
	public double amount;// 退款金额
	public String refund_desc;// 退款说明
	public long refund_time;// 退款时间

	public double getAmount() {
		return amount;
	}

	public long getId() {
		return id;
	}

	public String getRefund_desc() {
		return refund_desc;
	}

	public long getRefund_time() {
		return refund_time;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setRefund_desc(String refund_desc) {
		this.refund_desc = refund_desc;
	}

	public void setRefund_time(long refund_time) {
		this.refund_time = refund_time;
	}
}
