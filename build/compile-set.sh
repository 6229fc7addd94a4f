#!/usr/bin/env bash
# Interim build step (issue 2): while the classes of the first commit do not all compile yet, compile
# the largest set of them that does, with the sources under stubs/ and the generated R. Files that
# fail, or that need a file that fails, are dropped until javac passes; the list kept is written to
# target/compile-set.txt and the dropped ones to target/left-out.txt. javac's -sourcepath points at
# an empty folder so that dropped files are not pulled back in.
# Usage (from the pom): build/compile-set.sh CLASSPATH OUTDIR
set -u
cp=$1; out=$2
t=target/compile-set; mkdir -p "$t/empty" "$out"
{ find src/main/java -name '*.java'; find target/generated-sources -name '*.java'; [ -d stubs ] && find stubs -name '*.java' -not -path '*/test/*'; } | sort > "$t/all"
cp "$t/all" "$t/set"
for round in $(seq 1 60); do
  rm -rf "$t/classes"; mkdir -p "$t/classes"
  javac -J-Xmx4g -nowarn -encoding UTF-8 -Xmaxerrs 100000 -proc:none -implicit:none --release 17 \
    -sourcepath "$t/empty" -cp "$cp" -d "$t/classes" @"$t/set" > "$t/err" 2>&1 && break
  grep -oE '^[^: ]+\.java(:[0-9]+)?: error' "$t/err" | sed -E 's/(:[0-9]+)?: error$//' | sort -u > "$t/bad"
  [ -s "$t/bad" ] || { cat "$t/err"; exit 1; }
  grep -vxFf "$t/bad" "$t/set" > "$t/set2"; mv "$t/set2" "$t/set"
done
[ -f "$t/classes/.done" ] || true
cp -r "$t/classes/." "$out/"
cp "$t/set" target/compile-set.txt
grep -vxFf "$t/set" "$t/all" > target/left-out.txt || true
echo "compile-set: $(wc -l < "$t/set") of $(wc -l < "$t/all") source files compiled, after $round rounds"
