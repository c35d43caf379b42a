#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class path and links
# the app's resources with theirs through Debian's aapt2: target/res/resources.ap_ and R.java.
set -e
cd "$(dirname "$0")"
ROOT=$(pwd)
T=$ROOT/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-unpacked" "$T/flat" "$T/res" "$T/generated-sources/r"
mkdir -p "$T/aar-unpacked" "$T/flat" "$T/res" "$T/generated-sources/r" "$T/classes" "$T/test-classes"
PACKAGES=com.bradaza.hydraclient
for aar in "$T"/aars/*/*.aar; do
  scope=$(basename "$(dirname "$aar")")
  name=$(basename "$aar" .aar)
  dir=$T/aar-unpacked/$name
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  out=$T/classes
  [ "$scope" = test ] && out=$T/test-classes
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$j" ] && (cd "$out" && jar xf "$j")
  done
  rm -rf "$out/META-INF"
  if [ -d "$dir/res" ] && [ "$scope" != test ]; then
    aapt2 compile --dir "$dir/res" -o "$T/flat/$name.zip"
  fi
  if [ -s "$dir/R.txt" ] && [ "$scope" != test ]; then
    PACKAGES=$PACKAGES:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  fi
done
aapt2 compile --dir src/main/res -o "$T/res/app.zip"
aapt2 link -o "$T/res/resources.ap_" -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) "$T"/flat/*.zip --auto-add-overlay -R "$T/res/app.zip" \
  --java "$T/generated-sources/r" --extra-packages "$PACKAGES"
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/res/resources.ap_
EOF
