#!/bin/sh
# Lays target/main-src as a tree of links to src/main/java, leaving out the files that
# build-excluded.txt lists (one path a line, relative to src/main/java; # starts a comment).
set -e
rm -rf target/main-src && mkdir -p target/main-src
cp -rs "$PWD/src/main/java/." target/main-src/
[ -f build-excluded.txt ] || exit 0
grep -v -e '^#' -e '^\s*$' build-excluded.txt | while read -r f; do rm -rf "target/main-src/$f"; done
