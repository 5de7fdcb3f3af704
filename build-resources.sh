#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the support AARs that Maven copied to target/aars, puts
# their classes on the class paths, builds R and the resource APK with Debian's aapt, and tells
# Robolectric where that APK is.
set -euo pipefail
t=target
packages=org.holoeverywhere
libres=()
for kind in runtime test; do
  classes=$t/classes
  [ $kind = test ] && classes=$t/test-classes
  mkdir -p $classes
  for aar in $t/aars/$kind/*.aar; do
    dir=$t/aars/unpacked/$(basename "$aar" .aar)
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q "$aar" -d "$dir"
    # unzip says 11 for a jar that holds nothing but META-INF
    unzip -q -o "$dir/classes.jar" -d $classes -x 'META-INF/*' || [ $? -eq 11 ]
    if [ $kind = runtime ]; then
      [ -d "$dir/res" ] && libres+=(-S "$dir/res")
      packages=$packages:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    fi
  done
done
mkdir -p $t/generated-sources/aapt
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res -S stubs/holoeverywhere/res "${libres[@]}" \
  -J $t/generated-sources/aapt --extra-packages $packages -F $t/resources.ap_
mkdir -p $t/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' \
  "$PWD/$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" com.lorrorix.englishslang.free \
  > $t/test-classes/com/android/tools/test_config.properties
