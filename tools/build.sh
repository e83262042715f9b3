#!/usr/bin/env bash
# Installs what the build needs (Debian's aapt and framework res, when missing), fetches and unpacks
# the AARs, then builds with Maven and runs the tests. Extra arguments go to Maven.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ] \
   || ! command -v unzip >/dev/null || ! command -v mvn >/dev/null; then
  apt-get update
  apt-get install -y aapt android-framework-res unzip maven
fi
bash tools/aars.sh
mvn -B "${@:-test}"
