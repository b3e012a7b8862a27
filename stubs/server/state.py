# Stand-in for the broker's account store: users seeded from stubs/data/users.json, kept in memory
# (passwords that change, session tokens, verify codes, per-user settings). Shared by api.py and ws.py.
import random
import secrets
import threading

from common import read_data, log

lock = threading.RLock()
users = read_data('users.json')['users']
tokens = {}
codes = {}


def _names(u):
    return {str(u.get(k) or '').lower() for k in ('login_name', 'account_id', 'mobile', 'email')} - {''}


def find_user(name, user_type):
    """User of that type whose login name, account id, mobile or email is name (visitor: any name)."""
    with lock:
        for u in users:
            if u['type'] == user_type and (user_type == 'visitor' or str(name or '').lower() in _names(u)):
                return u
    return None


def check_login(name, password, user_type):
    u = find_user(name, user_type)
    if u is None:
        return None, '账户不存在'
    if u['type'] != 'visitor' and u['password'] != password:
        return None, '密码错误'
    return u, ''


def set_password(name, user_type, new):
    """Sets the password of the person behind that account (all its accounts share one password)."""
    u = find_user(name, user_type)
    with lock:
        for other in users:
            if other is u or (u and other['login_name'] == u['login_name'] and other['type'] != 'visitor'):
                other['password'] = new
    log('password changed for %s' % (u and u['login_name']))
    return u


def siblings(u):
    """The accounts of the same person, by type."""
    return {o['type']: o for o in users if u['type'] != 'visitor' and o['login_name'] == u['login_name']}


def new_token(user):
    token = secrets.token_hex(16)
    with lock:
        tokens[token] = user
    return token


def user_by_token(token):
    return tokens.get(token) if token else None


def new_code(target):
    """A 6-digit verify code for a mobile or email, shown in the log as the SMS/mail gateway would deliver it."""
    code = '%06d' % random.randint(0, 999999)
    with lock:
        codes[str(target).lower()] = code
    log('verify code for %s: %s' % (target, code))
    return code


def check_code(target, code):
    return bool(code) and codes.get(str(target).lower()) == code
