/*
 * Lists the eight hub sections the model can refer to.
 */
package com.rendarex.data.model;

public enum HubType {
	DISCOVER,
	SHOP,
	EVENTS,
	SOCIAL,
	EXTRATAB,
	INFO,
	CREDIT,
	WALLET
}
