#!/usr/bin/env bash
# The source, AAR and resource step of the build: copies the sources that compile, puts each
# AAR's classes on the class path (target/classes), and links the app's resources with each
# AAR's res/ through Debian's aapt into R.java (the app's package, the SDK's api package and each
# library's package) and the resource apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
# The sources that compile: src/main/java less the files in the pom's exclude list (argument 1).
rm -rf "$T/included-sources"
cp -al src/main/java "$T/included-sources"
for file in ${1:-}; do
  rm "$T/included-sources/$file"
done
# AARs that only the tests use (Robolectric's androidx.test) go on the test class path.
for file in "$T"/aar-test-files/*.aar; do
  [ -f "$T/aar-files/$(basename "$file")" ] || unzip -p "$file" classes.jar > "$T/test-aar.jar"
  [ -s "$T/test-aar.jar" ] && unzip -qqo "$T/test-aar.jar" -d "$T/test-classes"
  rm -f "$T/test-aar.jar"
done
res_args=() packages=(com.ralnevio.documentreader.api)
for file in "$T"/aar-files/*.aar; do
  dir="$T/aar/$(basename "$file" .aar)"
  [ -d "$dir" ] || unzip -qo "$file" -d "$dir"
done
for aar in "$T"/aar/*/; do
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && unzip -qqo "$jar" -d "$T/classes"
  done
  if [ -d "$aar"res ] && [ -n "$(ls -A "$aar"res)" ]; then
    res_args+=(-S "$aar"res)
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
# The SDK's code reads its resources through its own R class.
packages+=(com.ralnevio.documentreader.api)
extra=$(IFS=:; echo "${packages[*]:-}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" ${extra:+--extra-packages "$extra"} \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
B=$(pwd)/$T
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_merged_resources=$(pwd)/src/main/res
android_merged_assets=$(pwd)/src/main/assets
android_resource_apk=$B/resources.ap_
android_custom_package=com.zalmedex.mobilapp
PROPS
