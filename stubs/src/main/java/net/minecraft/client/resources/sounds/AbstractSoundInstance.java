/* Stand-in for Minecraft's sound instance, for the stand-in host in stubs/: an identifier and a volume. */
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;

public abstract class AbstractSoundInstance {

    protected final Identifier location;
    protected float volume;

    protected AbstractSoundInstance(Identifier location, float volume) {
        this.location = location;
        this.volume = volume;
    }

    public Identifier getIdentifier() {
        return location;
    }

    public float getVolume() {
        return this.volume;
    }
}
