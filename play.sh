#!/usr/bin/env bash
# Starts the stand-in game with Espiritual Magic on its class path (build it first with `mvn -B package`).
# Usage: bash play.sh [--world DIR] [--datagen] [SCRIPT]   (console actions from SCRIPT, or typed on standard input)
cd "$(dirname "$0")" || exit 1
exec java -javaagent:stubs/target/stubs.jar -Djava.awt.headless=true \
    -cp "mod/target/classes:$(cat mod/target/classpath.txt)" \
    net.fabricmc.loader.impl.launch.knot.KnotClient "$@"
