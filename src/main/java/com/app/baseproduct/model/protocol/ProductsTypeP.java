/*
 * Response object for choosing a product and a payment method. It holds a list of ProductB items,
 * a list of PaymentchannelsB channels, a list of bullet_chat strings, and the ids of the
 * preselected channel and product. Nothing here checks that the selected ids appear in those
 * lists.
 */
package com.app.baseproduct.model.protocol;

import com.app.baseproduct.model.bean.PaymentchannelsB;
import com.app.baseproduct.model.bean.ProductB;
import com.app.model.protocol.BaseProtocol;

import java.util.List;

public class ProductsTypeP extends BaseProtocol
{

	private List<String> bullet_chat;
	private List<PaymentchannelsB> payment_channels;
	private List<ProductB> products;
	/**
	 * An unset id reads 0, and nothing here tells that apart from a real channel id of 0.
	 */
	private int select_payment_channel_id;
	/**
	 * Same rule as the channel id: an unset value reads 0.
	 */
	private int selected_product_id;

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

	public List<ProductB> getProducts()
	{
		return products;
	}

	public void setProducts(List<ProductB> products)
	{
		this.products = products;
	}

	public int getSelect_payment_channel_id()
	{
		return select_payment_channel_id;
	}

	public void setSelect_payment_channel_id(int select_payment_channel_id)
	{
		this.select_payment_channel_id = select_payment_channel_id;
	}

	public int getSelected_product_id()
	{
		return selected_product_id;
	}

	public void setSelected_product_id(int selected_product_id)
	{
		this.selected_product_id = selected_product_id;
	}
}
