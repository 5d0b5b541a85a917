#!/bin/bash
# Build step (run by maven-antrun-plugin): unpacks the AARs that Maven copied to target/aar
# (target/aart: test scope), edits their resources for Debian's aapt (v1), and makes R.java
# and target/resources.ap_ from src/main/res and theirs.
set -e
cd target
rm -rf x; mkdir -p x classes test-classes generated-sources/r
res=() pkgs=()
for a in aar/*.aar aart/*.aar; do
  n=$(basename $a .aar) out=classes d=x/$n
  if [ ${a%%/*} = aart ]; then [ -f aar/$n.aar ] && continue; out=test-classes; fi
  mkdir $d; (cd $d && jar xf ../../$a)
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && (cd $out && jar xf ../$j); done
  [ $out = classes ] && [ -n "$(ls -A $d/res 2>/dev/null)" ] || continue
  sed -i -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#\(<attr name="android:[^"]*"\) format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' $d/res/values*/*.xml
  find $d/res -name '*.xml' -not -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  res+=(-S $d/res)
  [ -f $d/R.txt ] && pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" \
  --extra-packages $(IFS=:; echo "${pkgs[*]}") -J generated-sources/r -F resources.ap_
