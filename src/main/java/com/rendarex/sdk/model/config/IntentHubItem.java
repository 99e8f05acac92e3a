/*
 * Hub item that also carries a resource id, an Intent and a click listener, with getters for each.
 * Its generic builder lets subclass builders keep their own type when chained.
 */
package com.rendarex.sdk.model.config;

import android.content.Intent;
import android.view.View;

public class IntentHubItem extends BaseHubItem
{
	private int resId;
	private Intent intent;
	private View.OnClickListener clickListener;

	public IntentHubItem(String key, int resId, Intent intent, ItemWeight weight,
			View.OnClickListener clickListener)
	{
		super(key, weight);
		this.resId = resId;
		this.intent = intent;
		this.clickListener = clickListener;
	}

	public Intent getIntent()
	{
		return intent;
	}

	public View.OnClickListener getClickListener()
	{
		return clickListener;
	}

	public int getResId()
	{
		return resId;
	}

	public static class IntentHubItemBuilder<T extends IntentHubItemBuilder> extends
			BaseHubItemBuilder<T>
	{
		protected int resId;
		protected Intent intent;
		protected View.OnClickListener clickListener;

		public IntentHubItemBuilder(String key)
		{
			super(key);
		}

		/**
		 * Casting this to T returns the subclass builder, so
		 * ExtendedHubItemBuilder.setIntent(i).setLabel(l) still compiles without a cast.
		 */
		public T setIntent(Intent intent)
		{
			this.intent = intent;
			return (T) this;
		}
	}
}
