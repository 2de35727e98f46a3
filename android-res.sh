#!/usr/bin/env bash
# android-res.sh - run by Maven (exec-maven-plugin, phase generate-sources) from the project basedir.
# Input : target/aar-files/main/*.aar  (maven-dependency-plugin copy-dependencies, compile scope)
#         target/aar-files/test/*.aar  (same, test-only AARs such as Robolectric's androidx.test ones)
#         src/main/AndroidManifest.xml, src/main/res, src/main/assets (optional)
# Output: target/classes/**           classes.jar (+ libs/*.jar) of every compile AAR, unzipped
#         target/test-classes/**      classes.jar of every test AAR, unzipped
#         target/generated-sources/r  R.java (final int ids) for the app package and for every library package whose
#                                     R is referenced by some library class (found by grepping classes.jar for "<pkg>/R$")
#         target/android/resources.apk (app + all library res/, assets), AndroidManifest.xml (= app manifest), assets/
#         target/test-classes/com/android/tools/test_config.properties (read by Robolectric)
set -euo pipefail
T=${1:-target}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=src/main/AndroidManifest.xml
OUT=$T/android
GEN=$T/generated-sources/r

pkg_of() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -n1; }

APP_PKG=$(pkg_of "$MANIFEST")
rm -rf "$OUT" "$GEN"
mkdir -p "$OUT/assets" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"

# unzip each AAR into its own directory
rm -rf "$T/aars" "$T/test-aars"
for kind in main test; do
  dest=$T/aars; [ "$kind" = test ] && dest=$T/test-aars
  mkdir -p "$dest"
  for f in "$T/aar-files/$kind"/*.aar; do
    [ -f "$f" ] || continue
    n=$(basename "$f" .aar)
    # test scope lists compile AARs too: keep only the test-only ones
    [ "$kind" = test ] && [ -f "$T/aar-files/main/$n.aar" ] && continue
    unzip -qo "$f" -d "$dest/$n"
  done
done

# aapt1 rejects '<attr format="float" name="android:alpha"/>' inside declare-styleable ("already been defined",
# e.g. constraintlayout 2.0.x); aapt2 ignores the format of android: attrs, so drop it the same way.
find "$T/aars" -path '*/res/values*/*.xml' -exec grep -lE '<attr [^>]*name="android:' {} + 2>/dev/null | while read -r x; do
  sed -i -E 's/(<attr )format="[^"]*" (name="android:[^"]*")/\1\2/g; s/(<attr name="android:[^"]*") format="[^"]*"/\1/g' "$x"
done

# aapt1, unlike aapt2, rejects a forward '@id/x' whose '@+id/x' comes later in the file: declare every id up front.
IDS=$OUT/ids-res/values
mkdir -p "$IDS"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  { grep -rhoE '@\+id/[A-Za-z0-9_.]+' src/main/res 2>/dev/null || true; } | sed 's/@+id\///' | sort -u | sed 's/.*/  <item type="id" name="&"\/>/'
  echo '</resources>'; } > "$IDS/ids.xml"

res_args=(-S src/main/res)
aar_pkgs=()
: > "$OUT/r-refs.txt"
[ -d src/main/assets ] && cp -R src/main/assets/. "$OUT/assets/"

for d in "$T"/aars/*/; do
  d=${d%/}
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(pkg_of "$d/AndroidManifest.xml")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -d "$d/assets" ]; then cp -Rn "$d/assets/." "$OUT/assets/"; fi
  [ -n "$pkg" ] && aar_pkgs+=("$pkg")
  # which <package>.R classes do this library's classes refer to?
  if [ -f "$d/classes.jar" ]; then
    { unzip -p "$d/classes.jar" '*.class' 2>/dev/null || true; } | grep -aoE '([A-Za-z0-9_]+/)+R\$' | sed 's|/R\$$||; s|/|.|g' >> "$OUT/r-refs.txt" || true
  fi
done
# generate R for every library package that some library class refers to (usually its own, sometimes another's)
extra=($(sort -u "$OUT/r-refs.txt" | grep -xF -f <(printf '%s\n' "${aar_pkgs[@]}") || true))

for d in "$T"/test-aars/*/; do
  [ -d "$d" ] || continue
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/test-classes"; fi
  done
done

res_args+=(-S "$OUT/ids-res")
extra_csv=$( { printf '%s\n' "${extra[@]}" | grep -vxF "$APP_PKG" || true; } | sort -u | paste -sd: -)

# aapt (v1, API 29): first -S wins (app, then libraries, then the ids overlay); --auto-add-overlay lets the later
# directories add new entries. Not --non-constant-id: ButterKnife's @BindView(R.id.x) needs compile-time constants.
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" "${res_args[@]}" -A "$OUT/assets" -I "$FRAMEWORK_RES" \
  -J "$GEN" ${extra_csv:+--extra-packages "$extra_csv"} \
  -F "$OUT/resources.apk"

cp "$MANIFEST" "$OUT/AndroidManifest.xml"
abs() { (cd "$1" && pwd); }
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$(abs "$OUT")/resources.apk
android_merged_manifest=$(abs "$OUT")/AndroidManifest.xml
android_merged_assets=$(abs "$OUT")/assets
android_custom_package=$APP_PKG
EOF
echo "android-res.sh: $(( ${#res_args[@]} / 2 )) res dirs; R.java for: $APP_PKG ${extra_csv//:/ }"
