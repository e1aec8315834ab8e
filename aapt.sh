#!/bin/sh
# Unpacks the AAR dependencies' classes into target/classes and makes R.java (for the app, its libraries and the
# tree's own library packages, plus ButterKnife's R2 for library_common) and the resource package with aapt.
set -e
cd "$(dirname "$0")"
out=target; mkdir -p $out/classes $out/generated-sources/r
S=""; P=":com.common.android.library_common:com.common.android.library_custom_dialog:com.common.android.library_imageloader:com.qb.adsdk:com.qb.sdk.gromore"
for f in $out/aar/*.aar; do n=$(basename "$f" .aar); mkdir -p $out/aar/$n; (cd $out/aar/$n && jar xf "../$n.aar"); done
# aapt reads no <id/> tag: write each as an <item type="id"/>
find $out/aar -path "*/res/values*/*.xml" -exec sed -i -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' -e 's#<id name=\("[^"]*"\) */>#<item type="id" name=\1/>#g' {} +
for d in $out/aar/*/; do d=${d%/}/
  [ -f "$d/classes.jar" ] && (cd $out/classes && jar xf "../../$d/classes.jar")
  for j in "$d"libs/*.jar; do [ -f "$j" ] && (cd $out/classes && jar xf "../../$j"); done
  # the old support library is there for Glide 3's classes only: its resources clash with androidx's
  case "$d" in */support-*) continue;; esac
  if [ -d "$d/res" ]; then
    S="$S -S $d/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    P="$P:$pkg"
  fi
done
rm -rf $out/classes/META-INF
# aapt wants an id declared before a layout refers to it: declare every id that the libraries' layouts make
mkdir -p $out/aar-ids/values
{ echo '<resources>'; grep -rhoE '@\+id/[A-Za-z0-9_]+' $out/aar/*/res 2>/dev/null | sort -u | sed 's#@+id/\(.*\)#<item type="id" name="\1"/>#'; echo '</resources>'; } > $out/aar-ids/values/ids.xml
S="$S -S $out/aar-ids"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res $S -A src/main/assets \
  ${P:+--extra-packages ${P#:}} -I /usr/share/android-framework-res/framework-res.apk \
  -J $out/generated-sources/r -F $out/resources.ap_
# R2: the same ids as constants under another name, for ButterKnife annotations
r=$out/generated-sources/r/com/common/android/library_common
sed 's/public final class R {/public final class R2 {/' $r/R.java > $r/R2.java
mkdir -p $out/test-classes/com/android/tools
cat > $out/test-classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(pwd)/$out/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
EOT
