#!/usr/bin/env bash
# Runs the code generator on the example in this folder: copies app/ into a scratch tree under
# target/generator-example laid out as the generator's relative paths expect (app/..., emoba/emoba/src/main
# pointing at this repo's src/main, where the framework's assets/templates are) and runs
# com.fenlavo.generator.EMProjectGeneratorKt two levels below its root, in tools/generator.
# Arguments are the generator's commands (none = generate), e.g.: bash examples/generator/run.sh generateFragment NotesFragment
set -euo pipefail
ROOT=$(cd "$(dirname "$0")/../.." && pwd); S=$ROOT/target/generator-example
rm -rf "$S"; mkdir -p "$S/emoba/emoba/src" "$S/tools/generator"
cp -r "$ROOT/examples/generator/app" "$S/app"; mkdir -p "$S/app/src/main/res/layout"
ln -s "$ROOT/src/main" "$S/emoba/emoba/src/main"
mvn -q -f "$ROOT/pom.xml" compile   # on its own: -Dexec.args would also reach the build's prepare-build step
cd "$S/tools/generator"
mvn -q -f "$ROOT/pom.xml" exec:java -Dexec.mainClass=com.fenlavo.generator.EMProjectGeneratorKt \
  -Dexec.classpathScope=compile -Dexec.args="$*"
echo "generated in $S/app (build.gradle and src/main/AndroidManifest.xml rewritten):"; (cd "$S/app" && find src/main/java src/main/res -type f | sort) || true
