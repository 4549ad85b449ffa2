#!/usr/bin/env bash
# Prepares what Maven cannot do for an Android app: unpacks each AAR that the build copied to target/aars,
# puts its classes on the class path (target/classes), and runs Debian's aapt over the app's resources and
# those of the linked libraries, giving the R classes (target/generated-sources/r), the resources apk that
# Robolectric loads (target/resources.ap_) and Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
classes="$target/classes"
framework="$target/android-all-14.jar"
mkdir -p "$classes" "$target/aar" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

# Libraries whose resources the app links and uses at run time (folder name under target/aar, R package).
linked=(
    "appcompat:androidx.appcompat"
    "appcompat-resources:androidx.appcompat.resources"
    "core:androidx.core"
    "fragment:androidx.fragment"
    "activity:androidx.activity"
    "recyclerview:androidx.recyclerview"
    "customview-poolingcontainer:androidx.customview.poolingcontainer"
    "preference:androidx.preference"
    "coordinatorlayout:androidx.coordinatorlayout"
    "viewpager2:androidx.viewpager2"
    "lifecycle-runtime:androidx.lifecycle.runtime"
    "lifecycle-viewmodel:androidx.lifecycle.viewmodel"
    "savedstate:androidx.savedstate"
    "emoji2:androidx.emoji2"
    "drawerlayout:androidx.drawerlayout"
    "cardview:androidx.cardview"
    "transition:androidx.transition"
    "startup-runtime:androidx.startup"
    "profileinstaller:androidx.profileinstaller"
    "constraintlayout:androidx.constraintlayout.widget"
    "glide:com.bumptech.glide"
)

stamp="$target/aar/.unpacked"
if [ ! -f "$stamp" ] || [ -n "$(find "$target/aars" -newer "$stamp" -name '*.aar' 2>/dev/null)" ]; then
    for aar in "$target"/aars/*.aar; do
        name=$(basename "$aar" .aar)
        rm -rf "$target/aar/$name"
        mkdir -p "$target/aar/$name"
        (cd "$target/aar/$name" && jar xf "$aar")
        for jar in "$target/aar/$name/classes.jar" "$target"/aar/"$name"/libs/*.jar; do
            [ -f "$jar" ] && (cd "$classes" && jar xf "$jar")
        done
        # aapt1 does not read <id name="x"/>, and trips on the translation attributes that constraintlayout repeats.
        if [ -d "$target/aar/$name/res" ]; then
            find "$target/aar/$name/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
                -e 's/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g' \
                -e '/<attr format="dimension" name="android:translation[XYZ]"\/>/d'
        fi
    done
    rm -rf "$classes/META-INF"
    touch "$stamp"
fi

args=(package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res")
packages=()
for entry in "${linked[@]}"; do
    name=${entry%%:*}
    if [ -d "$target/aar/$name/res" ]; then
        args+=(-S "$target/aar/$name/res")
    fi
    packages+=("${entry#*:}")
done
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
aapt "${args[@]}" -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=mm.technomation.aikeyboard
EOF
