// Stand-in for the Amazon in-app purchasing SDK's PurchaseResponse.
package com.amazon.device.iap.model;

public class PurchaseResponse
{
	/**
	 * Unlike the SDK, this status lacks INVALID_SKU, ALREADY_PURCHASED and NOT_SUPPORTED.
	 */
	public enum RequestStatus { SUCCESSFUL, FAILED }

	private final RequestId m_RequestId;
	private final RequestStatus m_RequestStatus;
	private final Receipt m_Receipt;

	public PurchaseResponse(RequestId requestId, RequestStatus requestStatus, Receipt receipt)
	{
		m_RequestId = requestId;
		m_RequestStatus = requestStatus;
		m_Receipt = receipt;
	}

	public RequestId getRequestId()
	{
		return m_RequestId;
	}

	public RequestStatus getRequestStatus()
	{
		return m_RequestStatus;
	}

	public Receipt getReceipt()
	{
		return m_Receipt;
	}
}
