#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (pom.xml, exec-maven-plugin). It prepares what the compilers
# and Robolectric need and Maven cannot do for Android:
#  - unpacks the AARs fetched into target/android/aar: their classes into target/classes, which is on
#    every class path of the build (Maven puts no AAR there), androidx.test:monitor into target/test-classes;
#  - builds the resources with Debian's aapt against Android's framework-res: the R classes of the app,
#    of the code's own R packages (build/r-packages.txt) and of each library, and resources.ap_;
#  - writes com/android/tools/test_config.properties, from which Robolectric loads that table;
#  - lays out target/android/src: src/main/java less the files left out of the build (build/excluded.txt).
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/android
framework=/usr/share/android-framework-res/framework-res.apk
[ -f "$framework" ] || { echo "android.sh: $framework missing: apt-get install aapt android-framework-res" >&2; exit 1; }

rm -rf "$out/libs" "$out/gen" "$out/src"
mkdir -p "$out/libs" "$out/gen" target/classes target/test-classes
res_dirs=() packages=()
for aar in "$out"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  lib="$out/libs/$name"
  unzip -q -o "$aar" -d "$lib"
  if [[ $name == monitor-* ]]; then
    unzip -q -o "$lib/classes.jar" -d target/test-classes -x 'META-INF/*' 2>/dev/null
    continue
  fi
  for jar in "$lib"/classes.jar "$lib"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d target/classes -x 'META-INF/*' 2>/dev/null
    # Kotlin finds a library's top-level functions (viewModels, viewModelScope) through its .kotlin_module
    [ -f "$jar" ] && unzip -q -o "$jar" 'META-INF/*.kotlin_module' -d target/classes 2>/dev/null || true
  done
  if [ -d "$lib/res" ] && [ -n "$(ls -A "$lib/res")" ]; then
    # forms Debian's aapt rejects: <id name="x"/> and a format= on an android: attr in a declare-styleable
    find "$lib/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
      's/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr name="android:[^"]+")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*" (name="android:[^"]+")/<attr $1/g' {} +
    res_dirs+=(-S "$lib/res")
  fi
  pkg=$(perl -ne 'print $1 if /package="([^"]+)"/' "$lib/AndroidManifest.xml")
  packages+=("$pkg")
done

packages+=($(grep -v '^#' build/r-packages.txt))
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" "${assets[@]}" \
  -I "$framework" -J "$out/gen" -F "$out/resources.ap_" \
  --custom-package com.android.camera --extra-packages "$extra"

mkdir -p target/test-classes/com/android/tools
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$out/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.android.camera
PROPS

# the source tree the compilers read: every file of src/main/java but those in build/excluded.txt
mkdir -p "$out/src"
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) > "$out/all-sources.txt"
grep -v -e '^#' -e '^\s*$' build/excluded.txt | sed 's/\s*#.*//' | sort > "$out/excluded-sources.txt" || true
comm -23 "$out/all-sources.txt" "$out/excluded-sources.txt" | while read -r f; do
  mkdir -p "$out/src/$(dirname "$f")"
  ln -s "$PWD/src/main/java/$f" "$out/src/$f"
done
