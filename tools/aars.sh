#!/usr/bin/env bash
# Fetches the AARs named in tools/aars/pom.xml with their dependencies, unpacks each under
# target/aars/<group>.<artifact>/ (its res stays there for tools/aapt.sh), and merges every
# classes.jar, and the plain jars they bring, into target/aars/aar-classes.jar, which pom.xml puts on
# the class path. Runs again only when tools/aars/pom.xml changes.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/aars
stamp="$out/.stamp"
if [ -f "$stamp" ] && [ -f "$out/aar-classes.jar" ] && cmp -s tools/aars/pom.xml "$stamp"; then
  exit 0
fi
rm -rf "$out" && mkdir -p "$out/files" "$out/merged"
mvn -B -q -f tools/aars/pom.xml dependency:copy-dependencies \
  -DoutputDirectory="$PWD/$out/files" -Dmdep.prependGroupId=true -Dmdep.stripVersion=true \
  -DexcludeGroupIds=androidx.annotation,org.jetbrains.kotlin,org.jetbrains
asm="$out/files/org.ow2.asm.asm.jar:$out/files/org.ow2.asm.asm-commons.jar"
for f in "$out"/files/*; do
  name=$(basename "$f"); name=${name%.*}
  case "$f" in
    */org.ow2.asm.*) ;;   # only for tools/Jetify.java
    *com.alibaba.android.vlayout.aar)
      mkdir -p "$out/$name"
      unzip -q -o "$f" -d "$out/$name"
      java -cp "$asm" tools/Jetify.java "$out/$name/classes.jar" "$out/$name/classes-androidx.jar"
      unzip -q -o "$out/$name/classes-androidx.jar" -d "$out/merged" -x 'META-INF/*' 2>/dev/null || true
      ;;
    *.aar)
      mkdir -p "$out/$name"
      unzip -q -o "$f" -d "$out/$name"
      [ -f "$out/$name/classes.jar" ] && { unzip -q -o "$out/$name/classes.jar" -d "$out/merged" -x 'META-INF/*' 2>/dev/null || true; }
      for j in "$out/$name"/libs/*.jar; do [ -f "$j" ] && { unzip -q -o "$j" -d "$out/merged" -x 'META-INF/*' 2>/dev/null || true; }; done
      ;;
    *.jar)
      unzip -q -o "$f" -d "$out/merged" -x 'META-INF/*' 2>/dev/null || true
      ;;
  esac
done
(cd "$out/merged" && jar cf ../aar-classes.jar .)
rm -rf "$out/merged"
cp tools/aars/pom.xml "$stamp"
