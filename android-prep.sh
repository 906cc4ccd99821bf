#!/bin/bash
# Turns the AARs that maven-dependency-plugin copied into target/aar/{main,all} into:
#  - classes in target/classes (main AARs) / target/test-classes (test-only AARs)
#  - R.java for the app + every library package (target/generated-sources/r)
#  - a binary resource APK (aapt v1, framework-res API 29) + Robolectric's test_config.properties
set -euo pipefail
T="$1"; B="$(cd "$(dirname "$0")" && pwd)"
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
X="$T/aar-x"; GEN="$T/generated-sources/r"; OUT="$T/android"
rm -rf "$X" "$GEN" "$OUT"; mkdir -p "$X" "$GEN" "$OUT/compat/values" "$T/classes" "$T/test-classes/com/android/tools"
pkgs=(); resargs=(); resdirs=()
for aar in "$T"/aar/all/*.aar; do
  n=$(basename "$aar" .aar); d="$X/$n"
  unzip -q -o "$aar" -d "$d"
  if [ -f "$T/aar/main/$n.aar" ]; then dest="$T/classes"; main=1; else dest="$T/test-classes"; main=0; fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qq -o "$j" -d "$dest" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
  done
  if [ $main = 1 ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs+=("$pkg"); resargs+=(-S "$d/res")
    # aapt v1 + API-29 framework: drop API 30+ qualified folders (android:lStar, system_* colors, ...)
    find "$d/res" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])$' -exec rm -rf {} +
    resdirs+=("$d/res")
  fi
done
aapt dump resources "$FW" | grep -o 'spec resource 0x[0-9a-f]* android:attr/[A-Za-z0-9_]*' | sed 's#.*android:attr/##' | sort -u > "$OUT/fw-attrs.txt"
perl "$B/aar-res-fix.pl" "$OUT/fw-attrs.txt" "$OUT/compat/values/compat_attrs.xml" "${resdirs[@]}"
resargs+=(-S "$OUT/compat")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${resargs[@]}" \
  -I "$FW" -J "$GEN" --extra-packages "$extra" -F "$OUT/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=com.calnenex.mathwizard
P
