"""Writes the R class of each Android library from its AAR's R.txt, with the ids the app's aapt run gave."""
import os, re, sys

app_txt, gen, aars = sys.argv[1], sys.argv[2], sys.argv[3:]
ids = {}
for line in open(app_txt):
    kind, typ, name, value = line.rstrip('\n').split(' ', 3)
    ids[(typ, name)] = (kind, value)

for aar in aars:
    r_txt, manifest = os.path.join(aar, 'R.txt'), os.path.join(aar, 'AndroidManifest.xml')
    if not os.path.exists(r_txt) or not os.path.exists(manifest) or os.path.getsize(r_txt) == 0:
        continue
    package = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
    classes = {}
    for line in open(r_txt):
        parts = line.split(' ', 3)
        if len(parts) < 4 or (parts[1], parts[2]) not in ids:
            continue
        kind, value = ids[(parts[1], parts[2])]
        classes.setdefault(parts[1], []).append(
            f"        public static final {kind} {parts[2]} = {value.replace('{', '{ ') if kind == 'int[]' else value};")
    out = os.path.join(gen, *package.split('.'))
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, 'R.java'), 'w') as f:
        f.write(f"package {package};\n\npublic final class R {{\n")
        for typ, fields in sorted(classes.items()):
            f.write(f"    public static final class {typ} {{\n" + "\n".join(fields) + "\n    }\n")
        f.write("}\n")
