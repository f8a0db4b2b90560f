"""Copies every folder's src/main/java (and the example host's) into one generated source folder,
leaving out the files named in excluded.txt (one path per line, its reason after a '#')."""
import glob, os, shutil, sys
root, out = sys.argv[1], sys.argv[2]
left_out = set()
for line in open(os.path.join(root, 'build-support', 'excluded.txt'), encoding='utf-8'):
    path = line.split('#', 1)[0].strip()
    if path:
        left_out.add(path)
shutil.rmtree(out, ignore_errors=True)
count = 0
for base in sorted(glob.glob(os.path.join(root, '*', 'src', 'main', 'java'))):
    for dirpath, _, files in os.walk(base):
        for f in files:
            src = os.path.join(dirpath, f)
            rel = os.path.relpath(src, root)
            if rel in left_out or not f.endswith(('.kt', '.java')):
                continue
            # Kotlin finds Java sources by their package's folder, so Java files go under the package
            # path itself; Kotlin files keep their folder, since two folders may hold one file name.
            if f.endswith('.java'):
                dst = os.path.join(out, os.path.relpath(src, base))
            else:
                dst = os.path.join(out, rel.split(os.sep, 1)[0], os.path.relpath(src, base))
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            shutil.copyfile(src, dst)
            count += 1
print(f'sources: {count} files copied, {len(left_out)} left out')
