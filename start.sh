#!/usr/bin/env bash
# Starts the app (com.jalmevel.Start); its arguments go to the backend stand-in.
set -e
cd "$(dirname "$0")"
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/cp >&2
exec java -Drobolectric.usePreinstrumentedJars=false -cp "target/test-classes:target/classes:target/monitor/classes.jar:$(cat target/cp)" com.jalmevel.Start "$@"
