# Stand-in for the broker's HTTP servers: the API under DMConfig.HTTP_URL (api.dm.example/api/,
# one route per DMHttpService method, envelope {"code","msg","data"}), the config check and config
# files (config.dm.example) and the web pages the app opens (web.dm.example).
import html
import math
import os
import time

import state
from common import log, read_data, send_bytes, send_json

WEB = 'http://web.dm.example'
APP_NOS = ('dm03',)
ERR = {'401': '登录已过期，请重新登录', '1001': '账户不存在', '1002': '密码错误', '1003': '原密码错误',
       '1004': '验证码错误或已过期', '1005': '该账户未注册', '1006': '参数错误', '1007': '请先登录',
       '1008': '品种不存在'}
STARTED = int(time.time() * 1000)


def ok(h, data=None):
    send_json(h, {'code': '0', 'msg': '', 'data': data})
    return True


def err(h, code):
    send_json(h, {'code': code, 'msg': ERR[code], 'data': None})
    return True


def _symbol_ids():
    """code -> id of the symbols in stubs/data/symbols.json (the websocket stand-in's list), if present."""
    out = {}

    def walk(x):
        if isinstance(x, dict):
            if 'id' in x and 'code' in x:
                out[str(x['code']).upper()] = x['id']
            for v in x.values():
                walk(v)
        elif isinstance(x, list):
            for v in x:
                walk(v)
    try:
        walk(read_data('symbols.json'))
    except OSError:
        pass
    return out


def _ui_pages():
    w = WEB + '/dmdemo'

    def c(name, path, status, content=''):
        return {'name': name, 'url': w + path if path else '', 'accountStatus': status, 'content': content}

    def page(code, url, moduless='list', locating='middle', *comps):
        return {'code': code, 'url': url, 'uiModules': [{'moduless': moduless, 'locating': locating,
                                                          'uiComponent': list(comps)}] if comps else []}
    return [
        page('Nav', '', 'nav', 'top', c('开户', '/register/openRealAccount/1', 'GD'), c('入金', '/deposit', 'NA')),
        page('Home', WEB + '/cs'),
        page('Mine', '', 'list', 'middle', c('资金明细', '/mine/fundingDetails', 'NAD'), c('代理申请', '/borrow.html', 'NA'),
             c('观看记录', '/watch/record', 'NADG'), c('帮助中心', '/mine/help', 'NADG'), c('设置', '/mine/setting', 'NADG')),
        page('SelfSymbolIndex', '', 'UEditor', 'bottom', c('quoteSource', '', 'NAD', '行情数据来源于DM模拟行情，仅供参考')),
        page('openRealAccount', w + '/register/openRealAccount/1', 'form', 'middle', c('mobilePhone', '', 'GD')),
        page('openDemoAccount', w + '/register/openDemoAccount'),
        page('RegisterByEmail', w + '/register/email', 'form', 'middle', c('email', '', 'GD')),
    ]


def account_properties(u, token, ip):
    sib = state.siblings(u)
    real, demo = sib.get('real'), sib.get('demo')
    ids = _symbol_ids()
    return {
        'authorization': token, 'clientIp': ip, 'selfSymbolVoList': u.setdefault('self_symbols', []),
        'toKenCompanyInfoVo': {
            'accountType': u['type'], 'mobilePhone': u['mobile'], 'currency': (real or u)['currency'],
            'accountNo': real['account_id'] if real else '', 'accountDemoNo': demo['account_id'] if demo else ''},
        'transBaseConfigVo': {
            'companyId': '1', 'platform': 'DM',
            'usdhkdCodeid': ids.get('USDHKD', 0), 'usdcnyCodeid': ids.get('USDCNH', ids.get('USDCNY', 0)),
            'otherConfigJ': {'agent': True}},
        'uiPageList': _ui_pages(),
    }


def _messages():
    data = read_data('messages.json')
    out = []
    for m in data['messages']:
        created = STARTED - m['minutes_ago'] * 60000
        out.append(dict(id=m['id'], title=m['title'], category_code=m['category_code'],
                        redirect_type=m.get('redirect_type', '0'), create_date=str(created),
                        content=m['content'].replace('{time}', '<time>%d</time>' % created)))
    return data['types'], sorted(out, key=lambda m: -int(m['create_date']))


def _in_categories(m, csv):
    cats = [c for c in (csv or '').split(',') if c]
    return not cats or m['category_code'] in cats


def _valid_password(p):
    return 6 <= len(p) <= 16 and any(ch.isdigit() for ch in p) and any(ch.isalpha() for ch in p)


def _target_exists(target):
    return any(state.find_user(target, t) for t in ('real', 'demo'))


def api(h, route, f, u):
    if route == 'config/get':
        return ok(h, {'type': u.get('color', 1)})
    if route == 'config/update':
        if f.get('type') not in ('1', '2'):
            return err(h, '1006')
        u['color'] = int(f['type'])
        return ok(h, {'type': u['color']})
    if route == 'device/imei':
        u['imei'] = f.get('imei', '')
        log('imei of %s: %s' % (u['account_id'], u['imei']))
        return ok(h)
    if route == 'agent/find':
        return ok(h, {'agentNo': u['agent_no']} if u.get('agent_no') else None)
    if route in ('account/deposit', 'account/withdraw', 'account/info'):
        if u['type'] == 'visitor':
            return err(h, '1007')
        page = {'account/deposit': 'deposit', 'account/withdraw': 'withdraw', 'account/info': 'account'}[route]
        return ok(h, {'url': '%s/%s?account=%s' % (WEB, page, u['account_id'])})
    if route == 'user/updatePasswd':
        if u['type'] == 'visitor':
            return err(h, '1007')
        if f.get('oldPasswd') != u['password']:
            return err(h, '1003')
        if not _valid_password(f.get('newPasswd', '')):
            return err(h, '1006')
        state.set_password(u['account_id'], u['type'], f['newPasswd'])
        return ok(h)
    if route in ('user/checkMobile', 'user/checkEmail'):
        return ok(h, _target_exists(f.get('mobile') or f.get('email') or '-'))
    if route == 'verify/send':
        target = f.get('mobile') or f.get('email') or ''
        if not _target_exists(target):
            return err(h, '1005')
        state.new_code(target)
        return ok(h, '验证码已发送至' + target[:3] + '****' + target[-2:])
    if route in ('user/checkResetPwd', 'user/resetPwd'):
        account = f.get('account', '')
        if not state.find_user(account, f.get('userType') or 'real'):
            return err(h, '1005')
        if not state.check_code(account, f.get('checkCode')):
            return err(h, '1004')
        if route == 'user/resetPwd':
            if not _valid_password(f.get('newPasswd', '')):
                return err(h, '1006')
            state.set_password(account, f.get('userType') or 'real', f['newPasswd'])
            state.codes.pop(account.lower(), None)
        return ok(h)
    if route.startswith('selfSymbol/'):
        mine = u.setdefault('self_symbols', [])
        sid = f.get('symbolId', '')
        ids = {str(i) for i in _symbol_ids().values()}
        if route != 'selfSymbol/list':
            if not sid.isdigit():
                return err(h, '1006')
            if ids and sid not in ids:
                return err(h, '1008')
        if route == 'selfSymbol/add' and sid not in mine:
            mine.append(sid)
        if route == 'selfSymbol/remove' and sid in mine:
            mine.remove(sid)
        return ok(h, {'selfSymbolVoList': mine})
    if route.startswith('message/'):
        types, msgs = _messages()
        # visitors share one account: each visitor login (token) keeps its own read marks
        key = h.headers.get('token', '') if u['type'] == 'visitor' else ''
        read = u.setdefault('read', {}).setdefault(key, set())
        for m in msgs:
            m['status'] = 'YES' if m['id'] in read else 'NO'
        if route == 'message/types':
            return ok(h, types)
        if route == 'message/page':
            try:
                no, size = max(int(f.get('page_no', 1)), 1), max(int(f.get('page_size', 20)), 1)
            except ValueError:
                return err(h, '1006')
            rows = [m for m in msgs if _in_categories(m, f.get('category_code'))]
            return ok(h, {'page_no': no, 'page_total': math.ceil(len(rows) / size),
                          'data': [{k: v for k, v in m.items() if k != 'category_code'} for m in rows[(no - 1) * size:no * size]]})
        if route == 'message/total':
            rows = [m for m in msgs if _in_categories(m, f.get('category_code'))
                    and (not f.get('status') or m['status'] == f['status'])]
            counts = {t['code']: 0 for t in types}
            for m in rows:
                counts[m['category_code']] = counts.get(m['category_code'], 0) + 1
            return ok(h, {'total': len(rows), 'type_total_map': counts})
        if route == 'message/read':
            ids = {int(i) for i in f.get('ids', '').split(',') if i.strip().isdigit()}
            new = {m['id'] for m in msgs if (m['id'] in ids if ids else _in_categories(m, f.get('category_code')))}
            read |= new
            return ok(h, bool(new))
    return False


def _page(h, title, *lines):
    body = ''.join('<p>%s</p>' % html.escape(str(x)) for x in lines)
    doc = ('<!DOCTYPE html><html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width">'
           '<title>%s</title></head><body><h2>%s</h2>%s</body></html>' % (html.escape(title), html.escape(title), body))
    send_bytes(h, doc.encode('utf-8'), 'text/html; charset=utf-8')
    return True


def web(h, req):
    path, q = req['path'], req['query']
    u = state.find_user(q.get('account'), 'real') or state.find_user(q.get('account'), 'demo')
    if path in ('/deposit', '/withdraw', '/account'):
        if u is None:
            return _page(h, '账户不存在', '账户：' + q.get('account', ''))
        kind = {'real': '真实账户', 'demo': '模拟账户'}[u['type']]
        if path == '/account':
            return _page(h, '个人信息', '登录名：' + u['login_name'], kind + '：' + u['account_id'],
                         '手机：' + u['mobile'][:3] + '****' + u['mobile'][-4:], '邮箱：' + u['email'],
                         '币种：' + u['currency'])
        return _page(h, '入金' if path == '/deposit' else '出金', kind + '：' + u['account_id'],
                     '币种：' + u['currency'], '请求时间：' + time.strftime('%Y-%m-%d %H:%M:%S'))
    if path == '/switch':
        return _page(h, 'DM资讯', '配置：' + os.environ.get('DM_STUB_CONFIG', 'default'),
                     '页面时间：' + time.strftime('%Y-%m-%d %H:%M:%S'), '地址：' + req['host'] + path)
    return _page(h, path.rstrip('/').split('/')[-1] or 'DM', '页面：' + path,
                 '参数：' + '&'.join('%s=%s' % kv for kv in q.items()))


def config(h, req):
    name = os.environ.get('DM_STUB_CONFIG', 'default')
    if req['path'] == '/checkConfig':
        f = req['form']
        if f.get('appNo') not in APP_NOS or f.get('systemType') not in ('Android', 'iOS') or not f.get('versionNo'):
            send_json(h, {'code': 1, 'msg': '未知的应用或参数错误', 'data': None})
            return True
        data = read_data('config_%s.json' % name)
        send_json(h, {'code': 0, 'msg': '', 'data': {
            'configDate': str(data['configDate']), 'configUrl': 'http://config.dm.example/config/%s.json' % name}})
        return True
    if req['path'].startswith('/config/') and req['path'].endswith('.json'):
        try:
            send_json(h, read_data('config_%s' % os.path.basename(req['path'])[:-5] + '.json'))
        except OSError:
            send_json(h, {'code': '404', 'msg': 'no such config'}, 404)
        return True
    return False


def handle(h, req):
    host = req['host']
    if host == 'web.dm.example':
        return web(h, req)
    if host == 'config.dm.example':
        return config(h, req)
    if host != 'api.dm.example' or not req['path'].startswith('/api/'):
        return False
    route, f = req['path'][5:], req['form']
    token = req['headers'].get('token') or ''
    u = state.user_by_token(token)
    if token and u is None:
        return err(h, '401')
    if route == 'user/login':
        name, utype = f.get('loginName', ''), f.get('userType') or 'visitor'
        if not name:
            utype = 'visitor'
        if utype not in ('visitor', 'demo', 'real'):
            return err(h, '1006')
        u, msg = state.check_login(name, f.get('password', ''), utype)
        if u is None:
            return err(h, '1001' if msg == '账户不存在' else '1002')
        log('login %s (%s)' % (u['account_id'], utype))
        return ok(h, account_properties(u, state.new_token(u), h.client_address[0]))
    if u is None:
        return err(h, '401')
    if api(h, route, f, u):
        return True
    send_json(h, {'code': '404', 'msg': '接口不存在', 'data': None}, 404)
    return True
