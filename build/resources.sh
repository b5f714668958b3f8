#!/usr/bin/env bash
# Called by the pom in generate-sources with the build directory. Unpacks the AARs that the
# dependency plugin copied, puts their classes on the class path (target/classes) and runs Debian's
# aapt over the app's resources and the libraries' res/: R.java for the app and for each library
# package that reads its own R, and the resource apk that Robolectric reads.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/generated-sources/r"
res=()
for aar in "$target"/aar/*.aar "$target"/aar-classes/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$target/classes"
    fi
    # Only the androidx, material and material-dialogs AARs give their res/ to aapt.
    if [ "$(dirname "$aar")" = "$target/aar" ] && [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
    fi
done
packages=androidx.appcompat:androidx.appcompat.resources:androidx.cardview:androidx.coordinatorlayout
packages=$packages:androidx.core:androidx.recyclerview:androidx.transition:androidx.viewpager2
packages=$packages:com.google.android.material:com.afollestad.materialdialogs
packages=$packages:me.zhanghai.android.materialprogressbar:android.support.compat
packages=$packages:android.support.v7.appcompat:android.support.v7.recyclerview
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
    --extra-packages "$packages" -F "$target/resources.ap_"
