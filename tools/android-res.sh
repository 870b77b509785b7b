#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks each AAR of target/aars, puts its classes
# (classes.jar and libs/*.jar) into target/classes, and links the app's resources with every AAR's
# res/ through Debian's aapt. That writes R.java for the app and for each package whose R the code
# or a library uses (final ids), and the packaged resources that Robolectric loads.
# AARs that only the tests use (in target/aars-all, not in target/aars) go to target/test-classes.
# Usage: android-res.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1
framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
work=$target/aar
classes=$target/classes
gen=$target/generated-sources/r
mkdir -p "$work" "$classes" "$gen"

packages="com.selreria.shentucamp:com.common:com.example.flutter_st_common_method"
res_args=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$work/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # aapt 1 does not know the <id name="x"/> form of the newer values files.
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && { unzip -q -o "$jar" -d "$classes" -x 'META-INF/*' || true; }
    done
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
done
for aar in "$target"/aars-all/*.aar; do
  [ -f "$aars/$(basename "$aar")" ] && continue
  dir=$work/test-$(basename "$aar" .aar)
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" "$target/test-classes"
    unzip -q -o "$aar" -d "$dir"
    unzip -q -o "$dir/classes.jar" -d "$target/test-classes" -x 'META-INF/*' || true
  fi
done

aapt package -f -m --auto-add-overlay --no-version-vectors --no-crunch \
  -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" "${res_args[@]}" \
  -A "$root/src/main/assets" \
  -I "$framework" \
  -J "$gen" \
  -F "$target/resources.ap_" \
  --extra-packages "$packages"

# Robolectric reads where the manifest, resources and assets are from this file on the class path.
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=com.zalvidor.shentu.testst
EOF

# The field of com.common's BuildConfig that the code reads: environment 1 is the one whose
# server data is not encrypted (EncryptionUtil), which the stand-in server serves.
mkdir -p "$gen/com/common"
cat > "$gen/com/common/BuildConfig.java" <<EOF2
package com.common;

public final class BuildConfig {
    public static final int ENVIRONMENT = 1;
}
EOF2

# The game's native libraries that AppActivity loads, as stand-ins (stubs/native/standin.c) built
# for this machine; the stand-in server serves libcocos2dcpp as the downloaded engine.
mkdir -p "$target/native"
for lib in fmod fmodstudio amr-codec cocos2dcpp; do
  gcc -shared -fPIC -o "$target/native/lib$lib.so" "$root/stubs/native/standin.c"
done
