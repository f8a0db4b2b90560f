#!/bin/bash
# Unpacks the AARs, compiles the resources with Debian's aapt into R.java and a resources APK,
# and tells Robolectric where they are.
set -e
cd "$(dirname "$0")/.."
T=target
B=build-support
M=003_android/src/main
rm -rf $T/aar-res $T/generated-sources/r; mkdir -p $T/aar-res $T/generated-sources/r $T/test-classes/com/android/tools
S=""; P="io.primer.android.paypal:io.primer.android.ipay88"
python3 $B/aar.py $T/aars $T/aar $T/classes
for d in $T/aar/*; do
  [ -d $d/res ] || continue
  n=$(basename $d)
  # Stripe's resources need its 3DS2 library's themes; the SDK uses only its classes.
  case $n in payments-core|payments-model|stripe-core) continue;; esac
  python3 $B/prep.py $d/res $T/aar-res/$n
  [ -d $T/aar-res/$n ] && S="$S -S $T/aar-res/$n"
  P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"
done
aapt package -f -m --auto-add-overlay --non-constant-id -M $M/AndroidManifest.xml -S $M/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages $P
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/$M/AndroidManifest.xml
android_custom_package=io.primer.android
P
# android:lStar (API 31) is not in the framework resources aapt links against: alias it to the library's own lStar.
for r in $(find $T/generated-sources/r -name R.java); do
  python3 - "$r" <<'PY'
import re, sys
p = sys.argv[1]; t = open(p).read()
m = re.search(r'public static (?:final )?int ColorStateListItem_lStar\s*=\s*(\d+);', t)
if m and 'ColorStateListItem_android_lStar' not in t:
    t = t.replace(m.group(0), m.group(0) + '\n        public static int ColorStateListItem_android_lStar = ' + m.group(1) + ';')
    open(p, 'w').write(t)
PY
done
python3 $B/sources.py . $T/generated-sources/all
