#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that the dependency plugin listed, puts their
# classes into the output folders (the main ones into target/classes, the test-only ones into
# target/test-classes), then makes R and the resource package with Debian's aapt.
set -eu
t=target
mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/r
res=() pkgs=()
unpack() { # list-file, classes-dir
  for f in $(tr ':' ' ' < "$1"); do
    d=$t/aar/$(basename "$(dirname "$(dirname "$f")")")-$(basename "$f" .aar)
    rm -rf "$d"; unzip -q -o "$f" classes.jar 'res/*' AndroidManifest.xml R.txt -d "$d" 2>/dev/null || true
    if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$2"; fi
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"); fi
  done
}
unpack $t/aars.txt $t/classes
unpack $t/test-aars.txt $t/test-classes
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
