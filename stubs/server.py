# Stand-in for the app's back-end server: answers the app's POST /api/v1/<name> requests from a JSON data file.
# The app reaches it as an HTTP proxy, so any host is accepted; only the path counts.
# Usage: python3 stubs/server.py <data.json> <port>
import json
import secrets
import sys
import threading
from datetime import datetime, timedelta
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

FMT = "%Y-%m-%d %H:%M:%S"
PAGE = 20
ROW_KEYS = ("id", "title", "summary", "source", "datetime", "username", "url", "sentiment", "author")
LABELS = ("negative_opinions", "news", "tieba", "weibo", "other")
DEFAULT_ALERT = {"is_alert": 1, "start_time": "09:00", "end_time": "18:00", "alert_interval_time": "4"}

DATA = {}        # the data file
OPINIONS = []    # its opinions, newest first
BY_ID = {}       # opinion id -> opinion
DATES = {}       # opinion id -> datetime
SESSIONS = set()  # (ucid, st) of signed-in sessions
ALERTS = {}      # ucid -> alert config
FEEDBACK = []    # feedback received
SEARCHES = [0]   # number of search requests so far
LOCK = threading.Lock()


class Fail(Exception):
    def __init__(self, code, msg):
        super().__init__(msg)
        self.code, self.msg = code, msg


def load(path):
    with open(path, encoding="utf-8") as f:
        DATA.update(json.load(f))
    for o in DATA["opinions"]:
        BY_ID[o["id"]] = o
        DATES[o["id"]] = datetime.strptime(o["datetime"], FMT)
    OPINIONS.extend(sorted(DATA["opinions"], key=lambda o: DATES[o["id"]], reverse=True))


def row(o):
    return {k: o[k] for k in ROW_KEYS}


def page_of(rows, p, key="opinions"):
    try:
        n = max(1, int(p.get("page") or 1))
    except ValueError:
        raise Fail(1, "页码错误")
    return {"total": len(rows), key: [row(o) for o in rows[(n - 1) * PAGE:n * PAGE]]}


def sys_and_sub_categories():
    for s in DATA["sys_categories"]:
        yield s
        yield from s["subcategories"]


def in_category(cate_id):
    """Opinions of a category, newest first: "all" = every one, a system category covers its sub-categories."""
    if cate_id == "all":
        return list(OPINIONS)
    ids = {cate_id}
    for s in DATA["sys_categories"]:
        if s["id"] == cate_id:
            ids |= {c["id"] for c in s["subcategories"]}
    return [o for o in OPINIONS if ids & set(o["categories"])]


def matching(label, keywords):
    found = [o for o in OPINIONS if keywords in o["title"] or keywords in o["summary"]]
    if label == "negative_opinions":
        return [o for o in found if o["sentiment"] == "-1"]
    if label in LABELS:
        return [o for o in found if o["type"] == label]
    raise Fail(1, "未知的搜索类别")


def series(ops, start, step, n, fmt):
    """n counts of ops in consecutive steps from start; isMark on the up-to-5 highest non-zero counts."""
    counts = [0] * n
    for o in ops:
        at = DATES[o["id"]]
        if at >= start:
            k = (at - start) // step
            if k < n:
                counts[k] += 1
    top = sorted((i for i in range(n) if counts[i]), key=lambda i: (-counts[i], i))[:5]
    return [{"date": (start + i * step).strftime(fmt), "index": counts[i], "isMark": i in top} for i in range(n)]


# ---- endpoints: each takes the request's params and returns "data" (or raises Fail) ----

def login(p):
    for u in DATA["users"]:
        if u["name"] == p.get("username") and u["password"] == p.get("password"):
            st = secrets.token_hex(16)
            with LOCK:
                SESSIONS.add((u["ucid"], st))
            return {"ucid": u["ucid"], "st": st, "name": u["name"]}
    raise Fail(1, "用户名或密码错误")


def logout(p):
    with LOCK:
        SESSIONS.discard((p["ucid"], p["st"]))
    return True


def hotnews(p):
    return page_of(sorted(OPINIONS, key=lambda o: float(o["hot"]), reverse=True), p)


def opinions(p):
    ops = in_category(p.get("cate_id", ""))
    time, timeline = p.get("time"), p.get("timeline")
    if time and timeline in ("1", "7"):
        width = 13 if timeline == "1" else 10  # "yyyy-MM-dd HH" or "yyyy-MM-dd"
        ops = [o for o in ops if o["datetime"][:width] == time[:width]]
    return page_of(ops, p)


def statistic(p):
    ops = in_category(p.get("cate_id", ""))
    newest = max(DATES.values(), default=datetime.now())
    hour = newest.replace(minute=0, second=0, microsecond=0)
    day = hour.replace(hour=0)
    return {
        "statistic": {
            "overall": len(ops),
            "negative": sum(o["sentiment"] == "-1" for o in ops),
            "weibo": sum(o["type"] == "weibo" for o in ops),
            "tiezi": sum(o["type"] == "tieba" for o in ops),
            "news": sum(o["type"] == "news" for o in ops),
            "search": SEARCHES[0],
        },
        "1day": series(ops, hour - timedelta(hours=24), timedelta(hours=1), 25, "%Y-%m-%d %H:00:00"),
        "7days": series(ops, day - timedelta(days=6), timedelta(days=1), 7, "%Y-%m-%d 00:00:00"),
    }


def content(p):
    o = BY_ID.get(p.get("id"))
    if o is None:
        raise Fail(1, "该舆情不存在")
    return {"title": o["title"], "sentiment": o["sentiment"], "source": o["source"], "author": o["author"],
            "time": o["datetime"], "body": o["body"], "url": o["url"]}


def search(p):
    with LOCK:
        SEARCHES[0] += 1
    keywords = p.get("keywords", "")
    cats = [{"cate_id": c["id"], "cate_name": c["name"]}
            for c in list(sys_and_sub_categories()) + DATA["def_categories"] if keywords in c["name"]]
    data = {"categories": {"total": len(cats), "content": cats[:PAGE]}}
    for label in LABELS:
        found = matching(label, keywords)
        data[label] = {"total": len(found), "content": [row(o) for o in found[:PAGE]]}
    return data


def search2(p):
    return page_of(matching(p.get("label"), p.get("keywords", "")), p)


def feedback(p):
    if not p.get("content", "").strip():
        raise Fail(1, "反馈内容不能为空")
    with LOCK:
        FEEDBACK.append({"ucid": p["ucid"], "content": p["content"], "phone_num": p.get("phone_num", "")})
    return True


def allsystemcategory(p):
    return {"categories": [{"id": s["id"], "name": s["name"],
                            "subcategories": [{"id": c["id"], "name": c["name"]} for c in s["subcategories"]]}
                           for s in DATA["sys_categories"]]}


def alldefinecategory(p):
    return {"categories": [{"id": c["id"], "name": c["name"]} for c in DATA["def_categories"]]}


def selectedcategory(p):
    sys_names = {c["id"]: c["name"] for c in sys_and_sub_categories()}
    def_names = {c["id"]: c["name"] for c in DATA["def_categories"]}
    sel = DATA["selected"]
    return {"categories": {
        "sys": [{"id": i, "name": sys_names[i]} for i in sel["sys"] if i in sys_names],
        "def": [{"id": i, "name": def_names[i]} for i in sel["def"] if i in def_names]}}


def getalertconfig(p):
    return dict(ALERTS.get(p["ucid"], DEFAULT_ALERT))


def updatealertconfig(p):
    config = dict(ALERTS.get(p["ucid"], DEFAULT_ALERT))
    config.update({k: p[k] for k in DEFAULT_ALERT if k in p})
    try:
        config["is_alert"] = int(config["is_alert"])
    except ValueError:
        raise Fail(1, "推送开关参数错误")
    if config["start_time"] >= config["end_time"]:
        raise Fail(1, "开始时间必须早于结束时间")
    with LOCK:
        ALERTS[p["ucid"]] = config
    return True


def version(p):
    return {k: DATA["version"][k] for k in ("version_code", "version_name", "url")}


ENDPOINTS = {f.__name__: f for f in (
    login, logout, hotnews, opinions, statistic, content, search, search2, feedback, allsystemcategory,
    alldefinecategory, selectedcategory, getalertconfig, updatealertconfig, version)}


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"  # answers the client's "Expect: 100-continue" at once

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        path = urlsplit(self.path).path  # the request line may hold an absolute URL (proxy form)
        name = path.rsplit("/", 1)[-1] if path.startswith("/api/v1/") else ""
        if name not in ENDPOINTS:
            self.send_error(404)
            return
        p = {k: v[-1] for k, v in parse_qs(body.decode("utf-8"), keep_blank_values=True).items()}
        try:
            if name != "login" and (p.get("ucid"), p.get("st")) not in SESSIONS:
                raise Fail(2, "登录已失效，请重新登录")
            answer = {"code": 0, "data": ENDPOINTS[name](p)}
        except Fail as e:
            answer = {"code": e.code, "msg": e.msg}
        out = json.dumps(answer, ensure_ascii=False).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(out)))
        self.end_headers()
        self.wfile.write(out)

    def log_message(self, format, *args):
        pass


def main():
    load(sys.argv[1])
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[2])), Handler)
    print("listening on 127.0.0.1:%d" % server.server_port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
