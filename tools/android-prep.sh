#!/usr/bin/env bash
# Does what AGP would: AAR classes onto the class path, R classes for app + libraries, resource APK.
# usage: android-prep.sh <target-dir> <app-package> <android-all.jar>     (.aar files copied there by maven-dependency-plugin)
set -euo pipefail
T=$1 PKG=$2 ANDROID_ALL=$3 B=$(cd "$(dirname "$0")/.." && pwd)
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}   # apt: android-framework-res
command -v aapt2 >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }

# 0. unzip each .aar copied by maven-dependency-plugin into a folder of the same name
for a in "$T"/aar/*/*.aar; do d=${a%.aar}; [ "$d" -nt "$a" ] || { rm -rf "$d"; unzip -qo "$a" -d "$d"; }; done

# 1. every AAR's classes.jar (+ libs/*.jar) into target/classes (main) or target/test-classes (test only)
for kind in main test; do
  out=$T/classes; [ $kind = test ] && out=$T/test-classes
  mkdir -p "$out"
  for j in "$T"/aar/$kind/*/classes.jar "$T"/aar/$kind/*/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$out"
  done
done
# guard: the same class from two AARs means a version mix-up in the POM (e.g. a pre-KMP artifact)
dups=$(for j in "$T"/aar/*/*/classes.jar; do unzip -Z1 "$j" | grep '\.class$'; done | sort | uniq -d | head)
[ -z "$dups" ] || { echo "classes found in more than one AAR:"; echo "$dups"; exit 1; } >&2

# 2. resources with aapt2 (apt: aapt). Debian's framework-res.apk is API 29 and the API 35 one inside
#    android-all is too new for this aapt2 to read, so the public attrs added after API 29 (e.g.
#    android:lStar, used by androidx.core) go into a small stub package "android" (same ids).
A=$T/aapt2; rm -rf "$A"; mkdir -p "$A/flat" "$A/stub/res/values" "$T/generated-sources/r"
unzip -qo "$ANDROID_ALL" 'android/R$attr.class' -d "$A"
aapt dump resources "$FW" | sed -n 's/.*spec resource 0x[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\).*/\1/p' | sort -u > "$A/fw-attrs"
{ echo '<resources>'
  javap -constants -cp "$A" 'android.R$attr' | sed -n 's/.* int \([A-Za-z0-9_]*\) = \([0-9]*\);/\1 \2/p' | sort |
    join -v1 - "$A/fw-attrs" | while read -r n id; do printf '<public type="attr" name="%s" id="0x%08x"/><attr name="%s"/>\n' "$n" "$id" "$n"; done
  echo '</resources>'; } > "$A/stub/res/values/public.xml"
echo '<manifest package="android"/>' > "$A/stub/AndroidManifest.xml"
aapt package -f -x -M "$A/stub/AndroidManifest.xml" -S "$A/stub/res" -F "$A/android-extra.apk"   # aapt2 refuses id 0x01

# app + every AAR: compile, then link as overlays (later wins, app last); R.java for the app and
# for every library package (library code reads its own R.* fields at run time)
links=(); pkgs=(); i=0
for d in "$T"/aar/main/*/ "$T"/aar/test/*/ "$B/src/main/"; do d=${d%/}
  [ -d "$d/res" ] || continue; i=$((i+1))
  aapt2 compile --dir "$d/res" -o "$A/flat/$i.zip"; links+=(-R "$A/flat/$i.zip")
  [ "$d" = "$B/src/main" ] || pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt2 link -I "$FW" -I "$A/android-extra.apk" --manifest "$B/src/main/AndroidManifest.xml" -A "$B/src/main/assets" "${links[@]}" \
  --auto-add-overlay --java "$T/generated-sources/r" --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)" \
  --min-sdk-version 26 --target-sdk-version 34 -o "$T/resources.ap_"

# 3. tell Robolectric where manifest and resource apk are (what AGP's unit-test support writes)
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
P
