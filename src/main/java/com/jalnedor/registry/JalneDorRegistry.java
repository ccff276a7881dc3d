package com.jalnedor.registry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;

/**
 * Entity type lookups: every registered type for the list screen, and the type a sound belongs to
 * for the volume mixin.
 */
public final class JalneDorRegistry {

    /** A mob's sounds have paths of the form "entity.<type>.<event...>". */
    private static final String ENTITY_SOUND_PREFIX = "entity.";

    private JalneDorRegistry() {}

    /** Every entity type in the registry, in the registry's order. */
    public static List<EntityType<?>> getAllEntityTypes() {
        List<EntityType<?>> out = new ArrayList<>();
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
            out.add(type);
        }
        return out;
    }

    /**
     * The entity type named by the sound's path, looked up in the sound's namespace, e.g.
     * minecraft:entity.zombie_villager.hurt gives minecraft:zombie_villager. Null when the path is
     * not of that form or names no registered type, such as music or entity.generic.hurt.
     */
    public static EntityType<?> fromSoundPath(Identifier soundId) {
        String path = soundId.getPath();
        if (!path.startsWith(ENTITY_SOUND_PREFIX)) return null;
        int typeEnd = path.indexOf('.', ENTITY_SOUND_PREFIX.length());
        if (typeEnd < 0) return null;
        Identifier typeId = Identifier.fromNamespaceAndPath(soundId.getNamespace(),
                path.substring(ENTITY_SOUND_PREFIX.length(), typeEnd));
        return BuiltInRegistries.ENTITY_TYPE.get(typeId)
                .map(Holder.Reference::value)
                .orElse(null);
    }
}
