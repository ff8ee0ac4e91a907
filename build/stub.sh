#!/usr/bin/env bash
# Starts the server stand-in (stubs/server) on 127.0.0.1:$1 in the background, for as long as the
# process $2 lives (by default the caller: Maven's run), and waits until it is ready. Its log: target/stub/log.
set -eu
port=$1 owner=${2:-$PPID} dir=target/stub
mkdir -p $dir
if (exec 3<>/dev/tcp/127.0.0.1/$port) 2>/dev/null; then echo "port $port is taken" >&2; exit 1; fi
setsid java stubs/server/StubServer.java "$port" "$dir" "$owner" > $dir/log 2>&1 < /dev/null &
for _ in $(seq 1 120); do
  grep -q "stub ready" $dir/log && exit 0
  kill -0 $! 2>/dev/null || break
  sleep 0.5
done
cat $dir/log >&2; exit 1
