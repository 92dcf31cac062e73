#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes on every
# class path (target/classes, or target/test-classes for test-only AARs), links the app's and the
# AARs' res with Debian's aapt into target/resources.ap_ and writes R for the app and each AAR
# package, plus the Robolectric test config that points at the linked resources.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar $t/generated-sources/r && mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=() pkgs=com.facebook
for a in $t/aars/*.aar; do
	d=$t/aar/$(basename "$a" .aar)
	unzip -qo "$a" -d "$d"
	dest=$t/classes
	case "$(basename "$a")" in androidx.test.*) dest=$t/test-classes;; esac
	[ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$dest" -x 'META-INF/*'
	[ -d "$d/res" ] && res+=(-S "$d/res")
	p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
	[ -n "$p" ] && [ -d "$d/res" ] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
	-A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
	--custom-package com.anti.security --extra-packages "$pkgs" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.anti.security
PROPS
