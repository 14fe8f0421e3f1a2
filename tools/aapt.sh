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
# With android:lStar gone from the libraries, their R lacks ColorStateListItem_android_lStar, which
# androidx.core reads when it inflates a colour state list: put the attribute back in its sorted place.
python3 - $t/generated-sources/r <<'PY'
import pathlib, re, sys
LSTAR = 0x01010647
for f in pathlib.Path(sys.argv[1]).rglob('R.java'):
    s = f.read_text()
    m = re.search(r'int\[\] ColorStateListItem = \{([^}]*)\}', s)
    if not m or 'ColorStateListItem_android_lStar' in s:
        continue
    ids = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', m.group(1))]
    pos = sum(1 for i in ids if i < LSTAR)
    ids.insert(pos, LSTAR)
    s = s[:m.start(1)] + ' ' + ', '.join('0x%08x' % i for i in ids) + ' ' + s[m.end(1):]
    s = re.sub(r'(ColorStateListItem_\w+ = )(\d+);',
               lambda k: k.group(1) + str(int(k.group(2)) + (int(k.group(2)) >= pos)) + ';', s)
    s = s.replace('public static final int ColorStateListItem_alpha',
                  'public static final int ColorStateListItem_android_lStar = %d;\n        public static final int ColorStateListItem_alpha' % pos, 1)
    f.write_text(s)
PY
