#!/usr/bin/env bash
# Android build steps that Maven has no plugin for here (run by the pom at generate-sources):
# stage the sources, unpack the AARs onto the class paths, and package the app's resources with
# every AAR's res through Debian's aapt, so that each library's R class is generated.
# Usage: android.sh <target dir> <framework-res.apk>
set -euo pipefail
T="$1"; FW="$2"; ROOT="$(cd "$(dirname "$0")/.." && pwd)"
APP=com.teldenor.marketplace

# 1. Sources: src/main/java less the files the README lists as waiting.
rm -rf "$T/src-main"; mkdir -p "$T/src-main"
cp -r "$ROOT/src/main/java/." "$T/src-main/"
sed -n '/^<!-- waiting -->/,/^<!-- \/waiting -->/p' "$ROOT/README.md" | sed -n 's/^- `\([^`]*\)`.*/\1/p' |
  while read -r f; do rm -f "$T/src-main/com/teldenor/marketplace/$f"; done

# 2. AARs: classes.jar and libs/*.jar into target/classes (test-only AARs into target/test-classes).
X="$T/aar/x"; rm -rf "$X"; mkdir -p "$X" "$T/classes" "$T/test-classes"
for aar in "$T"/aar/all/*.aar; do
  n="$(basename "$aar" .aar)"; dest="$T/classes"
  [ -f "$T/aar/main/$n.aar" ] || dest="$T/test-classes"
  unzip -q -o "$aar" -d "$X/$n"
  for jar in "$X/$n/classes.jar" "$X/$n"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA'
  done
  # aapt v1 reads neither <id name=".."/> nor attributes newer than API 29.
  if [ -d "$X/$n/res" ]; then
    find "$X/$n/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' -e '/name="android:lStar"/d' {} +
  fi
done

# 3. Resources: the app's res first, each AAR's res as an overlay; one R.java per library package.
G="$T/generated-sources/aapt"; rm -rf "$G"; mkdir -p "$G"
args=(); pkgs=()
for d in "$X"/*; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  if [ -d "$d/res" ] && [ -f "$d/AndroidManifest.xml" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra="$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)"
aapt package -f -m --auto-add-overlay --non-constant-id -J "$G" -M "$ROOT/src/main/AndroidManifest.xml" \
  -S "$ROOT/src/main/res" "${args[@]}" --extra-packages "$extra" -I "$FW" -F "$T/app.ap_"
# The app's R is the hand-kept src/main/java/.../R.java; res/values/public.xml pins its ids.
mv "$G/com/teldenor/marketplace/R.java" "$T/app-R.java"
sed -n 's/.*int \([a-zA-Z0-9_]*\) = \([0-9]*\);.*/\1 \2/p' "$ROOT/src/main/java/com/teldenor/marketplace/R.java" |
  while read -r name id; do
    got="$(sed -n "s/.* $name=\(0x[0-9a-f]*\);.*/\1/p" "$T/app-R.java" | head -1)"
    [ -z "$got" ] || [ "$((got))" = "$id" ] || { echo "R.$name: $got in res, $id in R.java (public.xml)" >&2; exit 1; }
  done

# 4. Robolectric finds the resource APK and manifest through this file on the test class path.
mkdir -p "$T/test-classes/com/android/tools"
printf 'android_resource_apk=%s\nandroid_custom_package=%s\nandroid_merged_manifest=%s\n' \
  "$T/app.ap_" "$APP" "$ROOT/src/main/AndroidManifest.xml" > "$T/test-classes/com/android/tools/test_config.properties"
