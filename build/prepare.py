#!/usr/bin/env python3
"""Build step run by Maven (exec-maven-plugin, generate-sources).

1. Copies src/main/java into target/src-main, less the files named in build/left-out.txt.
2. Unpacks the classes of every AAR dependency (target/aar-classpath.txt) into target/classes,
   since Maven puts no AAR on a class path.
3. Compiles the resources of the AARs and of the app with aapt2 and links them against
   Debian's framework-res.apk into target/resources.ap_ (what Robolectric loads), the app's R
   (ids pinned by build/stable-ids.txt) and an R per library package whose nested classes
   extend the app's. Assets: src/main/assets and target/generated-assets (the lunar calendar
   that build/LunarCalendarJson.java writes just before).
4. Writes the kotlinx.android.synthetic properties for each layout.
"""
import os
import re
import shutil
import subprocess
import sys
import xml.etree.ElementTree as ET
import zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, "target")
APP_PACKAGE = "com.cynovik.wxbz"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
ANDROID_NS = "{http://schemas.android.com/apk/res/android}"


def run(cmd):
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(" ".join(cmd) + "\n" + result.stdout + result.stderr)
        sys.exit(result.returncode)


def copy_sources():
    left_out = set()
    with open(os.path.join(BASE, "build", "left-out.txt"), encoding="utf-8") as f:
        for line in f:
            line = line.split("#", 1)[0].strip()
            if line:
                left_out.add(line)
    src = os.path.join(BASE, "src", "main", "java")
    dst = os.path.join(TARGET, "src-main")
    shutil.rmtree(dst, ignore_errors=True)
    for root, _, files in os.walk(src):
        for name in files:
            path = os.path.join(root, name)
            rel = os.path.relpath(path, src)
            if rel in left_out:
                continue
            out = os.path.join(dst, rel)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            shutil.copy2(path, out)
    os.makedirs(dst, exist_ok=True)


def aar_list():
    with open(os.path.join(TARGET, "aar-classpath.txt"), encoding="utf-8") as f:
        text = f.read().strip()
    return [p for p in text.split(os.pathsep) if p.endswith(".aar")]


def unpack_aars(aars):
    """Returns [(package, dir with res, R.txt path)] for the AARs that carry resources."""
    classes = os.path.join(TARGET, "classes")
    os.makedirs(classes, exist_ok=True)
    libs = []
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        out = os.path.join(TARGET, "aars", name)
        if not os.path.isdir(out):
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
        jars = [os.path.join(out, "classes.jar")]
        libdir = os.path.join(out, "libs")
        if os.path.isdir(libdir):
            jars += [os.path.join(libdir, j) for j in sorted(os.listdir(libdir)) if j.endswith(".jar")]
        for jar in jars:
            if not os.path.exists(jar):
                continue
            with zipfile.ZipFile(jar) as z:
                for entry in z.namelist():
                    if entry.endswith("/") or entry.upper().startswith("META-INF/") and not entry.endswith(".kotlin_module"):
                        continue
                    dest = os.path.join(classes, entry)
                    if not os.path.exists(dest):
                        os.makedirs(os.path.dirname(dest), exist_ok=True)
                        with z.open(entry) as s, open(dest, "wb") as d:
                            shutil.copyfileobj(s, d)
        package = ET.parse(os.path.join(out, "AndroidManifest.xml")).getroot().get("package")
        res = os.path.join(out, "res")
        if os.path.isdir(res) and os.listdir(res):
            libs.append((package, name, res))
    return libs


def newer_qualifier(dirname):
    m = re.search(r"-v(\d+)$", dirname)
    return m is not None and int(m.group(1)) >= 30


def compile_res(name, res, outdir):
    zip_path = os.path.join(outdir, name + ".zip")
    if os.path.exists(zip_path) and name not in ("app", "stubs"):
        return zip_path
    staged = os.path.join(TARGET, "res-staged", name)
    shutil.rmtree(staged, ignore_errors=True)
    for d in os.listdir(res):
        if newer_qualifier(d) or not os.path.isdir(os.path.join(res, d)):
            continue
        shutil.copytree(os.path.join(res, d), os.path.join(staged, d))
    os.makedirs(staged, exist_ok=True)
    run(["aapt2", "compile", "--dir", staged, "-o", zip_path])
    return zip_path


def link(libs):
    zips_dir = os.path.join(TARGET, "res-zips")
    os.makedirs(zips_dir, exist_ok=True)
    lib_zips = [compile_res(name, res, zips_dir) for _, name, res in libs]
    stubs_res = os.path.join(BASE, "stubs", "res")
    if os.path.isdir(stubs_res):
        lib_zips.insert(0, compile_res("stubs", stubs_res, zips_dir))
    app_zip = compile_res("app", os.path.join(BASE, "src", "main", "res"), zips_dir)
    gen = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt2", "link", "-o", os.path.join(TARGET, "resources.ap_"),
           "-I", FRAMEWORK, "--manifest", os.path.join(BASE, "src", "main", "AndroidManifest.xml"),
           "--java", gen, "--stable-ids", os.path.join(BASE, "build", "stable-ids.txt"),
           "--auto-add-overlay", "--output-text-symbols", os.path.join(TARGET, "R.txt")]
    for z in reversed(lib_zips):
        cmd += ["-R", z]
    cmd += ["-R", app_zip]
    for assets in (os.path.join(BASE, "src", "main", "assets"), os.path.join(TARGET, "generated-assets")):
        if os.path.isdir(assets):
            cmd += ["-A", assets]
    run(cmd)
    # The app R's nested classes are made open so that each library R can extend them.
    app_r = os.path.join(gen, *APP_PACKAGE.split("."), "R.java")
    with open(app_r, encoding="utf-8") as f:
        text = f.read()
    text = re.sub(r"public static final class (\w+)", r"public static class \1", text)
    with open(app_r, "w", encoding="utf-8") as f:
        f.write(text)
    kinds = re.findall(r"public static class (\w+)", text)
    for package in sorted({p for p, _, _ in libs} | extra_packages()):
        if package == APP_PACKAGE:
            continue
        lines = ["package %s;" % package, "", "public final class R {"]
        for kind in kinds:
            lines.append("  public static final class %s extends %s.R.%s {}" % (kind, APP_PACKAGE, kind))
        lines.append("}")
        path = os.path.join(gen, *package.split("."), "R.java")
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, "w", encoding="utf-8") as f:
            f.write("\n".join(lines) + "\n")


def extra_packages():
    """Resource packages of stand-ins in stubs/ (a line each in build/r-packages.txt)."""
    path = os.path.join(BASE, "build", "r-packages.txt")
    if not os.path.exists(path):
        return set()
    with open(path, encoding="utf-8") as f:
        return {l.strip() for l in f if l.strip() and not l.startswith("#")}


WIDGETS = {"View": "android.view", "ViewStub": "android.view", "SurfaceView": "android.view",
           "TextureView": "android.view", "WebView": "android.webkit"}


def view_type(tag):
    if "." in tag:
        return tag
    if tag in WIDGETS:
        return WIDGETS[tag] + "." + tag
    return "android.widget." + tag


def synthetic():
    """kotlinx.android.synthetic.main.<layout>: a property per android:id on Activity, Fragment and Dialog."""
    out_root = os.path.join(TARGET, "generated-sources", "synthetic")
    shutil.rmtree(out_root, ignore_errors=True)
    res = os.path.join(BASE, "src", "main", "res")
    layouts = {}
    if os.path.isdir(res):
        for d in sorted(os.listdir(res)):
            if d == "layout" or d.startswith("layout-"):
                for name in sorted(os.listdir(os.path.join(res, d))):
                    if name.endswith(".xml"):
                        layouts.setdefault(name[:-4], []).append(os.path.join(res, d, name))
    # Only the layouts that a compiled source imports get properties: a layout may name a view
    # class that is not compiled yet.
    imported = set()
    for src_root in (os.path.join(TARGET, "src-main"), os.path.join(BASE, "stubs", "java")):
        for root, _, files in os.walk(src_root):
            for name in files:
                if name.endswith(".kt"):
                    with open(os.path.join(root, name), encoding="utf-8") as f:
                        imported.update(re.findall(r"import kotlinx\.android\.synthetic\.main\.(\w+)", f.read()))
    for layout, paths in layouts.items():
        if layout not in imported:
            continue
        ids = {}
        for path in paths:
            for el in ET.parse(path).iter():
                vid = el.get(ANDROID_NS + "id")
                if not vid or not vid.startswith("@+id/") or el.tag in ("include", "merge", "fragment"):
                    continue
                ids.setdefault(vid[5:], view_type(el.tag))
        package = "kotlinx.android.synthetic.main." + layout
        lines = ["@file:Suppress(\"UNCHECKED_CAST\", \"unused\")", "package " + package, "",
                 "import android.app.Activity", "import android.app.Dialog",
                 "import androidx.fragment.app.Fragment", "import com.cynovik.wxbz.R", "",
                 "private fun <T> cast(view: android.view.View?): T = view as T", ""]
        for vid, vtype in sorted(ids.items()):
            lines.append("val Activity.%s: %s get() = cast(findViewById(R.id.%s))" % (vid, vtype, vid))
            lines.append("val Fragment.%s: %s get() = cast(view?.findViewById(R.id.%s))" % (vid, vtype, vid))
            lines.append("val Dialog.%s: %s get() = cast(findViewById(R.id.%s))" % (vid, vtype, vid))
        path = os.path.join(out_root, *package.split("."), "Synthetic.kt")
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, "w", encoding="utf-8") as f:
            f.write("\n".join(lines) + "\n")


def main():
    copy_sources()
    libs = unpack_aars(aar_list())
    link(libs)
    synthetic()


if __name__ == "__main__":
    main()
