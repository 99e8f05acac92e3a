/*
 * Hub item that adds a label and three int values to an intent hub item. It is created only
 * through its builder, because the constructor is private. The builder inherits key, intent,
 * resId, click listener and weight from the parent builders and adds its own fields. build copies
 * all of them into an item that cannot change afterwards.
 */
package com.rendarex.sdk.model.config;

import android.content.Intent;
import android.view.View;

public class ExtendedHubItem extends IntentHubItem
{
	private final String label;

	private final int primary;
	private final int secondary;
	private final int tertiary;

	private ExtendedHubItem(String key, int resId, Intent intent, View.OnClickListener clickListener, ItemWeight weight, String label, int primary, int secondary, int tertiary)
	{
		super(key, resId, intent, weight, clickListener);
		this.label = label;
		this.primary = primary;
		this.secondary = secondary;
		this.tertiary = tertiary;
	}

	public String getLabel()
	{
		return label;
	}

	public int getPrimary()
	{
		return primary;
	}

	public int getSecondary()
	{
		return secondary;
	}

	public int getTertiary()
	{
		return tertiary;
	}

	public static class ExtendedHubItemBuilder extends IntentHubItemBuilder<ExtendedHubItemBuilder>
	{
		private String label;

		private int primary;
		private int secondary;
		private int tertiary;

		public ExtendedHubItemBuilder(String key)
		{
			super(key);
		}

		/**
		 * Returns this builder so calls can be chained, for example new
		 * ExtendedHubItemBuilder(key).setLabel(l).setSecondary(s).build().
		 */
		public ExtendedHubItemBuilder setSecondary(int secondary)
		{
			this.secondary = secondary;
			return this;
		}

		public ExtendedHubItemBuilder setLabel(String label)
		{
			this.label = label;
			return this;
		}

		public ExtendedHubItem build()
		{
			// Any field that was never set reaches the item with its Java default, null for
			// objects and 0 for ints.
			return new ExtendedHubItem(key, resId, intent, clickListener, weight, label, primary, secondary, tertiary);
		}
	}
}
