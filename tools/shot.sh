#!/usr/bin/env bash
# Starts the app under Robolectric (the host): LSPilotApplication, then MainActivity, and writes a PNG.
# usage: tools/shot.sh [out.png] [Route as JSON, e.g. '{"type":"unnamed.Route.About"}']
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/cp.txt
ev() { mvn -B -q -Dstyle.color=never help:evaluate -Dexpression="$1" -DforceStdout | sed 's/\x1b\[[0-9;]*m//g'; }
REPO=$(ev settings.localRepository) V=$(ev android.all.version)
exec java -Xmx3g -Drobolectric.usePreinstrumentedJars=false \
  -Drobolectric.dependency.dir="$REPO/org/robolectric/android-all/$V" \
  -cp "target/test-classes:target/classes:$(cat target/cp.txt)" me.yun.lspilot.ShotMain "${1:-$PWD/shot.png}" "${2:-}"
