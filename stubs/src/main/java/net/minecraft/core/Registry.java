/* Stand-in for a Minecraft registry, for the stand-in host in stubs/: values by identifier, in registration order. */
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;

public final class Registry<T> implements Iterable<T> {

    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> keys = new IdentityHashMap<>();

    public void register(Identifier id, T value) {
        byId.put(id, new Holder.Reference<>(value));
        keys.put(value, id);
    }

    /** The value's identifier, or null for a value that isn't registered. */
    public Identifier getKey(T value) {
        return keys.get(value);
    }

    public boolean containsKey(Identifier id) {
        return byId.containsKey(id);
    }

    public Optional<Holder.Reference<T>> get(Identifier id) {
        return Optional.ofNullable(byId.get(id));
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().stream().map(Holder.Reference::value).iterator();
    }
}
