#!/usr/bin/env bash
# Puts the AARs' classes on the class paths and makes R and the resource apk with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
res=()
pkgs=()
for kind in main test; do
  out=$T/classes
  [ "$kind" = test ] && out=$T/test-classes
  mkdir -p "$out"
  for aar in "$T"/aars/"$kind"/*.aar; do
    [ -e "$aar" ] || continue
    if [ "$kind" = test ] && [ -e "$T/aars/main/$(basename "$aar")" ]; then continue; fi
    d=$T/aar-exploded/$(basename "$aar" .aar)
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
      rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    fi
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
    done
    if [ "$kind" = main ]; then
      if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
      pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
  done
done
mkdir -p "$T/generated-sources/r" "$T/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$FW" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)"
# The first commit holds Manifest.java itself.
rm -f "$T/generated-sources/r/com/torvivo/hmapp/Manifest.java"
