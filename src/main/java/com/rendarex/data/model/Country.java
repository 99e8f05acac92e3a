/*
 * Gson-mapped country with an id, a name and the JSON "eu" value kept as a string.
 */
package com.rendarex.data.model;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class Country {

	@SerializedName("id")
	private String id;

	@SerializedName("name")
	private String name;

	@SerializedName("eu")
	private String europeanUnion;
}
