#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (their classes into target/classes), links the
# app's resources with theirs through Debian's aapt into the R classes and target/resources.ap_,
# and tells Robolectric where those are through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
main=app/src/main
res=(-S "$main/res")
packages=()
mkdir -p target/classes target/generated-sources/r target/test-classes/com/android/tools
for aar in target/aar/*.aar; do
    dir=${aar%.aar}
    [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
    unzip -qo "$dir/classes.jar" -d target/classes
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d target/classes
    done
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -M "$main/AndroidManifest.xml" "${res[@]}" --auto-add-overlay \
    -I /usr/share/android-framework-res/framework-res.apk -A "$main/assets" \
    -F target/resources.ap_ -J target/generated-sources/r --extra-packages "$extra"
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/target/resources.ap_
android_merged_manifest=$PWD/$main/AndroidManifest.xml
android_merged_assets=$PWD/$main/assets
android_custom_package=br.com.welnera
PROPS
