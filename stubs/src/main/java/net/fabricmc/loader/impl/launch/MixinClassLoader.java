/*
 * Stand-in for Fabric Loader's mixin step, for the stand-in host in stubs/. Installed with
 * -Djava.system.class.loader, it defines every class itself (child first), except the JDK's, the
 * libraries that Mixin shares with its service, and this package, and passes each class it defines
 * through the real Mixin transformer. Not the real loader's code.
 */
package net.fabricmc.loader.impl.launch;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinClassLoader extends ClassLoader {

    private static final String[] PARENT_FIRST = {
        "org.spongepowered.", "org.objectweb.asm.", "com.google.", "org.slf4j.", "net.fabricmc.loader.impl."
    };

    private final ClassLoader platform = ClassLoader.getPlatformClassLoader();
    private boolean mixinStarted;
    /** Handed over by the Mixin service once Mixin offers its transformer factory. */
    IMixinTransformer transformer;

    public MixinClassLoader(ClassLoader parent) {
        super(parent);
        MixinService.loader = this;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        for (String prefix : PARENT_FIRST) {
            if (name.startsWith(prefix)) return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                try {
                    c = platform.loadClass(name);
                } catch (ClassNotFoundException notJdk) {
                    c = findClass(name);
                }
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        byte[] bytes = classBytes(name);
        if (bytes == null) throw new ClassNotFoundException(name);
        startMixin();
        if (transformer != null) bytes = transformer.transformClassBytes(name, name, bytes);
        return defineClass(name, bytes, 0, bytes.length);
    }

    /** The class file's bytes as found on the class path, or null. */
    byte[] classBytes(String name) {
        try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }

    /** Runs once, before the first class is defined: Mixin, the client side and every mod's configs. */
    private void startMixin() {
        if (mixinStarted) return;
        mixinStarted = true;
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (var mod : ModList.mods()) {
            for (String config : ModList.strings(mod, "mixins")) Mixins.addConfiguration(config);
        }
        try {
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Mixin could not enter its default phase", e);
        }
    }
}
