package com.bravilor.util;

/**
 * Thrown by IabHelper when a billing call fails; it carries the failed result.
 */
public class IabException extends Exception
{
	private final IabResult m_Result;

	public IabException(IabResult result)
	{
		super(result.toString());
		m_Result = result;
	}

	public IabResult getResult()
	{
		return m_Result;
	}
}
