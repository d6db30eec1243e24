#!/usr/bin/env bash
# Build step run by maven-antrun-plugin (generate-sources): unpacks the aars that
# copy-dependencies put in target/aars, puts their classes into target/classes, makes R and
# target/resources.ap_ with Debian's aapt, and writes Robolectric's test_config.properties; the
# classes of the test-only aars in target/test-aars go into target/test-classes.
set -euo pipefail
base="$1"
t="$base/target"
# R ids are inlined by the compilers, so every build compiles from empty class folders.
rm -rf "$t/aar" "$t/generated-sources/r" "$t/classes" "$t/kotlin-classes" "$t/test-classes"
mkdir -p "$t/aar" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools"
res=()
pkgs=()
for a in "$t"/aars/*.aar; do
    d="$t/aar/$(basename "$a" .aar)"
    unzip -q -o "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -q -o "$j" -d "$t/classes" -x 'META-INF/*'
    done
    if [ -d "$d/res" ]; then
        # Debian's aapt knows no <id name=.../> shorthand.
        grep -rl '<id name=' "$d/res" | xargs -r sed -i -E 's#<id name=("[^"]*")#<item type="id" name=\1#g' || true
        res+=(-S "$d/res")
    fi
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
# Test-only aars (androidx.test) go on the test classpath alone.
for a in "$t"/test-aars/*.aar; do
    [ -f "$a" ] && unzip -q -o -p "$a" classes.jar > "$t/test-aar.jar" && unzip -q -o "$t/test-aar.jar" -d "$t/test-classes" -x 'META-INF/*'
done
rm -f "$t/test-aar.jar"
extra="$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -v '^com.welrotix.yscc$' | paste -sd:)"
aapt package -f -m --auto-add-overlay \
    -I /usr/share/android-framework-res/framework-res.apk \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
    -A "$base/src/main/assets" --extra-packages "$extra" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.welrotix.yscc
PROPS
