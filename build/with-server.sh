#!/usr/bin/env bash
# Runs a command with the stub server (media server and ad icons server stand-in) up on 127.0.0.1:8765.
set -euo pipefail
cd "$(dirname "$0")/.."
java stubs/server/StubServer.java 8765 stubs/server/data &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for i in $(seq 1 100); do
  (exec 3<>/dev/tcp/127.0.0.1/8765) 2>/dev/null && break
  sleep 0.2
done
"$@"
