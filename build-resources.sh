#!/usr/bin/env bash
# Run by Maven in generate-sources, after the AARs are copied into target/aar: unpacks each, puts its
# classes into target/classes, and links the app's resources with those of the AARs in one aapt
# run, which writes every R class and the resource package that Robolectric loads.
set -euo pipefail
mkdir -p target/classes target/generated-sources/r
res=(-S src/main/res)
packages=()
for file in target/aar/*.aar; do
    aar=${file%.aar}
    rm -rf "$aar" && mkdir -p "$aar" && (cd "$aar" && jar xf "../$(basename "$file")")
    if [ -f "$aar/classes.jar" ]; then
        (cd target/classes && jar xf "../../$aar/classes.jar")
    fi
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        res+=(-S "$aar/res")
        packages+=("$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | cut -d'"' -f2)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml \
    "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -F target/resources.ap_
