# Stand-in helpers shared by the server stand-in modules (the stand-in for the app's servers):
# JSON / byte replies, data files from stubs/data, a flushed log.
import json
import os

DATA_DIR = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'data')


def send_bytes(h, data, ctype, status=200):
    h.send_response(status)
    h.send_header('Content-Type', ctype)
    h.send_header('Content-Length', str(len(data)))
    h.end_headers()
    h.wfile.write(data)


def send_json(h, obj, status=200):
    send_bytes(h, json.dumps(obj, ensure_ascii=False).encode('utf-8'), 'application/json; charset=utf-8', status)


def read_data(name):
    with open(os.path.join(DATA_DIR, name), encoding='utf-8') as f:
        return json.load(f)


def log(msg):
    print(msg, flush=True)
