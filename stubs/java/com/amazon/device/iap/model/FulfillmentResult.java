// Stand-in for the Amazon in-app purchasing SDK's FulfillmentResult.
package com.amazon.device.iap.model;

public enum FulfillmentResult
{
	FULFILLED, UNAVAILABLE
}
