#!/usr/bin/env bash
# Starts the backend stand-in of stubs/server on loopback, until stopped:
#   stubs/server/run.sh [port] [data file]
# Its key pair is made with keytool into target/stub-server.jks; a JVM that talks to it takes that file as its trust
# store (password "stubserver").
set -euo pipefail
cd "$(dirname "$0")/../.."
port=${1:-18443}
data=${2:-stubs/server/example-data.json}
mvn -q -DskipTests test-compile
classpath=$(mvn -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=/dev/stdout)
exec java -cp "target/test-classes:$classpath" stubserver.StubServer "$port" "$data" target/stub-server.jks
