#!/usr/bin/env bash
# Compiles the given Kotlin files into target/classes before javac runs (Maven's Kotlin plugin
# would compile every .kt under src/main/java; only those named here are in the build). The
# Java sources are read as Java source roots, so Kotlin and Java may use each other.
set -euo pipefail
cd "$(dirname "$0")/.."
[ $# -gt 0 ] || exit 0
T=target
java -cp "$T/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -nowarn \
  -Xnullability-annotations=@android.annotation:warn \
  -jvm-target 17 -d "$T/classes" -cp "$T/classes:$(cat $T/classpath.txt)" \
  -Xjava-source-roots=src/main/java,stubs/java,$T/generated-sources/aapt "$@"
