#!/bin/bash
# Runs Debian's aapt over the app's resources and those of the AARs unpacked in TARGET/aar: writes
# the app's R.java, each library's R class (from its R.txt) and the resource package Robolectric loads.
# Usage: android-resources.sh TARGET GENERATED_SOURCES_DIR RESOURCE_PACKAGE
set -euo pipefail
T=$1 GEN=$2 APK=$3
B=$(cd "$(dirname "$0")/.." && pwd)
rm -rf "$GEN" "$GEN.txt"
mkdir -p "$GEN" "$GEN.txt"
resdirs=()
for f in "$T"/aars/main/*.aar; do
  d=$T/aar/$(basename "$f" .aar)
  [ -d "$d/res" ] && resdirs+=(-S "$d/res")
done
assets=()
[ -d "$B/src/main/assets" ] && assets=(-A "$B/src/main/assets")
aapt package -f -m --auto-add-overlay --no-crunch -M "$B/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$B/src/main/res" "${resdirs[@]}" "${assets[@]}" \
  -J "$GEN" --output-text-symbols "$GEN.txt" -F "$APK"
python3 "$B/tools/library-r.py" "$GEN.txt/R.txt" "$GEN" "$T"/aar/*/
