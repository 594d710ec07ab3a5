#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the support libraries' AAR classes on the class
# path, makes R.java for the app and its libraries with Debian's aapt, and the resource package
# that Robolectric loads (named in com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")"
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=() pkgs=com.notification
for aar in $t/aar/*.aar; do
    d=$t/aar/$(basename "$aar" .aar)
    rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    case $(basename "$d") in
        monitor|espresso-idling-resource) out=$t/test-classes ;;
        *) out=$t/classes
           if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
           pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1) ;;
    esac
    if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d $out -x 'META-INF/*'; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$pkgs" -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.prisanex.novbirdslivewallpapers
PROPS
