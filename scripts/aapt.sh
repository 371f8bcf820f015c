#!/usr/bin/env bash
# Build step (run by Maven at generate-sources): unpacks the AARs that Maven copied to target/aar, puts their classes
# on the class path (target/classes), and makes R.java and the resource package with one aapt call.
set -euo pipefail
base=$1; out=$2
aar=$out/aar; ex=$out/aar-x
rm -rf "$ex"; mkdir -p "$ex" "$out/classes" "$out/test-classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res=(); pkgs=()
for f in "$aar"/*.aar; do
  n=$(basename "$f" .aar); d=$ex/$n
  unzip -q -o "$f" -d "$d"
  dest=$out/classes
  case $n in androidx.test*) dest=$out/test-classes;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$dest"; done
  case $n in androidx.test*) continue;; esac
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$p" ] && pkgs+=("$p")
done
rm -rf "$out/classes/META-INF" "$out/test-classes/META-INF"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
  -F "$out/resources.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.pellatra.ui
PROPS
