package com.bravilor.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the billing service reports it: its JSON purchase data, read after the data
 * has passed the signature check.
 */
public class Purchase
{
	private final String m_Sku;
	private final String m_DeveloperPayload;

	Purchase(String purchaseData) throws JSONException
	{
		JSONObject json = new JSONObject(purchaseData);
		m_Sku = json.getString("productId");
		m_DeveloperPayload = json.optString("developerPayload");
	}

	public String getSku()
	{
		return m_Sku;
	}

	public String getDeveloperPayload()
	{
		return m_DeveloperPayload;
	}
}
