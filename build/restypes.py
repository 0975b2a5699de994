#!/usr/bin/env python3
"""Gives the resource table that aapt wrote the type ids of the app's R classes.

Debian's aapt (v1) always puts the attr type first (type id 1), while the committed R classes
number drawable 1 and attr 7. public.xml therefore pins every resource with those two type ids
exchanged, and this script exchanges them back in the package: in the ids of the type chunks,
in the order of the type names, and in every reference value (in resources.arsc and in the
compiled XML files). Usage: restypes.py resources.ap_ [type_a type_b]
"""
import struct
import sys
import zipfile

A, B = (int(sys.argv[2]), int(sys.argv[3])) if len(sys.argv) > 3 else (1, 7)


def swap(t):
    return B if t == A else A if t == B else t


def fix_references(data):
    """Exchanges the type byte of every reference Res_value (size 8, TYPE_REFERENCE) into 0x7f."""
    out = bytearray(data)
    i = 0
    while True:
        i = out.find(b'\x08\x00\x00\x01', i)
        if i < 0 or i + 8 > len(out):
            return bytes(out)
        if out[i + 7] == 0x7f:
            out[i + 6] = swap(out[i + 6])
        i += 4


def fix_table(data):
    out = bytearray(fix_references(data))
    header_size = struct.unpack_from('<H', out, 2)[0]
    pos = header_size
    while pos < len(out):
        ctype, chsize, csize = struct.unpack_from('<HHI', out, pos)
        if ctype == 0x0200:  # package
            type_strings = struct.unpack_from('<I', out, pos + 268)[0]
            pool = pos + type_strings
            count = struct.unpack_from('<I', out, pool + 8)[0]
            offsets = pool + struct.unpack_from('<H', out, pool + 2)[0]
            if max(A, B) <= count:
                a, b = offsets + 4 * (A - 1), offsets + 4 * (B - 1)
                out[a:a + 4], out[b:b + 4] = out[b:b + 4], out[a:a + 4]
            sub = pos + chsize
            while sub < pos + csize:
                stype, _, ssize = struct.unpack_from('<HHI', out, sub)
                if stype in (0x0201, 0x0202):  # type, type spec
                    out[sub + 8] = swap(out[sub + 8])
                sub += ssize
        pos += csize
    return bytes(out)


def main(path):
    with zipfile.ZipFile(path) as zin:
        items = [(info, zin.read(info.filename)) for info in zin.infolist()]
    with zipfile.ZipFile(path, 'w') as zout:
        for info, data in items:
            if info.filename == 'resources.arsc':
                data = fix_table(data)
            elif info.filename.endswith('.xml'):
                data = fix_references(data)
            zout.writestr(info, data)


if __name__ == '__main__':
    main(sys.argv[1])
