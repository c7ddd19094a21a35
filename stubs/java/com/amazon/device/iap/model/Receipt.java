// Stand-in for the Amazon in-app purchasing SDK's Receipt: a product that the user owns.
package com.amazon.device.iap.model;

public class Receipt
{
	private final String m_ReceiptId;
	private final String m_Sku;

	public Receipt(String receiptId, String sku)
	{
		m_ReceiptId = receiptId;
		m_Sku = sku;
	}

	public String getReceiptId()
	{
		return m_ReceiptId;
	}

	public String getSku()
	{
		return m_Sku;
	}
}
