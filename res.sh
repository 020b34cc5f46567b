#!/usr/bin/env bash
# pom.xml 의 generate-sources 에서 실행: AAR 을 풀고, Debian 의 aapt 로 R.java 와 Robolectric 이 읽을 resources.apk 를 만든다.
set -e
cd target
rm -rf aar generated-sources/r resources.apk
mkdir -p aar classes generated-sources/r
res=()
pkgs=()
for a in aars/*.aar; do
    n=aar/$(basename "$a" .aar)
    unzip -qo "$a" -d "$n"
    [ -f "$n/classes.jar" ] && unzip -qo "$n/classes.jar" -d classes -x 'META-INF/*'
    if [ -d "$n/res" ]; then
        # aapt v1 은 aapt2 의 <id name="x"/> 를 읽지 못한다
        find "$n/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' {} +
        res+=(-S "$n/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$n/AndroidManifest.xml" | head -1)
    # androidx.cardview.R 은 소스에 있다
    [ -n "$pkg" ] && [ "$pkg" != androidx.cardview ] && pkgs+=("$pkg")
done
aapt package -f -m --auto-add-overlay \
    -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J generated-sources/r -F resources.apk
