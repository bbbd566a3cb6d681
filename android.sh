#!/bin/bash
# Builds what Maven can't for this Android app: unpacks the androidx AARs (classes into target/classes, resources for aapt),
# makes the bundled data file, R.java and the resource package with Debian's aapt, and compiles the native library my-jni
# with gcc.
set -e
B=$1
cd "$(dirname "$0")"
mkdir -p "$B/classes" "$B/generated-sources/r" "$B/native"
res=()
pkgs=()
for aar in "$B"/aars/*.aar; do
	d="$B/aar/$(basename "$aar" .aar)"
	rm -rf "$d"
	mkdir -p "$d"
	unzip -qo "$aar" -d "$d"
	[ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$B/classes" -x 'META-INF/*'
	if [ -d "$d/res" ]; then
		# this aapt rejects <id name="x"/> in values
		find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"[^>]*/>|<item type="id" name="\1"/>|g' {} +
		res+=(-S "$d/res")
	fi
	if [ -s "$d/R.txt" ]; then
		pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
	fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
# the assets, with the bundled data file "tos" (README "Bundled data"): src/main/sql/tos.sql run through sqlite3
rm -rf "$B/assets"
cp -r src/main/assets "$B/assets"
sqlite3 -bail "$B/assets/tos" < src/main/sql/tos.sql
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A "$B/assets" \
	-I /usr/share/android-framework-res/framework-res.apk -J "$B/generated-sources/r" ${extra:+--extra-packages "$extra"} \
	-F "$B/resources.ap_"
gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" -o "$B/native/libmy-jni.so" src/main/jni/my-jni.c
# keys of the host stand-in (stubs/server/HostStandIn.java): a self-signed certificate for every name in stubs/hosts,
# and a trust store holding it for -Djavax.net.ssl.trustStore (pom.xml's surefire argLine)
if [ ! -f "$B/keys/truststore.p12" ] || [ stubs/hosts -nt "$B/keys/truststore.p12" ]; then
	rm -rf "$B/keys"
	mkdir -p "$B/keys"
	san=$(awk '!/^#/ && NF > 1 { for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i }' stubs/hosts)
	"$JAVA_HOME/bin/keytool" -genkeypair -keystore "$B/keys/server.p12" -storetype PKCS12 -storepass standin -alias standin \
		-keyalg RSA -keysize 2048 -validity 3650 -dname "CN=host stand-in" -ext "SAN=$san" 2>>"$B/keys/keytool.log"
	"$JAVA_HOME/bin/keytool" -exportcert -keystore "$B/keys/server.p12" -storepass standin -alias standin -rfc -file "$B/keys/standin.cer" 2>>"$B/keys/keytool.log"
	"$JAVA_HOME/bin/keytool" -importcert -noprompt -keystore "$B/keys/truststore.p12" -storetype PKCS12 -storepass standin \
		-alias standin -file "$B/keys/standin.cer" >>"$B/keys/keytool.log" 2>&1
fi
