#!/bin/bash
# Installs the Debian packages the build needs: aapt (makes R and the resources apk),
# framework-res.apk (the Android resources aapt links against) and unzip (unpacks the AARs).
set -e
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ] || ! command -v unzip >/dev/null; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip
fi
