#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin:copy has put each
# AAR in <aarfiles>/<name>.aar. Unzips each into <aardir>/<name>/ (classes.jar, res/, manifest), then
#  1. unzips every AAR's classes.jar (and libs/*.jar) into the build output dir, which is on the
#     compile and test class paths (Maven puts no AAR there, and a system-scope path made
#     during the build is checked before the first plugin runs);
#  2. runs aapt (v1) over the app's res/ plus every AAR's res/, against framework-res.apk:
#     R.java for the app package and for each AAR's manifest package (same ids), and a resources
#     apk + manifest that Robolectric loads through com/android/tools/test_config.properties.
set -euo pipefail

pkg=$1 manifest=$2 appres=$3 aarfiles=$4 aardir=$5 framework=$6 gendir=$7 outdir=$8 minsdk=$9
targetsdk=${10} classesdir=${11} testaars=${12} more=${13:-}

command -v unzip >/dev/null || { echo "unzip not found: apt-get install unzip" >&2; exit 1; }
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "missing $framework: apt-get install android-framework-res" >&2; exit 1; }

# unzip each <name>.aar to <dir>/<name>/
explode() { for a in "$1"/*.aar; do [ -f "$a" ] || continue; n=$(basename "$a" .aar)
  rm -rf "$2/$n"; mkdir -p "$2/$n"; unzip -q -o "$a" -d "$2/$n"; done; }
explode "$aarfiles" "$aardir"
explode "$testaars" "$testaars"   # test-only AARs: classes.jar goes on surefire's path, nothing else

mkdir -p "$classesdir"
res_args=(-S "$appres")
extra=()
for d in "$aardir"/*/; do
  d=${d%/}
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qq -o "$j" -x 'META-INF/*' -d "$classesdir"
  done
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    [ -n "$p" ] && [ "$p" != "$pkg" ] && extra+=("$p")
  fi
done
[ -n "$more" ] && IFS=: read -r -a m <<< "$more" && extra+=("${m[@]}")
extra_csv=$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)

rm -rf "$gendir" && mkdir -p "$gendir" "$outdir"
cp "$manifest" "$outdir/AndroidManifest.xml"

set -x
aapt package -f -m --auto-add-overlay \
  --min-sdk-version "$minsdk" --target-sdk-version "$targetsdk" \
  -M "$manifest" -I "$framework" \
  "${res_args[@]}" $( [ -d "$appres/../assets" ] && echo -A "$appres/../assets" ) \
  --custom-package "$pkg" --extra-packages "$extra_csv" \
  -J "$gendir" -F "$outdir/resources.ap_"
