#!/usr/bin/env python3
"""Recomputes build-excludes.txt: the largest set of files under src/main/java that compiles (kotlinc 1.7.22,
then javac, the same compilers and options as pom.xml), greedily leaving out each file with an error until the
rest compiles. Run from the project root after `mvn -B -q generate-sources` (needs target/aar,
target/generated-sources/r, target/kotlin-plugins). Keeps the '#'-commented permanent lines.
usage: fixpoint.py [ROOT] [--only-check|--errors]
  --errors: compile ALL files once (kotlinc, then javac against target/kotlin-classes of the last mvn build);
            every error, one line each as file:line: message, goes to target/errors-kt.txt and target/errors-java.txt
  --only-check: compile the current included set once, print errors"""
import functools, glob, os, re, shutil, subprocess, sys, tempfile
print = functools.partial(print, flush=True)
ROOT = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 and not sys.argv[1].startswith('--') else '.')
ONLY = '--only-check' in sys.argv
ERRS = '--errors' in sys.argv
M = os.path.expanduser('~/.m2/repository')
K = f'{M}/org/jetbrains/kotlin'
KCP = ':'.join([f'{K}/kotlin-compiler/1.7.22/kotlin-compiler-1.7.22.jar', f'{K}/kotlin-stdlib/1.7.22/kotlin-stdlib-1.7.22.jar',
                f'{K}/kotlin-script-runtime/1.7.22/kotlin-script-runtime-1.7.22.jar', f'{K}/kotlin-reflect/1.7.22/kotlin-reflect-1.7.22.jar',
                f'{M}/org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar', f'{M}/org/jetbrains/annotations/13.0/annotations-13.0.jar'])
os.chdir(ROOT)
BASE = 'target'
cpfile = f'{BASE}/fixpoint-cp.txt'
if not os.path.exists(cpfile):
    subprocess.run(['mvn', '-B', '-q', '-o', 'dependency:build-classpath', f'-Dmdep.outputFile={cpfile}', '-Dmdep.includeScope=compile'], check=True, stdout=subprocess.DEVNULL)
cp = [x for x in open(cpfile).read().strip().split(':') if x and x.endswith('.jar') and not re.search(r'/org/robolectric/(?!android-all)|testparameterinjector|/junit/|hamcrest|sqlite4java|icu4j|/org/ow2/asm/|bouncycastle|conscrypt', x)]
cp += sorted(glob.glob(f'{BASE}/aar/*/classes.jar') + glob.glob(f'{BASE}/aar/*/libs/*.jar'))
CP = ':'.join(os.path.abspath(x) for x in cp)
SRC = 'src/main/java'
perm_lines, perm = [], set()
lines = open('build-excludes.txt').read().splitlines() if os.path.exists('build-excludes.txt') else []
for i, l in enumerate(lines):
    if l.startswith('#'):
        perm_lines.append(l)
    elif l.strip() and i > 0 and lines[i-1].startswith('#'):
        perm_lines.append(l); perm.add(l.strip())
def matches(pat, f):
    rx = re.escape(pat).replace(r'\*\*/', '(.*/)?').replace(r'\*\*', '.*').replace(r'\*', '[^/]*').replace(r'\?', '[^/]')
    return re.fullmatch(rx, f) is not None
allf = sorted(os.path.relpath(os.path.join(d, n), SRC) for d, _, fs in os.walk(SRC) for n in fs if n.endswith(('.kt', '.java')))
allf = [f for f in allf if not any(matches(p, f) for p in perm)]
if ONLY:
    cur = [l.strip() for l in lines if l.strip() and not l.startswith('#')]
    inc = set(f for f in allf if not any(matches(p, f) for p in cur))
else:
    inc = set(allf)
stubs = [os.path.join(d, n) for d, _, fs in os.walk('stubs/libs') for n in fs if n.endswith(('.kt', '.java'))] if os.path.isdir('stubs/libs') else []
gen = [os.path.join(d, n) for d, _, fs in os.walk('target/generated-sources/r' if os.path.isdir('target/generated-sources/r') else f'{BASE}/generated-sources/r') for n in fs if n.endswith('.java')]
plugin = glob.glob(f'{BASE}/kotlin-plugins/*.jar')[0]
tmp = tempfile.mkdtemp(prefix='fixpoint')
kerr = re.compile(r'^(?:e: )?(\S+?\.kt):(\d+):(\d+): error: (.*)$')
superr = re.compile(r'^\s+class ([\w.$]+), unresolved supertypes')
decl = {}
for f in allf:
    txt = open(f'{SRC}/{f}', encoding='utf-8', errors='replace').read()
    pm = re.search(r'^\s*package\s+([\w.]+)', txt, re.M)
    pk = pm.group(1) if pm else ''
    for c in re.findall(r'(?:class|interface|object)\s+(\w+)', txt):
        decl.setdefault(f'{pk}.{c}', f)
jerr = re.compile(r'^(\S+?\.java):(\d+): error: (.*)$')
def kotlinc():
    kt = [os.path.abspath(f'{SRC}/{f}') for f in inc if f.endswith('.kt')] + [os.path.abspath(s) for s in stubs if s.endswith('.kt')]
    if not kt: return {}, ''
    srcs = kt + [os.path.abspath(f'{SRC}/{f}') for f in inc if f.endswith('.java')] + [os.path.abspath(s) for s in stubs + gen if s.endswith('.java')]
    argf = f'{tmp}/k.args'
    open(argf, 'w').write('\n'.join(['-d', f'{tmp}/k', '-cp', CP, '-jvm-target', '1.8', '-no-stdlib', '-no-reflect', '-Xskip-metadata-version-check',
        '-nowarn', '-Xnullability-annotations=@android.annotation:warn', f'-Xplugin={os.path.abspath(plugin)}', '-P', 'plugin:org.jetbrains.kotlin.android:package=com.mivevan.juancash',
        '-P', f'plugin:org.jetbrains.kotlin.android:variant=main;{os.path.abspath("src/main/res")}', '-P', 'plugin:org.jetbrains.kotlin.android:features=views'] + srcs))
    shutil.rmtree(f'{tmp}/k', ignore_errors=True)
    r = subprocess.run(['java', '-Xmx6g', '-cp', KCP, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', f'@{argf}'], capture_output=True, text=True)
    out = r.stdout + r.stderr
    bad = {}
    for l in out.splitlines():
        m = kerr.match(l)
        if m: bad.setdefault(os.path.relpath(os.path.abspath(m.group(1)), os.path.abspath(SRC)), []).append(f'{m.group(2)}: {m.group(4)}')
        m = superr.match(l)
        if m:
            n = m.group(1)
            while n and n not in decl and '.' in n: n = n.rsplit('.', 1)[0]
            if n in decl: bad.setdefault(decl[n], []).append('unresolved supertypes')
    if r.returncode != 0 and not bad: open(f"{tmp}/kotlinc.out","w").write(out); print(out[:3000]); print("full output:", f"{tmp}/kotlinc.out"); sys.exit('kotlinc failed with no file errors')
    return bad, out
def javac():
    jv = [os.path.abspath(f'{SRC}/{f}') for f in inc if f.endswith('.java')] + [os.path.abspath(s) for s in stubs + gen if s.endswith('.java')]
    argf = f'{tmp}/j.args'
    shutil.rmtree(f'{tmp}/j', ignore_errors=True); os.makedirs(f'{tmp}/j')
    open(argf, 'w').write('\n'.join(['-d', f'{tmp}/j', '-cp', f'{tmp}/k:{CP}', '-source', '8', '-target', '8', '-nowarn', '-Xmaxerrs', '100000', '-encoding', 'UTF-8', '-proc:none'] + jv))
    r = subprocess.run(['javac', f'@{argf}'], capture_output=True, text=True)
    bad = {}
    last = None
    for l in (r.stdout + r.stderr).splitlines():
        m = jerr.match(l)
        if m: last = bad.setdefault(os.path.relpath(os.path.abspath(m.group(1)), os.path.abspath(SRC)), []); last.append(f'{m.group(2)}: {m.group(3)}')
        elif last and re.match(r'^\s+(symbol|location):', l): last[-1] += ' ' + ' '.join(l.split())
    if r.returncode != 0 and not bad: print((r.stdout + r.stderr)[-3000:]); sys.exit('javac failed with no file errors')
    return bad
def report(bad):
    for f, es in sorted(bad.items()):
        print(f'  {f}: {len(es)} errors, first: {es[0][:200]}')
if ERRS:
    os.makedirs('target', exist_ok=True)
    kb, _ = kotlinc()
    with open('target/errors-kt.txt', 'w') as o:
        for f, es in sorted(kb.items()):
            for e in es: o.write(f'{f}:{e}\n')
    if os.path.isdir('target/kotlin-classes'):
        shutil.rmtree(f'{tmp}/k', ignore_errors=True); shutil.copytree('target/kotlin-classes', f'{tmp}/k')
    jb = javac()
    with open('target/errors-java.txt', 'w') as o:
        for f, es in sorted(jb.items()):
            for e in es: o.write(f'{f}:{e}\n')
    print(f'kotlin: {len(kb)} files with errors -> target/errors-kt.txt; java: {len(jb)} files with errors -> target/errors-java.txt')
    sys.exit(0)
rounds = 0
while True:
    rounds += 1
    kb, _ = kotlinc()
    if ONLY and kb: report(kb); print('STUB/KOTLIN ERRORS' if any(f.startswith('..') for f in kb) else ''); sys.exit(1)
    stub_bad = [f for f in kb if f.startswith('..')]
    if stub_bad: report({f: kb[f] for f in stub_bad}); sys.exit('errors in stubs/')
    if kb:
        print(f'round {rounds}: kotlinc excludes {len(kb)}'); inc -= set(kb); continue
    jb = javac()
    if ONLY and jb: report(jb); sys.exit(1)
    stub_bad = [f for f in jb if f.startswith('..')]
    if stub_bad: report({f: jb[f] for f in stub_bad}); sys.exit('errors in stubs/ or generated R')
    if jb:
        print(f'round {rounds}: javac excludes {len(jb)}'); inc -= set(jb); continue
    break
if ONLY: print('all included files compile'); sys.exit(0)
excl = [f.replace('$', '?') for f in allf if f not in inc]  # Ant expands $$ in pattern files: ? stands for $
open('build-excludes.txt', 'w').write('\n'.join(perm_lines + excl) + '\n')
print(f'included {len(inc)} of {len(allf)}; excluded {len(excl)}')
