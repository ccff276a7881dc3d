#!/usr/bin/env bash
# Starts the mod in the stand-in host (stubs/, see README.md): builds it, then runs the client under
# the class loader that applies the mod's mixin, reading commands from standard input.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B compile dependency:build-classpath < /dev/null >&2
exec java -Xshare:off -Djava.system.class.loader=net.fabricmc.loader.impl.launch.MixinClassLoader \
    -cp "target/classes:$(cat target/classpath.txt)" net.minecraft.client.main.Main --gameDir run "$@"
