#!/usr/bin/env bash
# converge.sh NAME [LIST]: for developers. Builds into /tmp/build-NAME, adding each file that has
# a compile error to a copy of LIST (default app/out-of-build.txt) until the rest compiles; then
# prints the files it had to add. Usage with tests: see README.
set -uo pipefail
cd "$(dirname "$0")/.."
name=$1 list=${2:-app/out-of-build.txt}
work=/tmp/converge-$name.txt
cp "$list" "$work" 2>/dev/null || : > "$work"
for i in $(seq 1 15); do
  mvn -B -o -q compile -Dh="$name" -Dout.of.build="$work" > "/tmp/converge-$name.log" 2>&1 && break
  errs=$(grep -E '^\[ERROR\] (file|e: file)' "/tmp/converge-$name.log" | sed -E 's|.*kotlin-src/||; s|:[0-9]+:[0-9]+.*||' | sort -u)
  [ -n "$errs" ] || { tail -30 "/tmp/converge-$name.log"; exit 1; }
  echo "round $i: $(echo "$errs" | wc -l) files with errors" >&2
  echo "$errs" >> "$work"
done
strip() { sed 's/#.*//; s/[[:space:]]*$//; /^$/d' "$@" | sort -u; }
comm -13 <(strip "$list" 2>/dev/null) <(strip "$work")
