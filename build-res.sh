#!/bin/bash
# exec-maven-plugin, phase generate-sources:  bash build-res.sh <basedir> <build dir>
# <build dir>/aar/*.aar (put there by dependency:copy-dependencies) ->
#   - classes.jar + libs/*.jar of every AAR extracted into <build dir>/classes (compile + test class path)
#   - aapt (v1): R.java for the app + every library package -> <build dir>/generated-sources/r,
#     resource apk (arsc, compiled xml, manifest, assets) -> <build dir>/resources.ap_
set -euo pipefail
cd "$1"
OUT=$2
rm -rf "$OUT/aar-x" "$OUT/generated-sources/r" "$OUT/resources.ap_"
mkdir -p "$OUT/aar-x" "$OUT/classes" "$OUT/generated-sources/r"
RES=(-S src/main/res)   # app first: the first -S wins over later (overlay) ones
PKGS=()
for aar in "$OUT"/aar/*.aar; do
  d="$OUT/aar-x/$(basename "$aar" .aar)"
  mkdir -p "$d" && (cd "$d" && jar xf "$aar")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$OUT/classes" && jar xf "$j"); fi
  done
  if [ -d "$d/res" ]; then RES+=(-S "$d/res"); fi
  # library code uses its own R class (not shipped in the AAR): generate one per package with symbols
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${RES[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$OUT/generated-sources/r" --extra-packages "$EXTRA" \
  -F "$OUT/resources.ap_"
