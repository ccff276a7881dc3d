/* Stand-in for Minecraft's plain sound instance, for the stand-in host in stubs/. */
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;

public class SimpleSoundInstance extends AbstractSoundInstance {

    public SimpleSoundInstance(Identifier location, float volume) {
        super(location, volume);
    }
}
