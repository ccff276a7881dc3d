/*
 * Stand-in for Minecraft's built-in registries, for the stand-in host in stubs/: a few vanilla
 * entity types, mobs and non-mobs, named in the stand-in's own lang file.
 */
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;

public final class BuiltInRegistries {

    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>();

    static {
        String[] ids = {
            "arrow", "blaze", "cat", "chicken", "cow", "creeper", "enderman", "ghast", "horse", "item",
            "pig", "sheep", "skeleton", "slime", "spider", "villager", "witch", "wolf", "zombie",
            "zombie_villager"
        };
        for (String id : ids) {
            ENTITY_TYPE.register(Identifier.withDefaultNamespace(id), new EntityType<>("entity.minecraft." + id));
        }
    }

    private BuiltInRegistries() {}
}
