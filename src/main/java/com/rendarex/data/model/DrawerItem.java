/*
 * Holds the title and icon drawable for one drawer entry.
 */
package com.rendarex.data.model;

import android.graphics.drawable.Drawable;

import lombok.Data;

@Data
public class DrawerItem {
	private String title;
	private Drawable image;

	public DrawerItem(String title, Drawable image) {
		this.title = title;
		this.image = image;
	}
}
