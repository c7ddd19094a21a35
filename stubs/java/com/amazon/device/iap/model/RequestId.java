// Stand-in for the Amazon in-app purchasing SDK's RequestId: each request gets its own.
package com.amazon.device.iap.model;

public final class RequestId
{
}
