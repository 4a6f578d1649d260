package com.zalroren.styleable;

/** Attribute id arrays for styled views. */
public final class ResourceIds
{
    /**
     * Only static id arrays; the class keeps no state of its own.
     */
    public static final int[] headerIds = { 2130771974, 2130771975, 2130771976, 2130771977 };
    public static final int[] itemIds = { 2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973 };
}
