#!/usr/bin/env bash
# Unpacks each AAR that copy-dependencies left in target/aar-files into target/aar/<name>, puts its
# classes (classes.jar and libs/*.jar) into this module's classes, and rewrites the
# `<id name="x"/>` values lines that Debian's aapt 1 rejects.
set -e
target="$1"
mkdir -p "$target/classes" "$target/aar"
for file in "$target"/aar-files/*.aar; do
  aar="$target/aar/$(basename "$file" .aar)"
  rm -rf "$aar" && mkdir -p "$aar" && (cd "$aar" && unzip -qo "$file")
  for jar in "$aar/classes.jar" "$aar"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$target/classes" && unzip -qo "$jar" -x 'META-INF/*' 2>/dev/null || true)
  done
  if [ -d "$aar/res" ]; then
    find "$aar/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
  fi
done
rm -f "$target/classes/module-info.class"
