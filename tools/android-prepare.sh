#!/bin/bash
# Unpacks the AARs that Maven copied into target/aars, puts their classes on the class path, runs
# tools/android-resources.sh over the app's and the AARs' resources.
set -euo pipefail
T=$1
B=$(cd "$(dirname "$0")/.." && pwd)
rm -rf "$T/aar"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes"
for f in "$T"/aars/all/*.aar; do
  n=$(basename "$f" .aar); d=$T/aar/$n
  unzip -qo "$f" -d "$d"
  if [ -e "$T/aars/main/$n.aar" ]; then out=$T/classes; else out=$T/test-classes; fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qqo "$j" -x 'META-INF/*' 'module-info.class' -d "$out" 2>/dev/null || true
  done
  if [ -d "$d/res" ] && [ -e "$T/aars/main/$n.aar" ]; then
    # what aapt v1 rejects in these AARs' resources
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
      -e 's/\(<attr name="android:[A-Za-z]*"\) format="[^"]*"/\1/g' -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's/"@id\//"@+id\//g' {} +
  fi
done
bash "$B/tools/android-resources.sh" "$T" "$T/generated-sources/r" "$T/hppatient.ap_"
