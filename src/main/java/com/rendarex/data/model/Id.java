package com.rendarex.data.model;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * Wrapper for a JSON object holding a single integer id.
 */
@Data
public class Id {

	/**
	 * Primitive int, so a missing "id" reads as 0.
	 */
	@SerializedName("id")
	private int id;
}
