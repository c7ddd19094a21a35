// Stand-in for the Amazon in-app purchasing SDK's UserDataResponse; the project reads none of it.
package com.amazon.device.iap.model;

public class UserDataResponse
{
}
