#!/usr/bin/env bash
# Called by pom.xml with the ':'-joined aars of the main code and of the tests (all of them): unpacks them, makes R and
# target/resources.ap_ with Debian's aapt, and writes the test_config that Robolectric reads.
set -e
t=target
mkdir -p $t/aars $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=() pkgs=()
IFS=: read -ra main <<< "$1"
IFS=: read -ra test <<< "$2"
for aar in "${test[@]}"; do
    d=$t/aars/$(basename "$aar" .aar)
    rm -rf "$d" && unzip -qo "$aar" -d "$d" && mkdir -p "$d/res"
    out=$t/test-classes && [[ " ${main[*]} " == *" $aar "* ]] && out=$t/classes
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out
    [ $out = $t/test-classes ] && continue
    # aapt v1 reads none of the aapt2-only syntax below (ids, formats on framework attributes and
    # on enums), nor the framework resources of API 30+.
    rm -rf "$d"/res/*-v[3-9][0-9]*
    find "$d/res" -name '*.xml' -exec sed -i -E 's|<id name="([^"]*)"/>|<item type="id" name="\1"/>|g;
        s|<attr format="[^"]*" (name="android:)|<attr \1|g; s|(<attr name="android:[^"]*") format="[^"]*"|\1|g;
        s|<attr format="[^"]*" (name="[^"]*">)|<attr \1|g' {} +
    find "$d"/res/layout* -name '*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} + 2>/dev/null || true
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.obvitro.cuisinemaroc
EOF
