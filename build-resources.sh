#!/usr/bin/env bash
# Unpacks the AARs and the apklib that maven-dependency-plugin copied into <target>/libs, puts their
# classes into <target>/classes, and runs aapt over the app's res and theirs: R for the app and for
# every library package, and the resource table that Robolectric reads.
set -euo pipefail
root=$(cd "$(dirname "$0")" && pwd)
target=${1:-$root/target}
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/unpacked"

res_args=()
packages=()
for lib in "$target"/libs/*.aar "$target"/libs/*.apklib; do
    [ -e "$lib" ] || continue
    dir="$target/unpacked/$(basename "$lib")"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$lib" -d "$dir"
    fi
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || true
    fi
    for jar in "$dir"/libs/*.jar; do
        [ -e "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || true
    done
    if [[ "$lib" == *.apklib ]]; then
        rm -rf "$target/apklib" && mkdir -p "$target/apklib" && cp -r "$dir/src" "$target/apklib/src"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
    -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.example.xiaoyingjia
EOF
