#!/bin/bash
# Compiles src/main/res with the AARs' res through Debian's aapt into R classes and the resource APK
# that Robolectric reads; then derives R2 and the other resource classes from aapt's R.
set -euo pipefail
FW=/usr/share/android-framework-res/framework-res.apk; OUT=target/android; GEN=target/generated-sources/r
rm -rf "$OUT" "$GEN" target/aars target/test-aars; mkdir -p "$OUT" "$GEN"
for kind in main test; do dest=target/aars; [ $kind = test ] && dest=target/test-aars; mkdir -p $dest
  for f in target/aar-files/$kind/*.aar; do [ -e "$f" ] || continue
    d="$dest/$(basename "$f" .aar)"; mkdir -p "$d"; (cd "$d" && jar xf "../../../$f"); done; done
cp src/main/AndroidManifest.xml "$OUT/AndroidManifest.xml"
RES=(-S src/main/res); PKGS=()   # first -S wins a clash
for d in target/aars/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES+=(-S "$d/res"); fi
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2); [ -n "$p" ] && PKGS+=("$p"); done
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
EXTRA=$(printf '%s\n' "${PKGS[@]}" $(grep -v "^#" src/build/r-packages.txt) | sort -u | paste -sd: -)
aapt_package() { aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "$@" "${RES[@]:2}" \
  "${ASSETS[@]}" -I "$FW" --extra-packages "$EXTRA" 2>&1 | grep -v 'has no default translation' || true; }
# First pass: which resources exist; then pin the ids that hand-kept classes hold, and build for real.
mkdir -p "$OUT/pass1"; aapt_package -S src/main/res -J "$OUT/pass1"
rm -rf "$OUT/res"; cp -r src/main/res "$OUT/res"
java src/build/PublicIds.java src/build/pinned-ids.txt "$(find "$OUT/pass1" -path '*uk/co/o2/android/academy/R.java')" "$OUT/res/values/public.xml"
aapt_package -S "$OUT/res" -J "$GEN" -F "$OUT/resources.ap_"
test -f "$OUT/resources.ap_" || { echo "aapt failed" >&2; exit 1; }
APP_PKG=$(grep -o 'package="[^"]*"' src/main/AndroidManifest.xml | head -1 | cut -d'"' -f2)
R="$GEN/${APP_PKG//.//}/R.java"   # R2: aapt's R is already final
sed -e 's/public final class R {/public final class R2 {/' "$R" > "${R%R.java}R2.java"
java src/build/ResClassGen.java "$R" src/build/res-classes.txt "$GEN"
rm -rf target/generated-sources/synthetic
java src/build/SyntheticGen.java src/main/res "$APP_PKG" target/generated-sources/synthetic target/staged-src
