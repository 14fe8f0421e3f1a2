#!/bin/sh
# Unpacks the AAR and apklib dependencies copied to target/aar-files, links their resources with
# the app's through Debian's aapt (R classes for every package) and puts their classes on the class path.
set -e
t=target
rm -rf $t/aar && mkdir -p $t/aar $t/generated-sources/r
for f in $t/aar-files/*.aar $t/aar-files/*.apklib; do
  d=$t/aar/$(basename "$f"); mkdir -p "$d"
  unzip -qo "$f" classes.jar AndroidManifest.xml 'res/*' -d "$d" 2>/dev/null || true
  [ -f "$d/classes.jar" ] && unzip -qqo "$d/classes.jar" -x module-info.class 'META-INF/versions/*' -d $t/classes
  if [ -d "$d/res" ]; then
    res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
  fi
done
# aapt 10 knows neither API 31's android:lStar nor the <id> shorthand
sed -i -e '/<attr name="android:lStar"\/>/d' -e 's/<id name=/<item type="id" name=/g' $t/aar/*/res/values/values.xml
aapt package -f -m -A src/main/assets --auto-add-overlay --extra-packages "${pkgs#:}" -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_
