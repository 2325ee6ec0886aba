#!/usr/bin/env bash
# Links the app's res with the res of every AAR that build/android-libs unpacked, with Debian's aapt
# against Debian's framework-res.apk: writes the R classes (the app's and each AAR package's) and the
# resource APK that Robolectric loads. Usage: aapt.sh <basedir> <android-libs target> <out dir>
set -e
base="$1"; libs="$2"; out="$3"
mkdir -p "$out/r"
args=(); pkgs=()
for aar in "$libs"/aar/*/; do
  [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] && args+=(-S "$aar/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${args[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$out/r" \
  -F "$out/app-resources.ap_" --extra-packages "$extra"
