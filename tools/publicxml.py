#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml (and ids.xml) from the given R.java, for the resources
that src/main/res defines, so that aapt gives each one the id R.java holds.
Run from the project root after adding or removing a resource: python3 tools/publicxml.py"""
import os, re

RES = "src/main/res"
rjava = open("src/main/java/zzzx/appfun/mainfun/R.java", encoding="utf-8").read()
ids = {}
for block in re.finditer(r"static final class (\w+) \{(.*?)\n    \}", rjava, re.S):
    kind = block.group(1)
    if kind == "styleable":
        continue
    for name, val in re.findall(r"int (\w+) = (\d+);", block.group(2)):
        ids[(kind, name)] = int(val)

defined = set()
layout_ids = set()
for folder in sorted(os.listdir(RES)):
    kind = folder.split("-")[0]
    for f in sorted(os.listdir(os.path.join(RES, folder))):
        text = open(os.path.join(RES, folder, f), "rb").read().decode("utf-8", "replace")
        if kind == "values":
            if f in ("public.xml", "ids.xml"):
                continue
            for tag, name in re.findall(r'<(string|color|dimen|style|attr|declare-styleable|item type="id")\s+name="(\w+)"', text):
                defined.add(({"item type=\"id\"": "id"}.get(tag, tag), name))
        else:
            defined.add((kind, f.split(".")[0]))
            layout_ids.update(re.findall(r"@\+?id/(\w+)", text))

with open(os.path.join(RES, "values", "ids.xml"), "w", encoding="utf-8") as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by tools/publicxml.py: the ids the layouts use. -->\n<resources>\n')
    for name in sorted(layout_ids):
        if ("id", name) in ids:
            out.write('    <item type="id" name="%s"/>\n' % name)
            defined.add(("id", name))
    out.write("</resources>\n")

missing = sorted(d for d in defined if d not in ids and d[0] != "declare-styleable")
if missing:
    print("not in R.java (left to aapt):", missing)
with open(os.path.join(RES, "values", "public.xml"), "w", encoding="utf-8") as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by tools/publicxml.py from R.java. -->\n<resources>\n')
    for (kind, name), val in sorted(ids.items(), key=lambda kv: kv[1]):
        if (kind, name) in defined:
            out.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, name, val))
    out.write("</resources>\n")
