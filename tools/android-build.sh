#!/usr/bin/env bash
# Android part of the Maven build (run by exec-maven-plugin in generate-sources).
# Maven copies every AAR into target/aar-files; this script
#  1. unpacks each AAR, and puts its classes.jar (and libs/*.jar) into target/classes
#     (test-only AARs into target/test-classes), since Maven puts no AAR on a class path;
#  2. compiles src/main/res with the res of every AAR using Debian's aapt, writing R.java for the
#     app and for each library package, and the resource apk target/app.ap_;
#  3. hands the manifest and the resource apk to Robolectric through
#     com/android/tools/test_config.properties on the test class path.
set -euo pipefail
cd "$(dirname "$0")/.."

APP_PACKAGE=com.cyroto.savecashestabelecimento
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
TARGET=target
AARS=$TARGET/aars
GEN=$TARGET/generated-sources/r
TEST_ONLY='^androidx\.test\.'

rm -rf "$AARS" "$GEN"
mkdir -p "$AARS" "$GEN" "$TARGET/classes" "$TARGET/test-classes/com/android/tools"

res_args=()
packages=()
for aar in "$TARGET"/aar-files/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$AARS/$name
    unzip -q -o "$aar" -d "$dir"
    classes=$TARGET/classes
    [[ $name =~ $TEST_ONLY ]] && classes=$TARGET/test-classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [[ -f $jar ]]; then
            unzip -qq -o "$jar" -d "$classes"
        fi
    done
    [[ $name =~ $TEST_ONLY ]] && continue
    if [[ -d $dir/res ]] && [[ -n $(ls -A "$dir/res") ]]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -J "$GEN" \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" \
    -I "$FRAMEWORK_RES" \
    --extra-packages "$extra" \
    -F "$TARGET/app.ap_"

cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$TARGET/app.ap_
android_custom_package=$APP_PACKAGE
PROPS
