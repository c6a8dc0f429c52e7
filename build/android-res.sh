#!/usr/bin/env bash
# Runs in generate-sources: unpacks the AndroidX AARs that Maven copied to target/aar/{main,test},
# puts their classes on the class paths (target/classes, target/test-classes), and runs Debian's aapt
# v1 to make R.java for the app and its libraries and target/resources.ap_, which Robolectric reads.
set -euo pipefail
T=target
rm -rf $T/aar/unpacked $T/generated-sources/r $T/lstar
mkdir -p $T/aar/unpacked $T/classes $T/test-classes $T/generated-sources/r $T/lstar/res/values
res=() pkgs=()
for scope in main test; do
  dest=$T/classes; [ $scope = test ] && dest=$T/test-classes
  for aar in $T/aar/$scope/*.aar; do
    d=$T/aar/unpacked/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d $dest; fi
    done
    [ $scope = main ] || continue
    if [ -d "$d/res" ]; then
      # aapt v1 does not know aapt2's <id name="x"/>
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)" */>#<item name="\1" type="id"/>#g' {} +
      res+=(-S "$d/res")
    fi
    if [ -s "$d/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
  done
done
# API 29's framework-res lacks android:lStar (used by androidx.core): a one-attribute stub declares it
echo '<manifest package="android"/>' > $T/lstar/AndroidManifest.xml
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' \
  > $T/lstar/res/values/attrs.xml
aapt package -f -x -M $T/lstar/AndroidManifest.xml -S $T/lstar/res -F $T/lstar/lstar.apk
[ -d src/main/res ] && res=(-S src/main/res "${res[@]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -I $T/lstar/lstar.apk \
  -J $T/generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $T/resources.ap_
