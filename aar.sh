#!/bin/bash
# 解开 AAR：classes.jar 进 target/classes，资源交给 aapt 生成 R
set -e
cd "$(dirname "$0")"
t=target
rm -rf $t/aar-x
res=()
pkgs=()
for a in $t/aar/*.aar; do
  d=$t/aar-x/$(basename $a .aar)
  mkdir -p $d $t/classes && unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $t/classes
  # utilcodex 的资源要 appcompat，用到的类不读资源
  [[ $a == *utilcodex* || ! -d $d/res ]] && continue
  find $d/res -path '*/values*' -name '*.xml' -exec sed -i -E 's/<id name=/<item type="id" name=/; /<attr [^>]*name="android:/s/ format="[^"]*"//' {} +
  res+=(-S $d/res)
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
mkdir -p $t/gen
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I $(dpkg -L android-framework-res | grep 'framework-res.apk$') \
  --extra-packages $(IFS=:; echo "${pkgs[*]}") -J $t/gen -F $t/app.ap_
