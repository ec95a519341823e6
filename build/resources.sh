#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class paths and links their res/ with
# the app's own into the resource APK and the R classes (Debian's aapt2, against framework-res.apk).
set -euo pipefail
target=$1
framework=$2
aar=$target/aar
flat=$target/res-flat
gen=$target/generated-sources/r
mkdir -p "$aar/unpacked" "$flat" "$gen" "$target/classes" "$target/test-classes/com/android/tools"

unpack() { # aar file, classes dir: unzips the AAR into unpacked/ once, and its classes into the dir
  local dir=$aar/unpacked/$(basename "$1" .aar)
  [ -d "$dir" ] && return
  unzip -q -o "$1" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"; done
  return 0
}

overlays=()
packages=()
for file in "$aar"/main/*.aar; do
  unpack "$file" "$target/classes"
  name=$(basename "$file" .aar)
  dir=$aar/unpacked/$name
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    [ -f "$flat/$name.zip" ] || aapt2 compile --dir "$dir/res" -o "$flat/$name.zip"
    overlays+=("$flat/$name.zip")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    # androidx.cardview.R is a source file of the app, so no second one is generated.
    [ "$package" = androidx.cardview ] || packages+=("$package")
  fi
done
for file in "$aar"/test/*.aar; do
  [ -f "$aar/main/$(basename "$file")" ] || unpack "$file" "$target/test-classes"
done

rm -f "$flat/app.zip"
aapt2 compile --dir src/main/res -o "$flat/app.zip"
echo "${overlays[*]} $flat/app.zip" > "$flat/list"

# The ids of the committed androidx/cardview/R.java are pinned, so that file keeps matching the link.
awk '/class (attr|color|dimen|style) /{type=$5} /static final int [A-Za-z_]+ = 0x/{
  gsub(/;/, ""); name = $5; if (type == "style") gsub(/_/, ".", name)
  print "app.dalnoria.skincare:" type "/" name " = " $7 }' \
  src/main/java/androidx/cardview/R.java > "$flat/stable-ids.txt"

aapt2 link -o "$target/resources.ap_" --manifest src/main/AndroidManifest.xml -I "$framework" \
  -A src/main/assets --auto-add-overlay -R @"$flat/list" --java "$gen" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" --stable-ids "$flat/stable-ids.txt"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=app.dalnoria.skincare
PROPS
