/* Stand-in for Fabric Loader's "main" entrypoint type, for the stand-in host in stubs/. */
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
