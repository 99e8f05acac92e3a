/*
 * Lists the four kinds of item the model can hold.
 */
package com.rendarex.data.model;

public enum ItemType {
	OFFER,
	PRODUCT,
	EVENT,
	VENUE
}
