#!/usr/bin/env bash
# usage: gen-res.sh <main dir (AndroidManifest.xml, res, assets)> <out dir> <stand-ins res dir> <aar unpack root>...
# Compiles src/main/res + every AAR's res/ with aapt (v1) into <out>/resources.ap_ and
# generates R.java for the app package and for every library package into <out>/r-java.
set -euo pipefail
mod=$1; out=$2; stubres=$3; shift 3
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$mod/AndroidManifest.xml" | head -1)
res_args=(-S "$mod/res")            # leftmost -S wins: app first, then stand-ins, then libraries
[ -d "$stubres" ] && res_args+=(-S "$stubres")
pkgs=()
for root in "$@"; do
  for d in "$root"/*/; do
    m="$d/AndroidManifest.xml"; [ -f "$m" ] || continue
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)
    [ -n "$p" ] && [ "$p" != "$app_pkg" ] && pkgs+=("$p")
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  done
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
rm -rf "$out/r-java"; mkdir -p "$out/r-java"
assets=(); [ -d "$mod/assets" ] && assets=(-A "$mod/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$mod/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${res_args[@]}" \
  --extra-packages "$extra" \
  -J "$out/r-java" \
  "${assets[@]}" \
  -F "$out/resources.ap_"
cp "$mod/AndroidManifest.xml" "$out/AndroidManifest.xml"
# Robolectric (4.18.1 reads android_merged_manifest, android_resource_apk, android_custom_package)
cfg="$out/test-config/com/android/tools"; mkdir -p "$cfg"
absout=$(cd "$out" && pwd)
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$absout/AndroidManifest.xml
android_resource_apk=$absout/resources.ap_
android_custom_package=$app_pkg
PROPS
