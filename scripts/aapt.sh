#!/bin/sh
# Maven resolves AARs but puts none on a class path: unpack their classes into the build's class
# folders, then link the app's resources with theirs through aapt, which writes R and the resource
# apk that Robolectric reads.
set -e
out=target
rm -rf $out/aars $out/generated-sources/r
mkdir -p $out/aars $out/classes $out/test-classes/com/android/tools $out/generated-sources/r
res="-S src/main/res"
packages=""
for aar in $(tr ':' ' ' < $out/aars-test.txt); do
    dir=$out/aars/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    classes=$out/test-classes
    if tr ':' '\n' < $out/aars-main.txt | grep -qx "$aar"; then
        classes=$out/classes
        if [ -d "$dir/res" ]; then
            # aapt 1 takes no <id> tags in values files.
            find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
            res="$res -S $dir/res"
        fi
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        # androidx.recyclerview keeps the hand-written R in src/main/java.
        [ "$package" = androidx.recyclerview ] || packages="$packages:$package"
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d $classes
    done
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk $res -A src/main/assets \
    -J $out/generated-sources/r -F $out/resources.ap_ --extra-packages "${packages#:}"
cat > $out/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$out/resources.ap_
android_custom_package=com.dalvavio.netbankingindia
PROPS
