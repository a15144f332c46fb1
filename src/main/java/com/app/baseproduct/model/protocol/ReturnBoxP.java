/*
 * Response object for a return box that offers one product. It carries two button texts, a list of
 * bullet_chat strings, the payment channels with a preselected channel id, and a nested
 * SelectedProduct that holds the offered item's details. All values pass straight through the
 * setters and getters without checks, and object fields stay null until set.
 */
package com.app.baseproduct.model.protocol;

import com.app.baseproduct.model.bean.PaymentchannelsB;
import com.app.model.protocol.BaseProtocol;

import java.util.List;

public class ReturnBoxP extends BaseProtocol
{
	/**
	 * The two button texts are separate plain strings; nothing here ties either one to a channel
	 * or to the product.
	 */
	private String btn_desc1;
	private String btn_desc2;
	private List<String> bullet_chat;
	private List<PaymentchannelsB> payment_channels;
	/**
	 * An int, so it reads 0 when unset; it is not checked against payment_channels.
	 */
	private int select_payment_channel_id;
	/**
	 * Unlike ProductsTypeP, which gives only a selected id, this holds the whole product record.
	 */
	private SelectedProduct selected_product;

	public String getBtn_desc1()
	{
		return btn_desc1;
	}

	public void setBtn_desc1(String btn_desc1)
	{
		this.btn_desc1 = btn_desc1;
	}

	public String getBtn_desc2()
	{
		return btn_desc2;
	}

	public void setBtn_desc2(String btn_desc2)
	{
		this.btn_desc2 = btn_desc2;
	}

	public List<String> getBullet_chat()
	{
		return bullet_chat;
	}

	public void setBullet_chat(List<String> bullet_chat)
	{
		this.bullet_chat = bullet_chat;
	}

	public List<PaymentchannelsB> getPayment_channels()
	{
		return payment_channels;
	}

	public void setPayment_channels(List<PaymentchannelsB> payment_channels)
	{
		this.payment_channels = payment_channels;
	}

	public int getSelect_payment_channel_id()
	{
		return select_payment_channel_id;
	}

	public void setSelect_payment_channel_id(int select_payment_channel_id)
	{
		this.select_payment_channel_id = select_payment_channel_id;
	}

	public SelectedProduct getSelected_product()
	{
		return selected_product;
	}

	public void setSelected_product(SelectedProduct selected_product)
	{
		this.selected_product = selected_product;
	}

	/**
	 * This is a non-static inner class, so creating one in Java code needs an enclosing instance,
	 * as in outer.new SelectedProduct(); each instance also keeps a reference to that ReturnBoxP.
	 */
	public class SelectedProduct
	{
		/**
		 * Every field here is a String, including amount, pay_amount and id, so any arithmetic or
		 * comparison needs parsing by the caller.
		 */
		private String amount;
		private String card_type_text;
		private String describe;
		private String id;
		private String name;
		/**
		 * A separate string from amount; this class applies no rule that links the two.
		 */
		private String pay_amount;
		private String tip;

		public String getAmount()
		{
			return amount;
		}

		public void setAmount(String amount)
		{
			this.amount = amount;
		}

		public String getCard_type_text()
		{
			return card_type_text;
		}

		public void setCard_type_text(String card_type_text)
		{
			this.card_type_text = card_type_text;
		}

		public String getDescribe()
		{
			return describe;
		}

		public void setDescribe(String describe)
		{
			this.describe = describe;
		}

		public String getId()
		{
			return id;
		}

		public void setId(String id)
		{
			this.id = id;
		}

		public String getName()
		{
			return name;
		}

		public void setName(String name)
		{
			this.name = name;
		}

		public String getPay_amount()
		{
			return pay_amount;
		}

		public void setPay_amount(String pay_amount)
		{
			this.pay_amount = pay_amount;
		}

		public String getTip()
		{
			return tip;
		}

		public void setTip(String tip)
		{
			this.tip = tip;
		}
	}
}
