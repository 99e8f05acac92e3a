/*
 * Names the backend API families; HttpUtils.getHost takes one with the API environment to choose
 * the host for requests.
 */
package com.belrelia.sdk.core.enums;

public enum TargetAPIType 
{	
	TargetAPITypeIdentity,
	TargetAPITypeWeb,
	TargetAPITypeOAuth,
    TargetAPITypeReporting,
    TargetAPITypeContext,
    TargetAPITypeNotification,
    TargetAPITypeOrderHistory,
    TargetAPITypeUser,
    TargetAPITypeVeritix,
    TargetAPITypeFlashSeats,
    TargetAPITypeRegion,
    TargetAPITypeTeleSign,
    TargetAPITypeProxy
}
