// Stand-in for the Amazon in-app purchasing SDK's PurchaseUpdatesResponse.
package com.amazon.device.iap.model;

import java.util.List;

public class PurchaseUpdatesResponse
{
	/**
	 * Unlike the SDK's, this status lacks NOT_SUPPORTED.
	 */
	public enum RequestStatus { SUCCESSFUL, FAILED }

	private final RequestStatus m_RequestStatus;
	private final List<Receipt> m_Receipts;
	private final boolean m_HasMore;

	public PurchaseUpdatesResponse(RequestStatus requestStatus, List<Receipt> receipts, boolean hasMore)
	{
		m_RequestStatus = requestStatus;
		m_Receipts = receipts;
		m_HasMore = hasMore;
	}

	public RequestStatus getRequestStatus()
	{
		return m_RequestStatus;
	}

	public List<Receipt> getReceipts()
	{
		return m_Receipts;
	}

	public boolean hasMore()
	{
		return m_HasMore;
	}
}
