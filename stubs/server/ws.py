# Stand-in for the quote and trade websocket server the app's QuoteClient talks to
# (DMConfig.WS_URL = ws://ws.dm.example/ws): RFC 6455 framing by hand, a random-walk price source,
# per-account orders, positions, deals and margin kept in memory; POST /admin/notice (form title,
# content) on the same host pushes a Notice to every session.
# Frames: JSON {code "0000"|"0001", msg_code, trace, remark, content} (InitProductInfo as gzip + URL-encoded
# binary) and p(sym,bid,ask,cur,time,high,low).
import base64, gzip, hashlib, json, random, struct, threading, time
from urllib.parse import quote as url_quote

import common, state

HOST = "ws.dm.example"
GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11"
_data = common.read_data("symbols.json")
SYMBOLS = {s["id"]: s for s in (_data["symbols"] if isinstance(_data, dict) else _data)}
LOCK = threading.RLock()
SESSIONS = set()
ACCOUNTS = {}  # account_id -> {balance, currency, positions{id: pos}, orders{id: order}}
PRICES = {}  # symbol id -> {cur, yesterday, high, low, minutes [[time s, close]]}
ABOVE = {}  # pending order id -> True when it fills once the price reaches up to its request price
_ids = [int(time.time()) % 100000 * 1000]
_started = []


class Refuse(Exception):
    def __init__(self, remark, msg_code=None):
        Exception.__init__(self, remark)
        self.remark, self.msg_code = remark, msg_code


def new_id():
    with LOCK:
        _ids[0] += 1
        return _ids[0]


# ---------------------------------------------------------------- prices
def walk(s, p):
    return round(p * (1 + random.gauss(0, 0.0003)), s["digits"])


def start_prices():
    with LOCK:
        if _started:
            return
        _started.append(1)
        now = int(time.time()) // 60 * 60
        for sid, s in SYMBOLS.items():
            p, minutes = s["price"], []
            for i in range(240):
                p = walk(s, p)
                minutes.append([now - (239 - i) * 60, p])
            closes = [m[1] for m in minutes]
            PRICES[sid] = dict(cur=p, yesterday=s["price"], high=max(closes), low=min(closes), minutes=minutes)
    threading.Thread(target=ticker, daemon=True).start()


def ticker():
    while True:
        time.sleep(1)
        with LOCK:
            now = int(time.time())
            for sid, q in PRICES.items():
                q["cur"] = walk(SYMBOLS[sid], q["cur"])
                q["high"], q["low"] = max(q["high"], q["cur"]), min(q["low"], q["cur"])
                if now // 60 * 60 > q["minutes"][-1][0]:
                    q["minutes"] = q["minutes"][-239:] + [[now // 60 * 60, q["cur"]]]
                else:
                    q["minutes"][-1][1] = q["cur"]
            for aid in list(ACCOUNTS):
                try:
                    check_triggers(aid)
                except Exception as e:
                    common.log("ws trigger error %r" % e)


def quote(sid):
    """(bid, ask) with the group spread, split as the app's QuoteUtils does."""
    s, cur = SYMBOLS[sid], PRICES[sid]["cur"]
    sp, pt = s["spread"], 10 ** -s["digits"]
    lo, hi = (sp // 2, sp // 2) if sp % 2 == 0 else ((sp + 1) // 2, (sp - 1) // 2)
    return round(cur - lo * pt, s["digits"]), round(cur + hi * pt, s["digits"])


def usd_rate(cur):
    """USD for one unit of cur, from the USDxxx or xxxUSD symbol."""
    if cur == "USD":
        return 1.0
    for sid, s in SYMBOLS.items():
        if s["code"].startswith("USD") and s["profit_currency"] == cur:
            return 1.0 / PRICES[sid]["cur"]
        if s["code"] == cur + "USD":
            return PRICES[sid]["cur"]
    return 1.0


def to_acc(value, cur, acc_cur):
    return value * usd_rate(cur) / usd_rate(acc_cur)


def last_price(sid):
    q = PRICES[sid]
    return dict(code_id=sid, buy_price=q["cur"], sell_price=q["cur"], cur_price=q["cur"],
                yesterday_price=q["yesterday"], high_price=q["high"], low_price=q["low"])


def uptrend(sid):
    q, total, out = PRICES[sid], 0.0, []
    for i, (t, close) in enumerate(q["minutes"]):
        total += close
        out.append(dict(time=t, close_price=close, average_price=round(total / (i + 1), SYMBOLS[sid]["digits"])))
    return dict(code_id=sid, yesterday_price=q["yesterday"], uptrends=out)


# ---------------------------------------------------------------- accounts
def account(s):
    if not s.acc_id:
        raise Refuse("游客不能交易，请先登录")
    return ACCOUNTS[s.acc_id]


def pos_profit(a, p):
    bid, ask = quote(p["symbol"])
    diff = bid - p["open_price"] if p["direction"] == 1 else p["open_price"] - ask
    return to_acc(diff * p["volume"], SYMBOLS[p["symbol"]]["profit_currency"], a["currency"])


def positions(a):
    for p in a["positions"].values():
        p["profit"] = round(pos_profit(a, p), 2)
    return list(a["positions"].values())


def acc_info(s):
    a = ACCOUNTS.get(s.acc_id)
    if not a:
        return dict(account_id="", currency="USD", balance=0, equity=0, margin=0, free_margin=0, profit=0)
    profit = sum(p["profit"] for p in positions(a))
    margin = sum(p["margin"] for p in a["positions"].values())
    equity = a["balance"] + profit
    return dict(account_id=s.acc_id, currency=a["currency"], balance=round(a["balance"], 2), equity=round(equity, 2),
                margin=round(margin, 2), free_margin=round(equity - margin, 2), profit=round(profit, 2))


def symbol(sid):
    if sid not in SYMBOLS:
        raise Refuse("交易品种不存在")
    return SYMBOLS[sid]


def check_volume(s, vol):
    if vol < s["volumes_min"] - 1e-9 or vol > s["volumes_max"] + 1e-9:
        raise Refuse("交易手数须在 %g 到 %g 手之间" % (s["volumes_min"] / s["contract_size"], s["volumes_max"] / s["contract_size"]))


def check_sltp(s, direction, ref, sl, tp, dis):
    """A buy's stop loss lies below ref and its take profit above (by dis at least); a sell the other way."""
    fmt = "%." + str(s["digits"]) + "f"
    lo, hi = ref - dis + 1e-9, ref + dis - 1e-9
    if sl > 0 and (sl > lo if direction == 1 else sl < hi):
        raise Refuse("止损价格设置错误，须" + ("低于 " + fmt % lo if direction == 1 else "高于 " + fmt % hi))
    if tp > 0 and (tp < hi if direction == 1 else tp > lo):
        raise Refuse("止盈价格设置错误，须" + ("高于 " + fmt % hi if direction == 1 else "低于 " + fmt % lo))


def min_dis(s):
    return s["stop_level"] * 10 ** -s["digits"]


def open_position(aid, a, o, price):
    s = SYMBOLS[o["symbol"]]
    margin = to_acc(o["request_volume"] * price * s["range_initial"], s["profit_currency"], a["currency"])
    free = a["balance"] + sum(pos_profit(a, p) - p["margin"] for p in a["positions"].values())
    if margin > free:
        raise Refuse("可用保证金不足")
    p = dict(id=new_id(), symbol=o["symbol"], direction=o["direction"], volume=o["request_volume"],
             open_price=price, stop_loss=o["stopLoss"], take_profit=o["takeProfit"], profit=0, commission=0, swap=0,
             margin=round(margin, 2), open_time=int(time.time()))
    a["positions"][p["id"]] = p
    o.update(status=2, position_id=p["id"], request_price=price)
    return p


def close_position(aid, a, p, vol, close_type):
    bid, ask = quote(p["symbol"])
    part = vol / p["volume"]
    profit = round(pos_profit(a, p) * part, 2)
    deal = dict(id=new_id(), position_id=p["id"], symbol=p["symbol"], direction=2 if p["direction"] == 1 else 1,
                close_type=close_type, volume=vol, price=bid if p["direction"] == 1 else ask, open_price=p["open_price"],
                profit=profit, commission=0, swap=0, time=int(time.time()))
    a["balance"] += profit
    if part >= 1 - 1e-9:
        del a["positions"][p["id"]]
        p["volume"] = 0
    else:
        p["volume"] = round(p["volume"] - vol, 8)
        p["margin"] = round(p["margin"] * (1 - part), 2)
    return deal


def check_triggers(aid):
    """Fills pending orders whose price is reached and closes positions at their stop loss / take profit."""
    a = ACCOUNTS[aid]
    for o in list(a["orders"].values()):
        bid, ask = quote(o["symbol"])
        px = ask if o["direction"] == 1 else bid
        if (px >= o["request_price"]) if ABOVE[o["id"]] else (px <= o["request_price"]):
            del a["orders"][o["id"]], ABOVE[o["id"]]
            try:
                p = open_position(aid, a, o, px)
            except Refuse:
                o["status"] = 3
                notify(aid, "OrderCancelRet", o)
                continue
            notify(aid, "PositionAddRet", p)
    for p in list(a["positions"].values()):
        bid, ask = quote(p["symbol"])
        px, sl, tp = (bid if p["direction"] == 1 else ask), p["stop_loss"], p["take_profit"]
        buy = p["direction"] == 1
        hit_sl = sl > 0 and (px <= sl if buy else px >= sl)
        hit_tp = tp > 0 and (px >= tp if buy else px <= tp)
        if hit_sl or hit_tp:
            notify(aid, "DealAddRet", close_position(aid, a, p, p["volume"], 2 if hit_sl else 3))
            notify(aid, "PositionNotifyRet", p)


def notify(aid, msg_code, content):
    for s in [x for x in SESSIONS if x.acc_id == aid]:
        s.reply(msg_code, content)
        if msg_code != "DealAddRet":
            s.reply("AccountUpdateRet", acc_info(s))


def broadcast_notice(title, content):
    with LOCK:
        sessions = list(SESSIONS)
    for s in sessions:
        s.reply("Notice", dict(title=title, content=content))
    return len(sessions)


# ---------------------------------------------------------------- requests
def r_login(s, c, tr):
    name, pw = c.get("login_name") or "", c.get("password") or ""
    s.acc_id = None
    if name == "Guest":
        info = dict(login_name="Guest", account_id="", user_type=2, currency="USD")
    else:
        utype = "real" if c.get("user_type") == 0 else "demo"
        user, err = state.check_login(name, pw, utype)
        if not user:
            raise Refuse(err, "UserLoginInfoRet")
        aid = str(user["account_id"])
        with LOCK:
            others = [x for x in SESSIONS if x is not s and x.acc_id == aid]
            for x in others:
                x.acc_id = None
            if aid not in ACCOUNTS:
                cur = (user.get("currency") or "USD") if user.get("type") == "real" else "USD"
                ACCOUNTS[aid] = dict(balance=float(user.get("balance", 10000)), currency=cur, positions={}, orders={})
        for x in others:
            x.reply("UserForceLogoutRet", dict(content="您的账号已在其他设备登录，如非本人操作请及时修改密码"))
        s.acc_id = aid
        info = dict(login_name=user.get("login_name"), account_id=aid, user_type=0 if utype == "real" else 1,
                    currency=ACCOUNTS[aid]["currency"])
    s.reply("UserLoginInfoRet", info, trace=tr)
    s.reply("InitProductInfo", [{k: v for k, v in x.items() if k != "price"} for x in SYMBOLS.values()], gz=True)
    s.reply("GroupSymbolListRet", [{k: v for k, v in x.items() if k != "price"} for x in SYMBOLS.values()])
    s.reply("AccountGetRet", acc_info(s))
    s.reply("PositionListRet", positions(ACCOUNTS[s.acc_id]) if s.acc_id else [])
    s.reply("OrderListRet", list(ACCOUNTS[s.acc_id]["orders"].values()) if s.acc_id else [])


def r_logout(s, c, tr):
    s.acc_id = None
    s.reply("UserLogoutRet", {}, trace=tr)


def ids_of(c):
    return [i for i in (c.get("code_ids") or []) if i in SYMBOLS]


def r_last_price(s, c, tr):
    s.reply("LastPrice", [last_price(i) for i in ids_of(c)], trace=tr)


def r_subscribe(s, c, tr):
    s.subs.update(ids_of(c))


def r_uptrend(s, c, tr):
    s.reply("Uptrend", uptrend(symbol(c.get("code_id"))["id"]), trace=tr)


def r_position_list(s, c, tr):
    s.reply("PositionListRet", positions(account(s)), trace=tr)


def r_order_list(s, c, tr):
    s.reply("OrderListRet", list(account(s)["orders"].values()), trace=tr)


def pending_price(sym, o, price):
    bid, ask = quote(sym["id"])
    px = ask if o["direction"] == 1 else bid
    if price <= 0 or abs(price - px) < 10 ** -sym["digits"] / 2:
        raise Refuse("挂单价格须不同于现价 %s" % px)
    check_sltp(sym, o["direction"], price, o["stopLoss"], o["takeProfit"], min_dis(sym))
    o["request_price"] = price
    ABOVE[o["id"]] = price > px


def r_order_add(s, c, tr):
    a, sym = account(s), symbol(c.get("symbol"))
    d, t = c.get("direction"), c.get("order_type")
    if d not in (1, 2) or t not in (1, 2) or (c.get("expireType") or 1) not in (1, 2, 3, 4):
        raise Refuse("不支持的订单类型")
    vol = float(c.get("request_volume") or 0)
    check_volume(sym, vol)
    o = dict(id=new_id(), symbol=sym["id"], direction=d, order_type=t, expireType=c.get("expireType") or 1, status=1,
             request_volume=vol, stopLoss=float(c.get("stopLoss") or 0), takeProfit=float(c.get("takeProfit") or 0),
             position_id=0, time=int(time.time()))
    if t == 1:
        bid, ask = quote(sym["id"])
        check_sltp(sym, d, bid if d == 1 else ask, o["stopLoss"], o["takeProfit"], 0)
        p = open_position(s.acc_id, a, o, ask if d == 1 else bid)
        s.reply("OrderAddRet", o, trace=tr)
        s.reply("PositionAddRet", p)
        s.reply("AccountUpdateRet", acc_info(s))
    else:
        pending_price(sym, o, float(c.get("request_price") or 0))
        a["orders"][o["id"]] = o
        s.reply("OrderAddRet", o, trace=tr)


def find(coll, oid, what):
    if oid not in coll:
        raise Refuse(what + "不存在")
    return coll[oid]


def r_order_update(s, c, tr):
    o = dict(find(account(s)["orders"], c.get("id"), "订单"))
    o.update(stopLoss=float(c.get("stopLoss") or 0), takeProfit=float(c.get("takeProfit") or 0))
    if c.get("expireType") in (1, 2, 3, 4):
        o["expireType"] = c["expireType"]
    pending_price(SYMBOLS[o["symbol"]], o, float(c.get("request_price") or 0))
    account(s)["orders"][o["id"]] = o
    s.reply("OrderUpdateRet", o, trace=tr)


def r_order_cancel(s, c, tr):
    o = find(account(s)["orders"], c.get("id"), "订单")
    del account(s)["orders"][o["id"]], ABOVE[o["id"]]
    o["status"] = 3
    s.reply("OrderCancelRet", o, trace=tr)


def r_position_update(s, c, tr):
    p = find(account(s)["positions"], c.get("id"), "持仓")
    sym, (bid, ask) = SYMBOLS[p["symbol"]], quote(p["symbol"])
    sl, tp = float(c.get("stop_loss") or 0), float(c.get("take_profit") or 0)
    check_sltp(sym, p["direction"], bid if p["direction"] == 1 else ask, sl, tp, min_dis(sym))
    p.update(stop_loss=sl, take_profit=tp)
    s.reply("PositionUpdateRet", p, trace=tr)


def r_position_close(s, c, tr):
    a = account(s)
    p = find(a["positions"], c.get("position_id"), "持仓")
    vol = float(c.get("request_volume") or 0)
    if vol <= 0 or vol > p["volume"] + 1e-9:
        raise Refuse("平仓手数错误")
    s.reply("DealAddRet", close_position(s.acc_id, a, p, min(vol, p["volume"]), 1), trace=tr)
    s.reply("PositionNotifyRet", p)
    s.reply("AccountUpdateRet", acc_info(s))


HANDLERS = {"login": r_login, "logout": r_logout, "ping": lambda s, c, tr: s.reply("pong", dict(beat=1), trace=tr),
            "LastPrice": r_last_price, "ProductSubscription": r_subscribe, "Uptrend": r_uptrend,
            "PositionList": r_position_list, "OrderList": r_order_list, "OrderAdd": r_order_add,
            "OrderUpdate": r_order_update, "OrderCancel": r_order_cancel, "PositionUpdate": r_position_update,
            "PositionClose": r_position_close}


# ---------------------------------------------------------------- websocket
class Session:
    def __init__(self, h):
        self.h, self.wlock, self.subs, self.acc_id, self.alive = h, threading.Lock(), set(), None, True

    def send_frame(self, opcode, data):
        n = len(data)
        head = struct.pack("!BB", 0x80 | opcode, n) if n < 126 else \
            struct.pack("!BBH", 0x80 | opcode, 126, n) if n < 65536 else struct.pack("!BBQ", 0x80 | opcode, 127, n)
        with self.wlock:
            if not self.alive:
                return
            try:
                self.h.wfile.write(head + data)
                self.h.wfile.flush()
            except OSError:
                self.alive = False

    def reply(self, msg_code, content, code="0000", remark="", trace="", gz=False):
        text = json.dumps(dict(code=code, msg_code=msg_code, trace=trace, remark=remark, content=content), ensure_ascii=False)
        if gz:  # binary frame: gzip of the URL-encoded JSON (QuoteClient's onMessage(ByteString))
            self.send_frame(2, gzip.compress(url_quote(text).encode()))
        else:
            self.send_frame(1, text.encode())

    def read_frame(self):
        r = self.h.rfile.read
        b = r(2)
        if len(b) < 2:
            return True, None, None
        opcode, n = b[0] & 0x0F, b[1] & 0x7F
        if n == 126:
            n = struct.unpack("!H", r(2))[0]
        elif n == 127:
            n = struct.unpack("!Q", r(8))[0]
        mask = r(4) if b[1] & 0x80 else b"\0\0\0\0"
        data = r(n)
        return b[0] & 0x80, opcode, bytes(x ^ mask[i % 4] for i, x in enumerate(data))

    def pusher(self):
        while self.alive:
            time.sleep(1)
            with LOCK:
                lines = ["p(%d,%s,%s,%s,%d,%s,%s)" % (i, PRICES[i]["cur"], PRICES[i]["cur"], PRICES[i]["cur"], int(time.time()),
                                                     PRICES[i]["high"], PRICES[i]["low"]) for i in sorted(self.subs)]
            for line in lines:
                self.send_frame(1, line.encode())

    def on_text(self, text):
        try:
            req = json.loads(text)
        except ValueError:
            return
        code, c, tr = req.get("msg_code") or "", req.get("content") or {}, req.get("trace") or ""
        if code != "ping":
            common.log("ws %s <- %s" % (self.acc_id or "guest", code))
        try:
            with LOCK:
                if code in HANDLERS:
                    HANDLERS[code](self, c, tr)
        except Refuse as e:
            self.reply(e.msg_code or code, None, "0001", e.remark, tr)
        except Exception as e:
            common.log("ws error in %s: %r" % (code, e))
            self.reply(code, None, "0001", "服务器错误", tr)

    def run(self):
        threading.Thread(target=self.pusher, daemon=True).start()
        buf = b""
        while self.alive:
            fin, opcode, data = self.read_frame()
            if opcode is None or opcode == 8:
                if opcode == 8:
                    self.send_frame(8, data[:2])
                break
            if opcode == 9:
                self.send_frame(10, data)
            elif opcode in (0, 1):
                buf += data
                if fin:
                    self.on_text(buf.decode("utf-8", "replace"))
                    buf = b""


def handle(h, req):
    if req["host"] != HOST:
        return False
    if req["path"] == "/admin/notice" and req["method"] == "POST":
        form = req.get("form") or {}
        n = broadcast_notice(form.get("title", ""), form.get("content", ""))
        common.send_json(h, dict(code="0", msg="ok", data=n))
        return True
    if req["path"] != "/ws":
        return False
    key = h.headers.get("Sec-WebSocket-Key")
    if not key or (h.headers.get("Upgrade") or "").lower() != "websocket":
        common.send_json(h, dict(code="400", msg="websocket upgrade expected"), 400)
        return True
    start_prices()
    h.protocol_version = "HTTP/1.1"
    h.send_response(101, "Switching Protocols")
    h.send_header("Upgrade", "websocket")
    h.send_header("Connection", "Upgrade")
    h.send_header("Sec-WebSocket-Accept", base64.b64encode(hashlib.sha1((key + GUID).encode()).digest()).decode())
    h.end_headers()
    h.close_connection = True
    s = Session(h)
    with LOCK:
        SESSIONS.add(s)
    try:
        s.run()
    except (OSError, struct.error):
        pass
    finally:
        s.alive = False
        with LOCK:
            SESSIONS.discard(s)
    return True
