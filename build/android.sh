#!/usr/bin/env bash
# Does what Android's own build would do before compiling: unpacks the AndroidX/Material AARs onto
# the class path, makes every R class and the resource APK with Debian's aapt, generates the
# view-binding classes from the layouts, and tells Robolectric where the resources are.
# Usage: android.sh <build directory>
set -euo pipefail
T=$(realpath -m "$1")
P=$(cd "$(dirname "$0")/.." && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/generated-sources/binding" "$T/test-classes/com/android/tools"

for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aar/$name"
    [ -f "$dir/.done" ] && continue
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes"
    done
    # Rewrites that Debian's aapt (API 29) needs to read these libraries' resources.
    if [ -f "$dir/res/values/values.xml" ]; then
        sed -i -E 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g;
                   s|<attr format="[^"]*" name="(android:[^"]*)"|<attr name="\1"|g' "$dir/res/values/values.xml"
    fi
    if [ -d "$dir/res" ]; then
        find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
    fi
    touch "$dir/.done"
done

# R packages: every package the sources import an R class from, and every AAR's own package.
packages=$(grep -rhoE '^import [a-z][A-Za-z0-9_.]*\.R$' "$P/src/main/java" "$P/stubs" 2>/dev/null \
    | sed -E 's/^import (.*)\.R$/\1/' | sort -u || true) 
res_args=(-S "$P/src/main/res")
for dir in "$T"/aar/*/; do
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    pkg=$(grep -oE 'package="[^"]+"' "$dir/AndroidManifest.xml" | head -1 | sed -E 's/package="(.*)"/\1/')
    packages+=$'\n'"$pkg"
done
extra=$(echo "$packages" | grep -v '^fr.bdp.cyberplus.pro$' | grep -v '^$' | sort -u | paste -sd: -)

rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --non-constant-id \
    -M "$P/src/main/AndroidManifest.xml" "${res_args[@]}" $( [ -d "$P/src/main/assets" ] && echo -A "$P/src/main/assets") \
    -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"

rm -rf "$T/generated-sources/binding"; mkdir -p "$T/generated-sources/binding"
python3 "$P/build/bindings.py" "$P/src/main/res" "$P/src/main/java" "$T/generated-sources/binding"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$P/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=fr.bdp.cyberplus.pro
PROPS
