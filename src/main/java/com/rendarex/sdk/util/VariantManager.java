/*
 * Tracks a size, colour and style selection over a list of product variants. The selection starts
 * from the first variant and can be replaced with setSelection. A value counts as available when
 * some variant has that value and also matches the current selection on the other two attributes.
 * In that check a variant's null attribute matches anything. getVariantItems lists each value with
 * its availability, hasExactMatch tests the selection strictly, and getSelectedVariant returns it
 * with "Undefined" mapped back to null.
 */
package com.rendarex.sdk.util;

import com.rendarex.data.model.Variant;
import com.rendarex.data.model.VariantItem;

import java.util.LinkedHashSet;
import java.util.List;

public class VariantManager
{
    private String size;
    private String color;
    private String style;

    private List<Variant> variants;


    public VariantManager(List<Variant> variants)
    {
        // The list is kept by reference, and building items writes into its Variant objects, so
        // those changes remain in the list.
        this.variants = variants;

        // An empty list leaves all three selections null; a null list throws here.
        if (variants.size() > 0)
        {
            size = variants.get(0).getSize();
            color = variants.get(0).getColor();
            style = variants.get(0).getStyle();
        }
    }

    /**
     * For example, with colour Red and style null, the variants {S, Red, null} and {M, Blue, null}
     * make S available but not M. A variant's null attribute passes that check, while a non-null
     * one must equal the selection, including when the selection is null.
     */
    private boolean isSizeAvailable(String size)
    {
        for (Variant variant : variants)
        {
            if (variant == null)
            {
                continue;
            }

            String variantStyle = variant.getStyle();
            if (variant.getSize() != null && !variant.getSize().equals(size))
            {
                continue;
            }

            if (variant.getColor() != null && !variant.getColor().equals(color))
            {
                continue;
            }

            if (variantStyle != null && !variantStyle.equals(style))
            {
                continue;
            }

            return true;
        }

        return false;
    }

    private boolean isColorAvailable(String color)
    {
        for (Variant variant : variants)
        {
            if (variant == null)
            {
                continue;
            }

            String variantStyle = variant.getStyle();
            if (variant.getColor() != null && !variant.getColor().equals(color))
            {
                continue;
            }

            if (variant.getSize() != null && !variant.getSize().equals(size))
            {
                continue;
            }

            if (variantStyle != null && !variantStyle.equals(style))
            {
                continue;
            }

            return true;
        }

        return false;
    }

    private boolean isStyleAvailable(String style)
    {
        for (Variant variant : variants)
        {
            if (variant == null)
            {
                continue;
            }

            if (variant.getStyle() != null && !variant.getStyle().equals(style))
            {
                continue;
            }

            if (variant.getColor() != null && !variant.getColor().equals(color))
            {
                continue;
            }

            if (variant.getSize() != null && !variant.getSize().equals(size))
            {
                continue;
            }

            return true;
        }

        return false;
    }

    /**
     * True when any non-null variant has a colour; after buildColorItems has run, every non-null
     * variant has one, even if it was only "Undefined".
     */
    private boolean hasColorVariants()
    {
        for (Variant variant : variants)
        {
            if (variant != null && variant.getColor() != null)
            {
                return true;
            }
        }

        return false;
    }

    private boolean hasSizeVariants()
    {
        for (Variant variant : variants)
        {
            if (variant != null && variant.getSize() != null)
            {
                return true;
            }
        }

        return false;
    }

    private boolean hasStyleVariants()
    {
        for (Variant variant : variants)
        {
            if (variant != null && variant.getStyle() != null)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Replaces a null size on a variant with "Undefined" before checking it. The set keeps
     * first-seen order, and equal items collapse according to VariantItem's equality.
     */
    private LinkedHashSet<VariantItem> buildSizeItems()
    {
        LinkedHashSet<VariantItem> variantItems = new LinkedHashSet<VariantItem>();

        for (Variant variant : variants)
        {
            if (variant == null)
            {
                continue;
            }

            if (variant.getSize() == null)
            {
                variant.setSize("Undefined");
            }

            variantItems.add(new VariantItem(variant.getSize(), isSizeAvailable(variant.getSize())));
        }

        return variantItems;
    }

    private LinkedHashSet<VariantItem> buildColorItems()
    {
        LinkedHashSet<VariantItem> variantItems = new LinkedHashSet<VariantItem>();

        for (Variant variant : variants)
        {
            if (variant == null)
            {
                continue;
            }

            if (variant.getColor() == null)
            {
                variant.setColor("Undefined");
            }

            variantItems.add(new VariantItem(variant.getColor(), isColorAvailable(variant.getColor())));
        }

        return variantItems;
    }

    private LinkedHashSet<VariantItem> buildStyleItems()
    {
        LinkedHashSet<VariantItem> variantItems = new LinkedHashSet<VariantItem>();

        for (Variant variant : variants)
        {
            if (variant == null)
            {
                continue;
            }

            if (variant.getStyle() == null)
            {
                variant.setStyle("Undefined");
            }

            variantItems.add(new VariantItem(variant.getStyle(), isStyleAvailable(variant.getStyle())));
        }

        return variantItems;
    }

    public Variant getSelectedVariant()
    {
        // "Undefined", which the build methods use for a missing value, goes back to null here;
        // the last argument is always 1.
        String selectedColor = (color != null && !color.equals("Undefined")) ? color : null;
        String selectedSize = (size != null && !size.equals("Undefined")) ? size : null;
        String selectedStyle = (style != null && !style.equals("Undefined")) ? style : null;

        return new Variant(selectedColor, selectedSize, selectedStyle, 1);
    }

    /**
     * Nothing is checked against the variants; any value, null included, is accepted.
     */
    public void setSelection(String size, String color, String style)
    {
        this.size = size;
        this.color = color;
        this.style = style;
    }

    public boolean hasVariantsOf(VariantType type)
    {
        switch (type)
        {
            case STYLE:
                return hasStyleVariants();
            case COLOR:
                return hasColorVariants();
            case SIZE:
                return hasSizeVariants();
        }

        return false;
    }

    public LinkedHashSet<VariantItem> getVariantItems(VariantType type)
    {
        switch (type)
        {
            case STYLE:
                return buildStyleItems();
            case COLOR:
                return buildColorItems();
            case SIZE:
                return buildSizeItems();
        }

        return null;
    }

    public enum VariantType
    {
        SIZE,
        COLOR,
        STYLE
    }

    /**
     * Stricter than the availability checks: a null attribute on a variant matches only a null
     * selection. With selection {M, null, null}, the variant {M, null, null} matches but {M, Red,
     * null} does not.
     */
    public boolean hasExactMatch()
    {
        for (Variant variant : variants)
        {
            if (variant == null)
            {
                continue;
            }

            if ((variant.getSize() != null && !variant.getSize().equals(size)) ||
                    (variant.getSize() == null && size != null))
            {
                continue;
            }

            if ((variant.getColor() != null && !variant.getColor().equals(color)) ||
                    (variant.getColor() == null && color != null))
            {
                continue;
            }

            if ((variant.getStyle() != null && !variant.getStyle().equals(style)) ||
                    (variant.getStyle() == null && style != null))
            {
                continue;
            }

            return true;
        }

        return false;
    }
}
