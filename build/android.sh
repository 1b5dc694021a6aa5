#!/usr/bin/env bash
# Android's part of the build, run by Maven in generate-sources (build dir as $1):
# the AARs copied by maven-dependency-plugin are jetified where needed and unpacked, their classes
# go to the output folders, aapt links src/main/res with the AARs' res into R.java and the resource
# package, each library package gets its R from its R.txt, and Robolectric's test_config is written.
set -euo pipefail
B=$(realpath -m "$1"); TOP=$(cd "$(dirname "$0")/.." && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
X=$B/aar; GEN=$B/generated-sources/r
rm -rf "$X" "$GEN" "$B/assets" "$B/rtxt"; mkdir -p "$X" "$GEN" "$B/assets" "$B/rtxt" "$B/classes" "$B/test-classes"

for aar in "$B"/aars/*.aar; do
  name=$(basename "$aar" .aar); dir=$X/$name
  case $name in   # built against android.support: rewritten to androidx first
    io.github.scwang90.*|com.makeramen.*)
      java -cp "$JETIFIER_CP" "$TOP/build/Jetify.java" "$aar" "$B/aars/$name.jetified"
      aar=$B/aars/$name.jetified ;;
  esac
  mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  case $name in androidx.test.*|org.robolectric.*) out=$B/test-classes ;; *) out=$B/classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qqo "$jar" -d "$out"; done
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$B/assets/"
  if [ -d "$dir/res" ]; then   # what API-29 aapt can't read, fixed in the copy
    find "$dir/res" -name '*.xml' -path '*values*' -exec perl -pi -e \
      's#<id name="([^"]*)"\s*/>#<item type="id" name="$1"/>#g; s#<attr( format="[^"]*")? name="(android:[^"]*)"( format="[^"]*")?#<attr name="$2"#g' {} +
    find "$dir/res" -name '*.xml' -path '*layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  fi
done
[ -d "$TOP/src/main/assets" ] && cp -r "$TOP/src/main/assets/." "$B/assets/"

res=(-S "$TOP/src/main/res")
for dir in "$X"/*/; do [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res"); done
aapt package -f -m --auto-add-overlay --no-crunch --no-version-vectors -M "$TOP/src/main/AndroidManifest.xml" "${res[@]}" \
  -A "$B/assets" -I "$FRAMEWORK" -J "$GEN" --output-text-symbols "$B/rtxt" -F "$B/resources.ap_"

# Each library package's R: the names from its own R.txt, the values from the app's.
for dir in "$X"/*/; do
  [ -s "$dir/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ "$pkg" != com.dalsarix.android ] && cat "$dir/R.txt" >> "$B/rtxt/$pkg.lib"
done
for lib in "$B"/rtxt/*.lib; do
  pkg=$(basename "$lib" .lib); out=$GEN/${pkg//.//}/R.java; mkdir -p "$(dirname "$out")"
  awk -v pkg="$pkg" 'NR==FNR { k=$2" "$3; $1=$2=$3=""; app[k]=substr($0,4); next }
    { k=$2" "$3; if (!(k in app) || seen[k]++) next; t=$1=="int[]" ? "int[]" : "int"
      body[$2]=body[$2] "    public static final " t " " $3 " = " app[k] ";\n" }
    END { print "package " pkg ";\npublic final class R {"
          for (type in body) print "  public static final class " type " {\n" body[type] "  }"
          print "}" }' "$B/rtxt/R.txt" "$lib" > "$out"
done

mkdir -p "$B/test-classes/com/android/tools"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$TOP/src/main/AndroidManifest.xml
android_resource_apk=$B/resources.ap_
android_custom_package=com.dalsarix.android
PROPS
