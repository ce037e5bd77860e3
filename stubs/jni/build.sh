#!/bin/sh
# Builds the JNI stand-in libgetParams-jni.so into the folder given (default target/native).
# Usage: stubs/jni/build.sh [OUTDIR]
set -e
here=$(cd "$(dirname "$0")" && pwd)
out=${1:-$here/../../target/native}
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$out"
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$out/libgetParams-jni.so" "$here/getParams-jni.c"
# SDL / vod player stand-ins for the live classroom (part: live)
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$out/libsdl.so" "$here/sdl.c"
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$out/libvod.so" "$here/vod.c"
