#!/usr/bin/env bash
# Starts an Eclipse IDE workbench (Oxygen, the bundles of oxygen.target, the same as the tests use) with
# the freshly built SPQR plug-in. Uses $DISPLAY, or a private Xvfb with openbox when there is none.
# Usage: ./start.sh [workspace folder]   (default: target/workspace)
set -euo pipefail
cd "$(dirname "$0")"
WORKSPACE=$(realpath -m "${1:-target/workspace}")
RUNTIME=$PWD/target/runtime
REPO=${MAVEN_REPO:-$HOME/.m2/repository}
ARCH=$(uname -m) # x86_64, or aarch64 with a newer SWT and its TableTree fragment (see pom.xml)
modules=org.garrivik
[ "$ARCH" = aarch64 ] && modules=$modules,swt.tabletree

./mvnw -B -q package -DskipTests -pl $modules -am

jar_of() { # groupId artifactId version -> the jar in the local repository (the bnd-wrapped one where Tycho made one)
	local dir="$REPO/${1//.//}/$2/$3" wrapped
	wrapped=$(ls "$dir"/bnd-*/"$2-$3.jar" 2>/dev/null | head -n 1 || true)
	echo "${wrapped:-$dir/$2-$3.jar}"
}

bundles=""
osgi="" launcher=""
while read -r g a v; do
	jar=$(jar_of "$g" "$a" "$v")
	case "$a" in
		org.eclipse.osgi) osgi=$jar; continue ;;
		org.eclipse.equinox.launcher) launcher=$jar; continue ;;
		org.apache.servicemix.bundles.junit) continue ;;
		org.apache.felix.scr|org.eclipse.equinox.common|org.eclipse.equinox.event|org.eclipse.equinox.ds) start="@2:start" ;;
		org.eclipse.core.runtime) start="@4:start" ;;
		*) start="" ;;
	esac
	bundles="$bundles,reference:file:$jar$start"
done < <(grep -ho '<groupId>[^<]*</groupId><artifactId>[^<]*</artifactId><version>[^<]*</version>' oxygen.target "swt-$ARCH.target" \
	| sed -E 's#<groupId>([^<]*)</groupId><artifactId>([^<]*)</artifactId><version>([^<]*)</version>#\1 \2 \3#')
plugin=$(ls "$PWD"/org.garrivik/target/org.garrivik-*.jar | head -n 1)
[ "$ARCH" = aarch64 ] && bundles="$bundles,reference:file:$(ls "$PWD"/swt.tabletree/target/swt.tabletree-*.jar | head -n 1)"

rm -rf "$RUNTIME/configuration"
mkdir -p "$RUNTIME/configuration" "$WORKSPACE"
cat > "$RUNTIME/configuration/config.ini" <<INI
osgi.bundles=${bundles#,},reference:file:$plugin@4:start
osgi.bundles.defaultStartLevel=4
osgi.framework=file:$osgi
eclipse.application=org.eclipse.ui.ide.workbench
osgi.configuration.cascaded=false
INI

if [ -z "${DISPLAY:-}" ]; then
	display_file=$(mktemp)
	Xvfb -displayfd 3 -screen 0 1280x1024x24 -nolisten tcp 3>"$display_file" 2>/dev/null &
	pids=$!
	for _ in $(seq 100); do [ -s "$display_file" ] && break; sleep 0.1; done
	export DISPLAY=":$(cat "$display_file")"
	openbox >/dev/null 2>&1 &
	pids="$pids $!"
	trap 'kill $pids 2>/dev/null || true' EXIT
	echo "Workbench on the private display $DISPLAY"
fi

java -Dosgi.framework="file:$osgi" -jar "$launcher" -install "$RUNTIME" -configuration "$RUNTIME/configuration" \
	-data "$WORKSPACE" -consoleLog -clean
