package com.bravilor.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The purchases that the user owns, by product id.
 */
public class Inventory
{
	private final Map<String, Purchase> m_Purchases = new LinkedHashMap<String, Purchase>();

	void addPurchase(Purchase purchase)
	{
		m_Purchases.put(purchase.getSku(), purchase);
	}

	public ArrayList<String> getAllOwnedSkus()
	{
		return new ArrayList<String>(m_Purchases.keySet());
	}
}
