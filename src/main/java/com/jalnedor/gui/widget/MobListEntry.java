package com.jalnedor.gui.widget;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;

/**
 * Display names for the rows of the list, detail and recent screens.
 */
public final class MobListEntry {

    private MobListEntry() {}

    /** The type's display name, or null for a null type; callers check for a null name. */
    public static Component displayNameFor(EntityType<?> type) {
        return type == null ? null : type.getDescription();
    }
}
