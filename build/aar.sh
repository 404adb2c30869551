#!/bin/bash
# Run from target/classes by the build: unpacks each AAR's classes here and its res/ under
# ../aar/res/<name>/, then lets aapt make R for the app, the sdk package and the libraries that
# read their own R, and the resource table that Robolectric loads.
framework=$1
base=$(cd ../.. && pwd)
libres=()
for a in ../aar/*.aar; do
  n=$(basename "$a" .aar)
  rm -rf "../aar/x/$n"; mkdir -p "../aar/x/$n" "../aar/res/$n"
  unzip -qo -d "../aar/x/$n" "$a" classes.jar || true
  [ -f "../aar/x/$n/classes.jar" ] && { unzip -qo "../aar/x/$n/classes.jar" -x 'META-INF/*' || [ $? = 11 ]; }
  unzip -qo -d "../aar/res/$n" "$a" 'res/*' 2>/dev/null || true
  if [ -d "../aar/res/$n/res" ]; then libres+=(-S "../aar/res/$n/res"); fi
done
gen=../generated-sources/r
mkdir -p $gen/app $gen/sdk $gen/drawee $gen/recyclerview
common=(package -f --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${libres[@]}" -I "$framework")
aapt "${common[@]}" -J $gen/app -F ../resources.ap_ || exit 1
aapt "${common[@]}" --custom-package com.eldanex.commerce.sdk -J $gen/sdk || exit 1
aapt "${common[@]}" --custom-package com.facebook.drawee -J $gen/drawee || exit 1
aapt "${common[@]}" --custom-package android.support.v7.recyclerview -J $gen/recyclerview || exit 1
