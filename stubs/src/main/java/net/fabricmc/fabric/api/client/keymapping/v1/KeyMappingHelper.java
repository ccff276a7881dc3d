/*
 * Stand-in for Fabric API's key mapping helper, for the stand-in host in stubs/: adds the mapping
 * to the host's key lookup.
 */
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {

    private KeyMappingHelper() {}

    public static KeyMapping registerKeyMapping(KeyMapping mapping) {
        KeyMapping.resetMapping();
        return mapping;
    }
}
