#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (each one's classes.jar onto the class path, its res/
# for aapt), then runs Debian's aapt: the R classes go to target/generated-sources/r and the packed
# resources to target/saas.ap_, which Robolectric reads (src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/aar-unpacked $T/generated-sources/r
res_args=()
pkgs=(com.talvatia.pay.offline com.talvatia.pay.device com.talvatia.pay.baselibrary com.talvatia.pay.saas.config
      com.talvatia.pay.saas.db com.talvatia.translateLib com.alipay.iot.openapi.flat)
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  d=$T/aar-unpacked/$name
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    case $name in monitor-*|tracing-*|material-*|coordinatorlayout-*) dest=$T/test-classes ;; *) dest=$T/classes ;; esac
    if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$dest"; fi
    # Debian's aapt rejects a format on a redeclared android: attribute.
    if [ -d "$d/res/values" ]; then
      sed -i -E 's/<attr format="[^"]*" name="android:/<attr name="android:/g' "$d"/res/values/*.xml
    fi
    touch "$d/.done"
  fi
  case $name in monitor-*|tracing-*|material-*|coordinatorlayout-*) continue ;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
# The smart refresh layout AARs are built against the old support library: point them at AndroidX.
if [ -d $T/classes/com/scwang ] && [ ! -f $T/classes/com/scwang/.jetified ]; then
  java -cp "$T/jetify/*" scripts/Jetify.java $T/classes/com/scwang
  touch $T/classes/com/scwang/.jetified
fi
assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$FRAMEWORK" -J $T/generated-sources/r -F $T/saas.ap_ "${assets[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
