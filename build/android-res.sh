#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar-files: classes.jar onto the class path
# (target/classes), res/ rewritten for Debian's aapt v1; then one aapt call makes R for the
# app and every library package, and the resource APK that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
rm -rf "$T/aar" "$T/ids-res"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/selected-src" "$T/ids-res/values"
resdirs=(); packages=()
for f in "$T"/aar-files/*.aar; do
  name=$(basename "$f" .aar); d="$T/aar/$name"
  mkdir -p "$d"; unzip -q -o "$f" -d "$d"
  if [ -f "$d/classes.jar" ]; then
    case "$name" in monitor-*|espresso-*) out="$T/test-classes" ;; *) out="$T/classes" ;; esac
    unzip -qq -o "$d/classes.jar" -d "$out" -x "META-INF/*"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1: <id name="x"/> as <item type="id"/>, no format on android: attrs
    find "$d/res" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r perl -0pi -e \
      's/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr\s+)format="[^"]*"\s+(name="android:[^"]+")/$1$2/g; s/(<attr\s+name="android:[^"]+")\s+format="[^"]*"/$1/g'
    resdirs+=(-S "$d/res")
    pkg=$(perl -ne 'print $1 if /package="([^"]+)"/' "$d/AndroidManifest.xml")
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
# ids that library layouts reference without "+"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  cat "$T"/aar/*/res/layout*/*.xml "$T"/aar/*/res/values*/*.xml 2>/dev/null | grep -oE '"@id/[A-Za-z0-9_]+"' | sort -u \
    | sed -E 's/"@id\/([A-Za-z0-9_]+)"/  <item type="id" name="\1"\/>/'
  echo '</resources>'
} > "$T/ids-res/values/ids.xml"
extra=$(IFS=:; echo "${packages[*]}")
rm -rf "$T/assets"; mkdir -p "$T/assets"
# the app's assets (src/main/assets), read by aapt and by Robolectric (android_merged_assets)
cp -r src/main/assets/. "$T/assets/"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res -S "$T/ids-res" "${resdirs[@]}" \
  -A "$T/assets" --extra-packages "$extra" -J "$T/selected-src" -F "$T/resources.ap_" -I "$FRAMEWORK"
# Robolectric's non-Gradle configuration
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/$T/assets
android_custom_package=pl.com.galnolix.android.inventapp
PROPS
