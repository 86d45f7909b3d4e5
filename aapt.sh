# Run by mvn: puts the aars' classes in target/classes and makes the R classes and target/app.apk with aapt.
set -euo pipefail
cd target
res=() pkgs=com.garlero.riseliving
for aar in aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && unzip -q "$aar" -d "$d"
  unzip -qo "$d/classes.jar" -d classes
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
done
sed -i 's/<id name=/<item type="id" name=/g; s/name="android:lStar"/format="float" name="android_lStar"/g' aar/*/res/values/values.xml
mkdir -p r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J r --extra-packages "$pkgs" -F app.apk
javac -nowarn -d classes $(find r -name '*.java')
