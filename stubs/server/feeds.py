# Stand-in for the news feed servers the app reads: data.newsfeed.example / data.finfeed.example
# (fast news /kx, CFTC positions /cftc_app, news list /news_list, video lists /video_types and
# /video_list) and the article server articles.finfeed.example (/api/articledetail).
# Data comes from stubs/data/{news,fastnews,cftc,videos}.json, paged / filtered by the request.
from common import send_json, read_data

FEED_HOSTS = ('data.newsfeed.example', 'data.finfeed.example')


def _int(q, key, default):
    try:
        return max(int(q.get(key, default)), 0)
    except ValueError:
        return default


def _page(items, q, num):
    n, p = _int(q, 'num', num), max(_int(q, 'page', 1), 1)
    return items[(p - 1) * n:p * n]


def _videos(q):
    t = q.get('type')
    out = [v for v in read_data('videos.json')['videos'] if not t or str(v['type']) == t]
    return {'mvlst': _page(out, q, 20)}


def handle(h, req):
    host, path, q = req['host'], req['path'], req['query']
    if host == 'articles.finfeed.example' and path == '/api/articledetail':
        a = next((a for a in read_data('news.json')['items'] if a['id'] == q.get('id', '')), None)
        if a is None:
            # HttpUtils2 hands the status line's reason phrase to onFailure, which the page toasts;
            # http.server writes it as latin-1, so this sends the message's UTF-8 bytes.
            h.send_response(404, '文章不存在或已删除'.encode('utf-8').decode('latin-1'))
            h.send_header('Content-Length', '0')
            h.end_headers()
        else:
            send_json(h, {'value': {k: a[k] for k in ('title', 'created', 'imgurl', 'introtext')}})
        return True
    if host not in FEED_HOSTS:
        return False
    if path == '/kx':
        body = {'value': _page(read_data('fastnews.json')['items'], q, 30)}
    elif path == '/cftc_app':
        rows = sorted(read_data('cftc.json')['items'], key=lambda r: r['publish_time'], reverse=True)
        body = {'value': rows[:_int(q, 'num', 5)]}
    elif path == '/news_list':
        rows = [{k: a[k] for k in ('id', 'title', 'imgurl', 'created')} for a in read_data('news.json')['items']]
        body = {'value': _page(sorted(rows, key=lambda r: r['created'], reverse=True), q, 20)}
    elif path == '/video_types':
        body = {'typelist': read_data('videos.json')['types']}
    elif path == '/video_list':
        body = _videos(q)
    else:
        return False
    send_json(h, body)
    return True
