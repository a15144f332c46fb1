/*
 * Response object for one payment: an amount, a name, a payment id and number, and a URL. Values
 * pass straight through the setters and getters.
 */
package com.app.baseproduct.model.protocol;

import com.app.model.protocol.BaseProtocol;

public class PaymentsTypeP extends BaseProtocol
{
	/**
	 * Held as a double, unlike the string amounts in ReturnBoxP.SelectedProduct, and reads 0.0
	 * when unset.
	 */
	private double amount;
	private String name;
	private String payment_id;
	private String payment_no;
	private String url;

	public double getAmount()
	{
		return amount;
	}

	public void setAmount(double amount)
	{
		this.amount = amount;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getPayment_id()
	{
		return payment_id;
	}

	public void setPayment_id(String payment_id)
	{
		this.payment_id = payment_id;
	}

	public String getPayment_no()
	{
		return payment_no;
	}

	public void setPayment_no(String payment_no)
	{
		this.payment_no = payment_no;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}
}
