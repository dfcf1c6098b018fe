#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AARs that Maven copied to
# target/aar-files, puts their classes into target/classes, and runs Debian's aapt over
# src/main/res and every AAR's res/ to write the R classes and the resources package that
# Robolectric reads (com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
target=$base/target
aar=$target/aar
mkdir -p "$aar" "$target/classes/com/android/tools" "$target/generated-sources/r"

res_args=(-S src/main/res)
[ -d src/main/assets ] && res_args+=(-A src/main/assets)
packages=(com.norvanex.modulemain com.norvanex.modulefunc com.norvanex.moduleuser
  com.norvanex.modulewebgecko com.norvanex.modulecommon com.example.modulewebExposed
  com.vellanex.ResideMenuDemo)
for file in "$target"/aar-files/*.aar; do
  name=$(basename "$file" .aar)
  dir=$aar/$name
  if [ ! -d "$dir" ] || [ "$file" -nt "$dir" ]; then
    rm -rf "$dir"
    unzip -qo "$file" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      # exit code 11: the jar has no META-INF to leave out
      unzip -qo "$jar" -x 'META-INF/*' -d "$target/classes" 2>/dev/null || [ $? -eq 11 ]
    done
    # Debian's aapt does not read <id name="x"/>, the short form some AndroidX value files use
    [ -f "$dir/res/values/values.xml" ] && sed -i -E 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' "$dir/res/values/values.xml"
  fi
  if [ -d "$dir/res" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=cn.vellanex
PROPS
