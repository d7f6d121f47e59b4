#!/usr/bin/env bash
# Packages the app's resources with the AARs' resources through Debian's aapt (v1) into the
# resource APK that Robolectric reads, generates the R classes of the library packages, puts the
# AARs' classes on the class path, and checks that every id pinned in public.xml is the one that
# aapt gave and the one that the committed R.java gives.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/../.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
work=$target/aars/unpacked
rm -rf "$work" "$target/generated-sources/r" "$target/aapt-r"
mkdir -p "$work" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/aapt-r"

res_args=(-S "$base/src/main/res")
packages=()
for kind in main test; do
    classes=$target/classes
    [ "$kind" = test ] && classes=$target/test-classes
    for aar in "$target/aars/$kind"/*.aar; do
        dir=$work/$(basename "$aar" .aar)
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$classes"
        if [ "$kind" = main ] && [ -d "$dir/res" ]; then
            # aapt v1 reads <item type="id" name="x"/>, not the aapt2 form <id name="x"/>.
            find "$dir/res" -path '*/values*' -name '*.xml' -exec \
                sed -i -E 's#<id name="([^"]+)"[^/>]*/>#<item type="id" name="\1"/>#g' {} +
            res_args+=(-S "$dir/res")
        fi
        if [ "$kind" = main ] && [ -s "$dir/R.txt" ]; then
            packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
    -I "$framework" -F "$target/resources.apk" -J "$target/aapt-r" --extra-packages "$extra"

# The app's own R.java is committed; only the library R classes are compiled.
(cd "$target/aapt-r" && find . -name R.java ! -path './com/dalribex/tulsarp/*' -exec cp --parents {} "$target/generated-sources/r" \;)

app_r=$target/aapt-r/com/dalribex/tulsarp/R.java
ids() { # type name id, one line each, from an R.java
    awk '/static final class/ { t = $5 } /static final int / && !/\[\]/ { sub(/;.*/, ""); split($5, a, "="); n = a[1]; v = a[2]; if (v == "") { n = $5; v = $7 } print t, n, v }' "$1"
}
sed -n -E 's#.*<public type="([^"]+)" name="([^"]+)" id="([^"]+)".*#\1 \2 \3#p' "$base/src/main/res/values/public.xml" | sort > "$target/ids-public.txt"
ids "$app_r" | sort > "$target/ids-aapt.txt"
ids "$base/src/main/java/com/dalribex/tulsarp/R.java" | sort > "$target/ids-committed.txt"
missing=$(comm -23 "$target/ids-public.txt" "$target/ids-aapt.txt"; comm -23 "$target/ids-public.txt" "$target/ids-committed.txt")
if [ -n "$missing" ]; then
    echo "Resource ids differ from R.java (type name id):" >&2
    echo "$missing" >&2
    exit 1
fi

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.dalribex.tulsarp
PROPS
