#!/usr/bin/env bash
# Unpacks the copied AARs: classes.jar and libs/*.jar into target/classes, res/ for aapt. Then one
# aapt call makes R for the app and each library package (same ids) and the resource package, and
# test_config.properties tells Robolectric where the resources, manifest and assets are.
set -euo pipefail
target=$1 main=$2 fwres=$3
x=$target/aar-x gen=$target/generated-sources/r
if [ ! -f "$x/.done" ]; then
    rm -rf "$x"; mkdir -p "$x" "$target/classes"
    for aar in "$target"/aar/*.aar; do
        dir=$x/$(basename "$aar" .aar)
        unzip -qo "$aar" -d "$dir"
        for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$j" ] && unzip -qo "$j" -d "$target/classes"
        done
        if [ -d "$dir/res" ]; then
            # aapt1 (API 29) knows neither <id name=".."/> nor android:lStar.
            find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i \
                -e 's|<id name="\([^"]*\)"\s*/>|<item name="\1" type="id"/>|g' \
                -e '/<attr name="android:lStar"/d' {} +
        fi
    done
    touch "$x/.done"
fi
args=() pkgs=()
for dir in "$x"/*/; do
    [ -s "$dir/R.txt" ] || continue
    [ -d "$dir/res" ] && args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
[ -d "$main/assets" ] && args+=(-A "$main/assets")
rm -rf "$gen"; mkdir -p "$gen" "$target/classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" -I "$fwres" -S "$main/res" "${args[@]}" \
    -J "$gen" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$target/resources.ap_"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$main/AndroidManifest.xml
android_merged_assets=$main/assets
android_custom_package=ru.veltavan.sinaxar
PROPS
