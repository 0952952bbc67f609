#!/bin/sh
# Makes R (for the plug-in, com.garvato.liveapi and each library AAR that has resources) and the
# binary resource package that Robolectric reads. Called by the build: aapt-resources.sh BUILD_DIR
set -e
target=$1
mkdir -p "$target/aar-res" "$target/generated-sources/r"
dirs=""
packages="com.garvato.liveapi"
for aar in "$target"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    case "$name" in androidx.test.*) continue ;; esac
    unzip -l "$aar" | grep -q ' res/.*\.' || continue
    rm -rf "$target/aar-res/$name"
    unzip -q -o "$aar" 'res/*' -d "$target/aar-res/$name"
    dirs="$dirs -S $target/aar-res/$name/res"
    packages="$packages:$(unzip -p "$aar" AndroidManifest.xml | grep -o 'package="[^"]*"' | head -1 | cut -d'"' -f2)"
done
aapt package -f -m -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res $dirs \
    -I /usr/share/android-framework-res/framework-res.apk --custom-package com.yy.mobile.plugin.pluginunionlive \
    --extra-packages "$packages" -F "$target/resources.ap_" --auto-add-overlay
