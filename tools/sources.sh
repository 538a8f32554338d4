#!/usr/bin/env bash
# sources.sh SRC_DIR LIST OUT_DIR: copy the Kotlin sources of SRC_DIR to OUT_DIR, less the files
# that LIST names (one path relative to SRC_DIR a line; '#' starts a comment).
set -euo pipefail
src=$1 list=$2 out=$3
rm -rf "$out"; mkdir -p "$out"
(cd "$src" && find . -name '*.kt' | sed 's|^\./||' | sort) > "$out.all"
if [ -f "$list" ]; then sed 's/#.*//; s/[[:space:]]*$//; /^$/d' "$list" | sort -u > "$out.skip"; else : > "$out.skip"; fi
comm -23 "$out.all" "$out.skip" | (cd "$src" && xargs -r cp --parents -t "$out")
