#!/usr/bin/env bash
# Starts the app under Robolectric (src/test/java/com/dalroria/android/start/AppStart.java): the
# manifest's Application, then the launcher activity or the one given with --activity, then the
# steps given. Example:
#   bash tools/start.sh --activity com.dalroria.android.SomeActivity --extra id=42 click:ok back
set -euo pipefail
cd "$(dirname "$0")/.."
bash tools/build.sh -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
  -Dtest.output.to.file=false -Dstart.args="$*"
