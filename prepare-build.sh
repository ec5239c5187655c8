#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin copied the AARs to target/aars/.
# 1. target/src-main: src/main/java less the files listed in not-yet-building.txt.
# 2. Unpacks the AARs: classes.jar into target/classes (compile and test classpath), res/ for aapt.
# 3. target/assets: src/main/assets plus liquid.bundle.js, the app bundle of dist/android-app made to start on the
#    background engine (JSBridge.init, LiquidCore): the scripts index.html loads, in its order, then EMJSEntry.js,
#    between a start shim (window is node's global; the env of config.env.pallProd.json, as the WebView path
#    injects it) and LiquidCore.emit("ready").
# 4. Debian's aapt compiles src/main/res with the libraries' res/ into target/resources.ap_ (with target/assets)
#    and writes R for the app, for com.fenlavo.emobakotlin and com.cyrovel, and one R per library package.
set -euo pipefail
cd "$(dirname "$0")"; T=$PWD/target; R=$T/generated-sources/r; FW=/usr/share/android-framework-res/framework-res.apk

rm -rf "$T/src-main"; mkdir -p "$T/src-main"
python3 - "$T/src-main" <<'PY'
import os, sys
out = sys.argv[1]
skip = [l.strip() for l in open('not-yet-building.txt') if l.strip() and not l.startswith('#')]
for root, _, files in os.walk('src/main/java'):
    for f in files:
        rel = os.path.relpath(os.path.join(root, f), 'src/main/java')
        if any(rel == s or (s.endswith('/') and rel.startswith(s)) for s in skip):
            continue
        os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
        os.symlink(os.path.abspath(os.path.join(root, f)), os.path.join(out, rel))
PY

unpack() { mkdir -p "$2"; if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }
stamp=$(ls "$T"/aars/main "$T"/aars/test 2>/dev/null | md5sum | cut -d' ' -f1)
if [ "$(cat "$T/aar/.stamp" 2>/dev/null)" != "$stamp" ]; then
  rm -rf "$T/aar" "$T/aar-test-classes"; mkdir -p "$T/aar" "$T/classes" "$T/aar-test-classes"
  for aar in "$T"/aars/main/*.aar; do
    d=$T/aar/$(basename "$aar" .aar); unpack "$aar" "$d"
    [ -f "$d/classes.jar" ] && unpack "$d/classes.jar" "$T/classes"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unpack "$j" "$T/classes"; done
    if [ -d "$d/res" ]; then   # what Debian's aapt (API 29) can't read in these AARs
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
  done
  for aar in "$T"/aars/test/*.aar; do
    d=$T/aar/test-$(basename "$aar" .aar); unpack "$aar" "$d"; [ -f "$d/classes.jar" ] && unpack "$d/classes.jar" "$T/aar-test-classes"
  done
  # The Android build's Jetifier: SwipeLayout 1.2.0 names the support library's classes, which AndroidX replaced
  python3 - "$T/classes/com/daimajia" <<'PY'
import os, struct, sys
MAP = {b'android/support/v4/view/GravityCompat': b'androidx/core/view/GravityCompat', b'android/support/v4/view/ViewCompat': b'androidx/core/view/ViewCompat',
       b'android/support/v4/widget/ViewDragHelper': b'androidx/customview/widget/ViewDragHelper', b'android/support/annotation/': b'androidx/annotation/',
       b'android/support/v4/widget/CursorAdapter': b'androidx/cursoradapter/widget/CursorAdapter',
       b'android/support/v4/widget/SimpleCursorAdapter': b'androidx/cursoradapter/widget/SimpleCursorAdapter',
       b'android/support/v7/widget/RecyclerView': b'androidx/recyclerview/widget/RecyclerView'}
SIZE = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
for root, _, files in os.walk(sys.argv[1]):
    for f in (os.path.join(root, f) for f in files if f.endswith('.class')):
        b = open(f, 'rb').read()
        out, i, n, k = [b[:10]], 10, struct.unpack('>H', b[8:10])[0], 1
        while k < n:   # the constant pool: each UTF-8 entry rewritten, the rest copied
            tag = b[i]
            if tag == 1:
                size = struct.unpack('>H', b[i + 1:i + 3])[0]; s = b[i + 3:i + 3 + size]
                for old, new in MAP.items(): s = s.replace(old, new)
                out.append(bytes([1]) + struct.pack('>H', len(s)) + s); i += 3 + size
            else:
                out.append(b[i:i + 1 + SIZE[tag]]); i += 1 + SIZE[tag]
            k += 2 if tag in (5, 6) else 1
        open(f, 'wb').write(b''.join(out) + b[i:])
PY
  rm -rf "$T/classes/META-INF"; echo "$stamp" > "$T/aar/.stamp"
fi

RES=(); LIBS=()
for d in "$T"/aar/*/; do
  d=${d%/}; case $(basename "$d") in test-*) continue;; esac
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res")
  [ -s "$d/R.txt" ] && LIBS+=("$d")
done
rm -rf "$T/assets"; cp -r src/main/assets "$T/assets"
python3 - "$T/assets/liquid.bundle.js" <<'PY'
import json, re, sys
app = 'src/main/assets/dist/android-app/'
env = json.load(open('src/main/assets/config/config.env.pallProd.json'))
names = {'IS_NATIVE_MOBILE': 'true', 'WEB_BASE_URL': env['process.env.WEB_BASEPATH']}
names.update((k, env['process.env.' + k]) for k in ('API_BASEPATH', 'COGNITO_REGION', 'COGNITO_IDENTITY_POOL_ID',
                                                     'COGNITO_WEB_CLIENT_ID', 'COGNITO_USER_POOL_ID'))
scripts = re.findall(r'<script src="([^"]+)"', open(app + 'index.html').read()) + ['EMJSEntry.js']
with open(sys.argv[1], 'w') as out:
    out.write('// Built by prepare-build.sh from dist/android-app; not edited by hand.\nglobal.window = global;\n')
    out.writelines('window.%s = %s;\n' % (k, json.dumps(v)) for k, v in names.items())
    for s in scripts:
        out.write('\n// ---- %s\n%s\n;\n' % (s, open(app + s).read()))
    out.write('LiquidCore.emit("ready");\n')
PY
rm -rf "$R"; mkdir -p "$R"
ASSETS=(-A "$T/assets")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FW" -S src/main/res "${RES[@]}" "${ASSETS[@]}" \
  -F "$T/resources.ap_" -J "$R" --extra-packages com.fenlavo.emobakotlin:com.cyrovel --output-text-symbols "$T"
for d in "${LIBS[@]}"; do   # one R per library package: names from its R.txt, values from aapt's R.txt
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); [ -f "$R/${pkg//.//}/R.java" ] && continue
  mkdir -p "$R/${pkg//.//}"
  awk -v pkg="$pkg" 'NR==FNR { k=$2" "$3; v=$0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k]=v; jt[k]=$1; next }
    ($2" "$3) in val { k=$2" "$3; body[$2]=body[$2] "    public static final " jt[k] " " $3 " = " val[k] ";\n" }
    END { print "package " pkg ";\npublic final class R {"; for (t in body) print "  public static final class " t " {\n" body[t] "  }"; print "}" }' \
    "$T/R.txt" "$d/R.txt" > "$R/${pkg//.//}/R.java"
done
