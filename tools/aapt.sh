#!/usr/bin/env bash
# Links src/main/res with the res of the unpacked AARs (target/aars) by Debian's aapt, and writes
# R.java for the app's package and every other R package the code imports, plus the resource APK
# that Robolectric loads (see src/test/resources/com/android/tools/test_config.properties).
#
# android.support 28.0.0 and androidx 1.0.x share their resources' names: only the androidx set's
# res is linked (the app's screens and dialogs are androidx AppCompat, whose layouts name androidx
# views), and R is generated for the packages of both sets.
set -euo pipefail
cd "$(dirname "$0")/.."
aars=target/aars
out=target/generated-sources/r
apk=target/resources/resources.ap_
framework=/usr/share/android-framework-res/framework-res.apk

res_args=(-S src/main/res)
pkgs=()
for d in "$aars"/*/; do
  name=$(basename "$d")
  man="$d/AndroidManifest.xml"
  [ -f "$man" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$man" | head -1)
  if [ -s "$d/R.txt" ]; then pkgs+=("$pkg"); fi
  case "$name" in
    com.android.support.customtabs) res_args+=(-S "$d/res") ;;   # no androidx counterpart here
    com.android.support.*) ;;   # same names as the androidx set's
    *) if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi ;;
  esac
done
# R packages that the project's own code imports, beside the app's.
while read -r p; do pkgs+=("$p"); done < tools/r-packages.txt
extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx 'com.dalroria.android' | sort -u | paste -sd: -)

rm -rf "$out" && mkdir -p "$out" "$(dirname "$apk")"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$out" --extra-packages "$extra" -F "$apk"
