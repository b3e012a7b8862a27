# Stand-in for every server the app talks to (HTTP API, config check, websocket quote/trade server,
# news feeds, image hosts): one local process on 127.0.0.1, the hosts mapped here by stubs/hosts.
# Usage: python3 stubs/server/server.py [--port 80] [--config NAME]  (NAME -> stubs/data/config_NAME.json)
import argparse
import os
import struct
import sys
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
import common  # noqa: E402
import ws  # noqa: E402
import api  # noqa: E402
import feeds  # noqa: E402


def _png(w, h, rgb):
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    raw = b''.join(b'\x00' + bytes(rgb) * w for _ in range(h))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


PLACEHOLDER = _png(64, 64, (0xc8, 0xd2, 0xdc))


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def _serve(self):
        url = urlsplit(self.path)
        n = int(self.headers.get('Content-Length') or 0)
        body = self.rfile.read(n) if n else b''
        form = {}
        if 'application/x-www-form-urlencoded' in (self.headers.get('Content-Type') or ''):
            form = {k: v[0] for k, v in parse_qs(body.decode('utf-8'), keep_blank_values=True).items()}
        req = dict(method=self.command, host=(self.headers.get('Host') or '').split(':')[0].lower(),
                   path=url.path, query={k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()},
                   form=form, body=body, headers=self.headers)
        for module in (ws, api, feeds):
            if module.handle(self, req):
                return
        if url.path.lower().endswith(('.jpg', '.jpeg', '.png', '.gif')):
            common.send_bytes(self, PLACEHOLDER, 'image/png')
        elif url.path.lower().endswith('.apk'):  # an update package: 256 KB of zeros
            common.send_bytes(self, bytes(256 * 1024), 'application/vnd.android.package-archive')
        else:
            common.send_json(self, {'code': '404', 'msg': 'not found: ' + req['host'] + url.path}, 404)

    do_GET = do_POST = _serve

    def log_message(self, fmt, *args):
        common.log('%s %s' % (self.headers.get('Host') if hasattr(self, 'headers') else '-', fmt % args))


def main():
    p = argparse.ArgumentParser()
    p.add_argument('--port', type=int, default=80)
    p.add_argument('--config', default=os.environ.get('DM_STUB_CONFIG', 'default'))
    args = p.parse_args()
    os.environ['DM_STUB_CONFIG'] = args.config
    server = ThreadingHTTPServer(('127.0.0.1', args.port), Handler)
    server.daemon_threads = True
    common.log('stub server on 127.0.0.1:%d, config %s' % (args.port, args.config))
    server.serve_forever()


if __name__ == '__main__':
    main()
