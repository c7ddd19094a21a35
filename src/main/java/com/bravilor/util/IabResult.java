package com.bravilor.util;

/**
 * The outcome of an in-app billing call: a response code of the billing service (0 is success)
 * or one of IabHelper's own negative codes, and a message for people.
 */
public class IabResult
{
	private final int m_Response;
	private final String m_Message;

	public IabResult(int response, String message)
	{
		m_Response = response;
		m_Message = message;
	}

	public int getResponse()
	{
		return m_Response;
	}

	public boolean isSuccess()
	{
		return m_Response == IabHelper.RESPONSE_OK;
	}

	public boolean isFailure()
	{
		return !isSuccess();
	}

	@Override
	public String toString()
	{
		return m_Message + " (response " + m_Response + ")";
	}
}
