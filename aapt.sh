#!/bin/bash
# Runs in generate-sources after maven-dependency-plugin copied every AAR to target/aar/<scope>/.
# 1) puts each AAR's classes.jar on the class path (main scopes -> target/classes, test scope -> target/test-classes)
# 2) generates R.java (app package + the package of every AAR whose R.txt is not empty) and target/resources.ap_ with aapt.
set -euo pipefail
command -v aapt >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ] ||
  { echo "needs: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
res=() pkgs=()
for aar in $T/aar/*/*.aar; do
  d=${aar%.aar}; scope=$(basename "$(dirname "$aar")")
  rm -rf "$d"; unzip -qo "$aar" -d "$d"
  out=$T/classes; [ "$scope" = test ] && out=$T/test-classes
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    # aapt (v1) does not know aapt2's <id name="x"/> shorthand
    { grep -rlZ '<id name=' "$d/res" || true; } | xargs -0r sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
  fi
  [ -s "$d/R.txt" ] && pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $T/generated-sources/r -F $T/resources.ap_
