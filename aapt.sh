#!/usr/bin/env bash
# Build step that Maven runs before compiling (pom.xml, exec-maven-plugin). Maven puts no AAR on a
# class path, so this spills each AAR's classes into target/classes (the test ones into
# target/test-classes), then makes R and the resource package that Robolectric reads with Debian's
# aapt, the app's res first so that it wins over the libraries'.
set -euo pipefail
cd "$(dirname "$0")"
t=$PWD/target
rm -rf "$t/aar-res" "$t/generated-sources/r"
mkdir -p "$t/aar-res" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

spill() { # spill <aar> <classes dir>
    local d=$t/aar-res/$(basename "$1" .aar)
    mkdir -p "$d"
    unzip -qo "$1" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
}

libraries=()
for aar in "$t"/aar/main/*.aar; do
    spill "$aar" "$t/classes"
    res=$t/aar-res/$(basename "$aar" .aar)/res
    if [ -d "$res" ]; then
        # Library resources were written for aapt2; aapt v1 needs three textual fixes.
        find "$res" -path '*/values*' -name '*.xml' -exec sed -i \
            -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' \
            -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' {} +
        find "$res" -name '*.xml' ! -path '*/values*' -exec sed -i 's|="@id/|="@+id/|g' {} +
        libraries+=(-S "$res")
    fi
done
for aar in "$t"/aar/test/*.aar; do
    spill "$aar" "$t/test-classes"
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${libraries[@]}" -A src/main/assets \
    --extra-packages androidx.appcompat:androidx.appcompat.resources:androidx.constraintlayout.widget:androidx.coordinatorlayout:androidx.core:androidx.drawerlayout:androidx.fragment:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.recyclerview:androidx.savedstate:androidx.startup:androidx.transition:androidx.viewpager2:com.google.android.material \
    -J "$t/generated-sources/r" -F "$t/nyimbozakristo.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/nyimbozakristo.ap_
android_custom_package=com.nortavel.nyimbozakristo
EOF
