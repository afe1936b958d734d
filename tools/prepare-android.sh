#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the AARs, makes R and the
# resource table with Debian's aapt, tells Robolectric where they are, and builds
# the native engine stand-ins in stubs/native with gcc.
# Arguments: project dir, target dir, JDK home.
set -e
base="$1"; target="$2"; jdk="$3"
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r" "$target/native" \
         "$target/test-config/com/android/tools"

res_args=(); packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && (cd "$target/classes" && jar xf "$jar")
        done
        # aapt 10 does not know the short <id name="x"/> form
        find "$dir/res" -path '*/values*' -name '*.xml' -exec \
            sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} + 2>/dev/null || true
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
rm -rf "$target/classes/META-INF/"*.version

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -J "$target/generated-sources/r" --extra-packages "$extra" \
    -F "$target/resources.ap_"

cat > "$target/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.dratatec.kota.tahu.bulat.idle.clicker
PROPS

for c in "$base"/stubs/native/*.c; do
    gcc -shared -fPIC -O1 -o "$target/native/lib$(basename "$c" .c).so" "$c" \
        -I"$jdk/include" -I"$jdk/include/linux" -I"$base/stubs/native"
done
