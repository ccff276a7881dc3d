package com.jalnedor.audio;

import com.jalnedor.registry.JalneDorRegistry;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;

/**
 * Static helper with a private constructor; the lookup itself is delegated to JalneDorRegistry.
 */
public final class SoundVolumeApplier {

    private SoundVolumeApplier() {}

    /** Resolve a sound ID to the {@link EntityType} it belongs to. */
    public static EntityType<?> resolveEntityType(Identifier soundId) {
        return JalneDorRegistry.fromSoundPath(soundId);
    }
}
