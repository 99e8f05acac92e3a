/*
 * Gson-mapped credit movement with a title, type code, amount and date, plus a sign for display.
 * The date is copied on both get and set, so no caller shares the stored Date instance.
 */
package com.rendarex.data.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

@Data
public class CreditTransaction {

	@SerializedName("title")
	private String name;

	@SerializedName("type")
	private String type;

	@SerializedName("amount")
	private BigDecimal amount;

	@SerializedName("date")
	private Date date;

	/**
	 * Maps the type code to a display sign: "credit_in" or "refund" gives "+", "credit_out" gives
	 * "-", any other code gives "". A null type throws NullPointerException, because switch on a
	 * null String does.
	 */
	public String getTypeFormatted() {
		switch (type) {
			case CREDIT_IN:
			case CREDIT_REFUND:
				return "+";
			case CREDIT_OUT:
				return "-";
			default:
				return "";
		}
	}

	/**
	 * Returns a fresh copy, so changing the result leaves the stored date unchanged.
	 */
	public Date getDate() {
		if (date == null) {
			return null;
		}

		return new Date(date.getTime());
	}

	/**
	 * Keeps a copy of the argument, so later changes to the caller's Date do not reach this
	 * object.
	 */
	public void setDate(Date date) {
		if (date == null) {
			this.date = null;
			return;
		}

		this.date = new Date(date.getTime());
	}


	public static final String CREDIT_IN = "credit_in";
	public static final String CREDIT_REFUND = "refund";
	public static final String CREDIT_OUT = "credit_out";
}
