/*
 * Base for hub items that have a string key and an optional weight. Concrete items and their
 * builders extend it, and the builder stores the same two values for subclasses to pass on.
 * Identity is the key alone.
 */
package com.rendarex.sdk.model.config;

public abstract class BaseHubItem
{
	public enum ItemWeight
	{
		NORMAL,
		IMPORTANT,
		HIGHLIGHTED
	}

	protected String key;
	protected ItemWeight weight;

	public BaseHubItem(String key, ItemWeight weight)
	{
		this.key = key;
		this.weight = weight;
	}

	public String getKey()
	{
		return key;
	}

	/**
	 * A null weight counts as neither highlighted nor important.
	 */
	public boolean isHighlighted()
	{
		return weight != null && weight.equals(ItemWeight.HIGHLIGHTED);
	}

	public boolean isImportant()
	{
		return weight != null && weight.equals(ItemWeight.IMPORTANT);
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		BaseHubItem hubItem = (BaseHubItem) o;

		// Only the key is compared, so two items of the same class with equal keys are equal even
		// if their weights differ; a null key equals only another null key, and its hash is 0.
		return key != null ? key.equals(hubItem.key) : hubItem.key == null;
	}

	@Override
	public int hashCode()
	{
		return key != null ? key.hashCode() : 0;
	}

	public static abstract class BaseHubItemBuilder<T extends BaseHubItemBuilder>
	{
		protected String key;
		protected ItemWeight weight;

		protected BaseHubItemBuilder(String key)
		{
			this.key = key;
		}
	}
}
