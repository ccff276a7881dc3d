/*
 * Plays sounds through the client's sound manager, whose play call returns the volume after the
 * mixin has scaled it, and checks that volume against the percent stored in VolumeConfig. Also
 * checks which sound paths JalneDorRegistry maps to an entity type.
 */
package com.jalnedor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.jalnedor.config.VolumeConfig;
import com.jalnedor.registry.JalneDorRegistry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The mixin's volume curve, and which sounds belong to a mob. */
class SoundScalingTest {

    @BeforeEach
    void reset() {
        Host.reset();
    }

    /**
     * Returns the volume that the sound manager reports for the sound, so the mixin's result is
     * read directly.
     */
    private static float played(String sound, float volume) {
        return Minecraft.getInstance().getSoundManager().play(new SimpleSoundInstance(Identifier.parse(sound), volume));
    }

    /**
     * Sets the zombie's percent before playing its hurt sound at the given base volume.
     */
    private static float zombieAt(int percent, float volume) {
        VolumeConfig.setPercent(Host.type("zombie"), percent);
        return played("minecraft:entity.zombie.hurt", volume);
    }

    @Test
    void linearUpTo100TanhAboveCappedAt3() {
        assertEquals(0.0f, zombieAt(0, 1.0f));
        assertEquals(0.5f, zombieAt(50, 1.0f));
        // At 200% a base of 1.0 gives 1 + tanh(1.0), about 1.76; at 300% it gives 1 + tanh(2.0),
        // about 1.96.
        assertEquals(1.0f + (float) Math.tanh(1.0), zombieAt(200, 1.0f), 1e-6f);
        assertEquals(1.0f + (float) Math.tanh(2.0), zombieAt(300, 1.0f), 1e-6f);
        // A base of 2.0 at 300% comes back as exactly 3.0, the cap.
        assertEquals(3.0f, zombieAt(300, 2.0f));
        // At 100%, a base of 3.5 comes back unchanged, even though it is above 3.
        assertEquals(3.5f, zombieAt(100, 3.5f));
    }

    @Test
    void otherSoundsAreUntouched() {
        VolumeConfig.setPercent(Host.type("zombie"), 50);
        assertEquals(1.0f, played("minecraft:music.game", 1.0f));
        // zombie_villager is a type of its own, so the zombie's 50% does not reach its sounds
        // despite the shared name prefix.
        assertEquals(1.0f, played("minecraft:entity.zombie_villager.ambient", 1.0f));
    }

    @Test
    void soundPathsNameTheirEntityType() {
        assertEquals(Host.type("zombie_villager"),
                JalneDorRegistry.fromSoundPath(Identifier.parse("minecraft:entity.zombie_villager.hurt")));
        assertEquals(Host.type("zombie"),
                JalneDorRegistry.fromSoundPath(Identifier.parse("minecraft:entity.zombie.step.loud")));
        for (String other : new String[] {"minecraft:music.game", "minecraft:block.entity.zombie",
                "minecraft:entity.generic.hurt", "minecraft:entity.zombie", "othermod:entity.zombie.ambient"}) {
            assertNull(JalneDorRegistry.fromSoundPath(Identifier.parse(other)), other);
        }
    }
}
